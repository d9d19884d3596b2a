package com.jalteza.cleanerpro.phonespeed.booster;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalteza.cleanerpro.phonespeed.booster.utils.CleanerUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import cleaner.ui.adapter.JunkAdapter;
import app.cache.model.StorageItem;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity to display and clean junk files.
 */
public class JunkFilesActivity extends FilePermissionsActivity implements JunkAdapter.OnJunkSelectedListener {

    public ImageView backButton;
    public TextView junksFoundText;
    public TextView junkFoundUnitText;
    public ExtendedFloatingActionButton cleanButton;
    public ProgressBar progressBar;
    public RecyclerView recyclerView;
    public JunkAdapter memoryAdapter;
    public JunkAdapter thumbnailAdapter;
    public JunkAdapter cacheAdapter;
    public JunkAdapter apkAdapter;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void close() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_junk_files);

        initAds();

        backButton = findViewById(R.id.ivBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        junksFoundText = findViewById(R.id.junks_found);
        junkFoundUnitText = findViewById(R.id.junk_found_unit);
        cleanButton = findViewById(R.id.optimize);
        ConstraintLayout cleaningLayout = findViewById(R.id.cleaning_progress);
        progressBar = findViewById(R.id.progress_circular);
        recyclerView = findViewById(R.id.recycler_apps);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The four adapter fields are only assigned in LoadJunkTask.doInBackground, and
        // getSelectedJunk reads all four of them, so the clean button stays disabled until
        // onPostExecute sets it.
        cleanButton.setEnabled(false);
        new LoadJunkTask().execute();

        cleanButton.setOnClickListener(v -> {
            // The completion view is shown first, and the selection is read when the button is
            // tapped, not when the list loads.
            CleanerUtils.showCompletion(JunkFilesActivity.this, cleaningLayout, "junk");
            CleanerUtils.cleanFiles(JunkFilesActivity.this, getSelectedJunk());
        });

    }

    @Override
    public void onJunkSelected(StorageItem junkItem) {
        // Every change in selection sums all four adapters again instead of keeping a running
        // total.
        setCleanButton(cleanButton);
    }

    /**
     * Updates the clean button with the total size of selected junk.
     * @param cleanButton The button to update.
     */
    public void setCleanButton(ExtendedFloatingActionButton cleanButton) {
        // Calculate the total size of all selected junk items.
        long totalSize = getTotalSelectedJunkSize();

        // Update the button text with the formatted junk size.
        cleanButton.setText(getString(R.string.clean_format, Formatter.formatShortFileSize(this, totalSize)));
        // A selection that is empty, or holds only zero-byte items, gives a total of 0 and
        // disables the button.
        if (totalSize == 0) {
            cleanButton.setEnabled(false);
        } else {
            cleanButton.setEnabled(true);
        }
    }

    /**
     * Calculates the total size of all selected junk items across all adapters.
     * @return Total size in bytes.
     */
    public long getTotalSelectedJunkSize() {
        long totalSize = 0;
        List<StorageItem> selected = getSelectedJunk();
        for (StorageItem item : selected) {
            totalSize += item.getSize();
        }
        return totalSize;
    }

    /**
     * Collects all selected junk items from all adapters.
     * @return List of selected StorageItems.
     */
    public final List<StorageItem> getSelectedJunk() {
        List<StorageItem> allSelectedItems = new ArrayList<>();
        allSelectedItems.addAll(memoryAdapter.getSelectedItems());
        allSelectedItems.addAll(thumbnailAdapter.getSelectedItems());
        allSelectedItems.addAll(cacheAdapter.getSelectedItems());
        allSelectedItems.addAll(apkAdapter.getSelectedItems());
        return allSelectedItems;
    }

    /**
     * Updates the summary text with the formatted total size of junk found.
     */
    public void showFoundJunk() {
        // This shows the size of the current selection, not of everything the scan found.
        String formattedSize = Formatter.formatShortFileSize(this, getTotalSelectedJunkSize());
        // Splits a string like "12.5 MB" (or "12,5 MB") into "12.5" and " MB". The number is the
        // first run of digits and decimal separators, and the unit is the first run of other
        // characters after it, trimmed below.
        String numeric = formattedSize.replaceAll(".*?([\\d.,]+).*", "$1");
        String unit = formattedSize.replaceAll(".*?([^\\d.,]+).*", "$1");
        junksFoundText.setText(numeric);
        junkFoundUnitText.setText(unit.trim());
    }

    /**
     * Loads junk data asynchronously and sets it to the RecyclerView.
     */
    public class LoadJunkTask extends AsyncTask<Void, Void, Void> {

        public SectionedRecyclerViewAdapter adapter;

        @Override
        public void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... voids) {
            // All four scans run off the main thread, one after another.
            List<StorageItem> cachedFiles = CleanerUtils.getAppCacheItems(JunkFilesActivity.this);
            List<StorageItem> apkFiles = CleanerUtils.getApkItems(JunkFilesActivity.this);
            List<StorageItem> thumbnailFiles = CleanerUtils.getGalleryThumbnailItem(JunkFilesActivity.this);
            List<StorageItem> memoryFiles = CleanerUtils.getMemoryUsageItem(JunkFilesActivity.this);

            adapter = new SectionedRecyclerViewAdapter();

            // The memory and thumbnail sections get an empty title, while the cache and APK
            // sections get string resources.
            memoryAdapter = new JunkAdapter(JunkFilesActivity.this, "", memoryFiles);
            thumbnailAdapter = new JunkAdapter(JunkFilesActivity.this, "", thumbnailFiles);
            cacheAdapter = new JunkAdapter(JunkFilesActivity.this, getString(R.string.cached_files), cachedFiles);
            apkAdapter = new JunkAdapter(JunkFilesActivity.this, getString(R.string.obsolete_apk_files), apkFiles);

            // The memory and thumbnail sections are always shown. The cache and APK sections are
            // shown only when their scan returned items.
            adapter.addSection(memoryAdapter);
            adapter.addSection(thumbnailAdapter);

            if (cachedFiles.size() > 0) {
                adapter.addSection(cacheAdapter);
            }

            if (apkFiles.size() > 0) {
                adapter.addSection(apkAdapter);
            }

            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // onPostExecute runs on the main thread, so the views and the adapter are touched only
            // here.
            progressBar.setVisibility(View.GONE);
            recyclerView.setAdapter(adapter);
            // Button text and summary need the adapters, so they are first computed here rather
            // than in onCreate.
            setCleanButton(cleanButton);
            showFoundJunk();
        }
    }

    public void rate() {
    }

    public final void initAds() {
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }
}
