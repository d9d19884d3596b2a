/*
 * Lists the largest files of one media kind, chosen by an integer FILE_TYPE extra, and deletes the
 * ones the user picks after a confirmation dialog. onCreate binds the views and calls
 * setUpLargeFilesList, which picks a grid or list layout and starts LoadLargeFilesTask. That task
 * fills the files field off the main thread and then, back on it, builds fileAdapter over the same
 * list. Selection flows two ways: the select-all checkbox drives the adapter through
 * updateSelectAll, and per-file callbacks reach onLargeFileSelected, which resyncs the checkbox
 * and the clean button's size label. Until the task finishes, fileAdapter is null and every
 * selection total is zero.
 */
package com.jalteza.cleanerpro.phonespeed.booster;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalteza.cleanerpro.phonespeed.booster.utils.CleanerUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import cleaner.ui.adapter.LargeFileAdapter;
import app.cache.model.StorageItem;
import app.cache.scan.MediaScanner;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity to display and delete large files.
 */
public class LargeFilesActivity extends AppCompatActivity implements LargeFileAdapter.OnLargeFileSelectedListener {

    public ImageView backButton;
    public RecyclerView recyclerView;
    public ExtendedFloatingActionButton cleanButton;
    public ConstraintLayout cleaningProgressLayout;
    public MaterialCheckBox selectAllCheckBox;
    public ProgressBar progressBar;
    public LargeFileAdapter fileAdapter;
    /**
     * Starts empty and is replaced in doInBackground. setupCheckbox compares the selection count
     * against its size, so it must be the same list the adapter shows, which onPostExecute ensures
     * by passing this field.
     */
    public List<StorageItem> files = new ArrayList<>();

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_large_files);

        initAds();

        backButton = findViewById(R.id.ivBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        recyclerView = findViewById(R.id.recycler_large_files);
        cleaningProgressLayout = findViewById(R.id.cleaning_progress);
        cleanButton = findViewById(R.id.button_clean);
        selectAllCheckBox = findViewById(R.id.toggle_check);
        progressBar = findViewById(R.id.progress_bar);

        // The listener field is already set at this point because field initializers run before
        // onCreate.
        selectAllCheckBox.setOnCheckedChangeListener(checkedChangeListener);

        setUpLargeFilesList();
    }

    /**
     * Closes the activity.
     */
    public void close() {
        finish();
    }

    /**
     * Selects or clears all files when the select-all checkbox changes.
     * @param checkBox  The checkbox that changed.
     * @param isChecked The new selection state.
     */
    public void updateSelectAll(CompoundButton checkBox, boolean isChecked) {
        // Both branches check for a null adapter because the checkbox can be toggled before the
        // load task has built it. The label update below still runs in that case and shows the
        // size of an empty selection.
        if (isChecked) {
            if (fileAdapter != null) {
                fileAdapter.selectAll();
            }
        } else {
            if (fileAdapter != null) {
                fileAdapter.clearSelection();
            }
        }
        cleanButton.setText(this.getString(R.string.clean_format, Formatter.formatShortFileSize(this, getTotalSelectedFileSize())));
    }

    /**
     * Calculates the total size of all selected large files.
     * @return Total size in bytes.
     */
    public long getTotalSelectedFileSize() {
        long totalSize = 0;
        // Sums the sizes from a fresh list, so the result is zero when nothing is selected or no
        // adapter exists yet. For example, selected files of 1,200,000 and 800,000 bytes give
        // 2,000,000.
        List<StorageItem> selected = getSelectedFiles();
        for (StorageItem item : selected) {
            totalSize += item.getSize();
        }
        return totalSize;
    }

    /**
     * Collects all selected files from the adapter.
     * @return List of selected StorageItems.
     */
    public final List<StorageItem> getSelectedFiles() {
        // Builds a new list on each call, so callers can keep or change it without altering the
        // adapter's own selection.
        List<StorageItem> allSelectedItems = new ArrayList<>();
        if (fileAdapter != null) {
            allSelectedItems.addAll(fileAdapter.getSelectedFiles());
        }
        return allSelectedItems;
    }

    @Override
    public void onLargeFileSelected(StorageItem file) {
        // The checkbox is updated before the label so that the label reflects the final selection,
        // including any select-all or clear that the checkbox listener performs.
        setupCheckbox();
        cleanButton.setText(this.getString(R.string.clean_format, Formatter.formatShortFileSize(this, getTotalSelectedFileSize())));
    }

    /**
     * Shows a confirmation dialog before deleting selected files.
     */
    public final void showDeleteConfirmation() {
        new MaterialAlertDialogBuilder(this)
                .setTitle(R.string.permanently_delete_files)
                .setMessage(R.string.once_deleted_cannot_recover)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.delete, this::deleteSelected)
                .show();
    }

    /**
     * Deletes the selected large files and shows completion state.
     * @param dialogInterface The dialog.
     * @param which The button clicked.
     */
    public void deleteSelected(DialogInterface dialogInterface, int which) {
        // The clean button is removed before the completion view appears, and the selection is
        // read only afterwards, as the argument to cleanFiles.
        cleanButton.setVisibility(View.GONE);
        CleanerUtils.showCompletion(this, cleaningProgressLayout, "large_file");
        CleanerUtils.cleanFiles(this, getSelectedFiles());
    }

    /**
     * Loads a banner into the layout's adView with a default request. It needs only the content
     * view, which onCreate sets just before calling this.
     */
    public final void initAds() {
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    public final void setUpLargeFilesList() {
        Intent intent = getIntent();
        // A missing extra reads as 0. In that case nothing is loaded and the clean button never
        // gets a click handler.
        int fileType = intent.getIntExtra("jalteza.cleanerpro.phonespeed.booster.FILE_TYPE", 0);

        if (fileType != 0) {
            float scale = getResources().getDisplayMetrics().density;
            // Types 5 and 6, which doInBackground maps to the image and video scans, use a
            // three-column grid with 4 dp of left padding. At a density of 2.0 that is 8 px, and
            // the int cast truncates fractional results, so 10.5 becomes 10.
            if (fileType == 5 || fileType == 6) {
                recyclerView.setPadding((int) (4 * scale), 0, 0, 0);
                recyclerView.setLayoutManager(new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false));
            } else {
                // The cast assumes the checkbox's parent is a ConstraintLayout. All other types
                // give the checkbox an 8 dp end margin and use a vertical list.
                ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) selectAllCheckBox.getLayoutParams();
                layoutParams.setMarginEnd((int) (8 * scale));
                selectAllCheckBox.setLayoutParams(layoutParams);
                recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            }

            // The task keeps the type so that doInBackground and the adapter built in
            // onPostExecute see the same value.
            new LoadLargeFilesTask(fileType).execute();

            cleanButton.setOnClickListener(v -> showDeleteConfirmation());
        }
    }

    /**
     * Toggles the "Select All" checkbox based on the number of selected files.
     */
    public void setupCheckbox() {
        // Only the two extremes change the box. A partial selection leaves it as it was, so
        // deselecting one file after select-all leaves it ticked.
        int selectedCount = getSelectedFiles().size();

        if (selectedCount == 0) {
            selectAllCheckBox.setChecked(false);
        } else if (selectedCount == files.size()) {
            selectAllCheckBox.setChecked(true);
        }
    }

    public void rate() {
    }

    public CompoundButton.OnCheckedChangeListener checkedChangeListener = (compoundButton, isChecked) -> updateSelectAll(compoundButton, isChecked);

    /**
     * Loads large files of the specified type asynchronously.
     */
    public class LoadLargeFilesTask extends AsyncTask<Void, Void, Void> {
        public int fileType;

        public LoadLargeFilesTask(int fileType) {
            this.fileType = fileType;
        }

        @Override
        public Void doInBackground(Void... voids) {
            // Each type from 5 to 9 maps to one MediaScanner query, each called with the argument
            // 100. Any other value leaves files unchanged, so the adapter receives the empty
            // initial list.
            switch (fileType) {
                case 5:
                    files = MediaScanner.findImages(LargeFilesActivity.this, 100);
                    break;
                case 6:
                    files = MediaScanner.findVideos(LargeFilesActivity.this, 100);
                    break;
                case 7:
                    files = MediaScanner.findAudioFiles(LargeFilesActivity.this, 100);
                    break;
                case 8:
                    files = MediaScanner.findDocuments(LargeFilesActivity.this, 100);
                    break;
                case 9:
                    files = MediaScanner.findOtherFiles(LargeFilesActivity.this, 100);
                    break;
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the main thread. The progress bar is only hidden here, and nothing in this
            // class shows it again.
            progressBar.setVisibility(View.GONE);
            // The adapter is built on the main thread, where select-all reads it, and attached at
            // once.
            fileAdapter = new LargeFileAdapter(LargeFilesActivity.this, files, fileType);
            recyclerView.setAdapter(fileAdapter);
        }
    }
}
