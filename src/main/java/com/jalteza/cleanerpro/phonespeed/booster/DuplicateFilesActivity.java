/*
 * Scans storage for files with identical content, shows them grouped, and deletes the ones the
 * user selects. onCreate starts a ScanTask only when storage permission is already held; otherwise
 * the parent activity asks for it and recreates the screen once it is granted. The task's
 * background step runs findDuplicates, which posts progress-bar updates to the UI thread. When the
 * task finishes or is cancelled, showResults builds one adapter section per group. Selection
 * callbacks from the adapter fill selectedFiles, which drives the clean button's label and the
 * final deletion after the confirm dialog.
 */
package com.jalteza.cleanerpro.phonespeed.booster;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cleaner.ui.adapter.DuplicateFileAdapter;
import app.cache.model.DuplicateFile;
import app.cache.repo.DuplicateRepository;
import app.cache.scan.MediaScanner;

import com.jalteza.cleanerpro.phonespeed.booster.utils.CleanerUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;
import me.zhanghai.android.materialprogressbar.MaterialProgressBar;
import org.apache.commons.io.FileUtils;

public class DuplicateFilesActivity extends FilePermissionsActivity implements DuplicateFileAdapter.OnDuplicateFileSelectedListener, DuplicateFileAdapter.OnDuplicateFileClickedListener {
    
    public final static String TAG = DuplicateFilesActivity.class.getSimpleName();

    public ExtendedFloatingActionButton cleanButton;
    public RecyclerView recyclerView;
    public ConstraintLayout scanningProgressLayout;
    public ConstraintLayout cleaningProgressLayout;
    public ConstraintLayout emptyStateLayout;
    public MaterialButton cancelButton;
    public ImageView backButton;
    public MaterialProgressBar progressBar;
    /**
     * Files the user has ticked, in tick order. toggleSelection adds and removes entries,
     * getSelectedSize sums them, and onDeleteConfirmed passes the whole list for deletion.
     */
    public List<DuplicateFile> selectedFiles = new ArrayList<>();
    /**
     * Created in onCreate before the ScanTask starts, because findDuplicates calls it from the
     * background thread.
     */
    public DuplicateRepository finder;

    @Override
    public void onDuplicateFileClicked(DuplicateFile duplicateFile) {
        CleanerUtils.openFile(this, duplicateFile.getPath());
    }

    @Override
    public void onDuplicateFileSelected(DuplicateFile duplicateFile) {
        toggleSelection(cleanButton, duplicateFile);
    }

    public void close() {
        finish();
    }

    /**
     * Runs the scan off the UI thread. Both the normal finish and a cancel end in showResults, so
     * the screen always leaves the scanning state.
     */
    public class ScanTask extends AsyncTask<Void, Void, Void> {

        /**
         * Starts as an empty list, so a cancel that lands before findDuplicates returns still
         * shows the empty state instead of failing on null.
         */
        public List<List<DuplicateFile>> results = new ArrayList<>();

        @Override
        public Void doInBackground(Void... voids) {
            // findDuplicates checks isCancelled between candidates and returns the groups found so
            // far, so a cancel still yields partial results here.
            results = findDuplicates(this);
            return null;
        }

        public void onCancelClick(View view) {
            cancel(true);
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            showResults(results);
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
            // Shows whatever results holds at cancel time, which is either the empty initial list
            // or the partial groups already assigned.
            showResults(results);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Wired here because onPreExecute runs on the UI thread before the background work
            // starts, so the button can cancel from the first moment. cancel(true) also interrupts
            // the worker thread.
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onCancelClick(view);
                }
            });
        }
    }

    public void showResults(List<List<DuplicateFile>> results) {
        scanningProgressLayout.setVisibility(View.GONE);
        // An empty result hides the list and the clean button and shows the empty-state layout in
        // their place.
        if (results.size() > 0) {
            emptyStateLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            cleanButton.setVisibility(View.VISIBLE);
            showDuplicateGroups(results);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyStateLayout.setVisibility(View.VISIBLE);
            cleanButton.setVisibility(View.GONE);
        }
    }

    /**
     * Compares each entry of the finder's list against a shrinking pending copy. Every pending
     * file of equal length and equal content is pulled into the candidate's group, including the
     * candidate itself while it is still pending. For example, with A, B and C where A and C
     * match: i=0 groups A and C and leaves [B] pending; i=1 finds only B, a group of one, which is
     * dropped; i=2 finds no match for C. Only groups of two or more are returned. A comparison
     * that throws is printed and that pair is skipped.
     */
    public List<List<DuplicateFile>> findDuplicates(ScanTask task) {
        long startTime = Calendar.getInstance().getTimeInMillis();
        List<DuplicateFile> allFiles = MediaScanner.findFiles(this);
        Log.d(TAG, "All files " + allFiles.size());
        List<DuplicateFile> sameSizedFiles = finder.replaceDuplicates(allFiles);
        List<DuplicateFile> pendingFiles = new ArrayList<>(sameSizedFiles);
        int length = sameSizedFiles.size();
        Log.d(TAG, "Found same size files " + length);
        List<List<DuplicateFile>> allGroups = new ArrayList<>();
        // Both calls go through runOnUiThread because this method runs on the AsyncTask's
        // background thread.
        runOnUiThread(() -> setProgressMax(length));
        // Compare each candidate against the still unmatched files and group those with equal content
        for (int i = 0; i < length && !task.isCancelled(); i++) {
            int finalI = i;
            runOnUiThread(() -> setProgressValue(finalI));
            List<DuplicateFile> groupFiles = new ArrayList<>();
            // Matched entries are set to null rather than removed, so j keeps pointing at the same
            // slots during this pass. The nulls are swept out after the loop.
            for (int j = 0; j < pendingFiles.size(); j++) {
                File sourceFile = new File(sameSizedFiles.get(i).getPath());
                File destFile = new File(pendingFiles.get(j).getPath());
                if (pendingFiles.get(j) != null && (sourceFile.length() == destFile.length())) {
                    try {
                        boolean contentEquals = FileUtils.contentEquals(sourceFile, destFile);
                        if (contentEquals) {
                            DuplicateFile file = pendingFiles.get(j);
                            // Drops the emulated-storage prefix from the parent folder, so
                            // "/storage/emulated/0/DCIM" becomes "/DCIM".
                            file.setLabel(destFile.getParent().replaceAll("/storage/emulated/\\d", ""));
                            groupFiles.add(file);
                            //remove duplicate from pending files
                            pendingFiles.set(j, null);
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
            if (groupFiles.size() > 1) allGroups.add(groupFiles);
            pendingFiles.removeAll(Collections.singleton(null));
        }
        long endTime = Calendar.getInstance().getTimeInMillis();
        long timeInSeconds = (endTime - startTime) / 1000;
        Log.d(TAG, "Took: " + timeInSeconds + "s");
        return allGroups;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_duplicate_files);
        initAds();
        backButton = findViewById(R.id.ivBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        progressBar = findViewById(R.id.progressBar);
        scanningProgressLayout = findViewById(R.id.scanning_progress);
        cancelButton = findViewById(R.id.cancel_button);
        cleanButton = findViewById(R.id.button_clean);
        recyclerView = findViewById(R.id.recycler_view);
        cleaningProgressLayout = findViewById(R.id.cleaning_progress);
        emptyStateLayout = findViewById(R.id.empty_state);
        finder = new DuplicateRepository(getApplication());

        // Without the permission, no scan runs and the clean button gets no listener. A grant then
        // triggers recreate in the parent, which runs this method again with the check passing.
        if (hasPermissions(this, getRequiredPermissions())) {
            new ScanTask().execute();

            cleanButton.setOnClickListener(view -> showDeleteDialog());
        }
    }

    public long getSelectedSize() {
        long totalSize = 0L;
        for (DuplicateFile file : selectedFiles) {
            totalSize += file.getSize();
        }
        return totalSize;
    }

    public void setProgressMax(int max) {
        progressBar.setMax(max);
    }

    public void setProgressValue(int value) {
        // Shifts the zero-based index by one so the bar reads i+1 of length. With length 10, the
        // last index 9 fills the bar.
        progressBar.setProgress(value + 1);
    }

    public void rate() {

    }

    public void onDeleteConfirmed(DialogInterface dialog, int which) {
        cleanButton.setVisibility(View.GONE);
        CleanerUtils.showCompletion(this, cleaningProgressLayout, "duplicate");
        // Hides the button first so the same selection cannot be confirmed a second time while the
        // completion view is shown.
        CleanerUtils.deleteFiles(this, selectedFiles);
    }

    public final void showDuplicateGroups(List<List<DuplicateFile>> groups) {
        SectionedRecyclerViewAdapter groupsAdapter = new SectionedRecyclerViewAdapter();
        for (List<DuplicateFile> group : groups) {
            // Position is found with indexOf, so only the group at index 0 gets null as the second
            // argument, and every later group gets an empty string.
            groupsAdapter.addSection(groups.indexOf(group) == 0 ? new DuplicateFileAdapter(this, null, group) : new DuplicateFileAdapter(this, "", group));
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(groupsAdapter);
    }

    public final void initAds() {
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    public final void toggleSelection(ExtendedFloatingActionButton cleanButton, DuplicateFile file) {
        // Relies on DuplicateFile equality for contains and remove, so a second tap on the same
        // file deselects it.
        if (selectedFiles.contains(file)) {
            selectedFiles.remove(file);
        } else {
            selectedFiles.add(file);
        }
        long totalSize = getSelectedSize();
        String suffix = Formatter.formatShortFileSize(this, totalSize);
        cleanButton.setText(getString(R.string.clean_format, suffix));
        // The button is enabled only while the summed size of the selection is above zero.
        // Deselecting the last file, or selecting only zero-size files, disables it.
        if (totalSize == 0) {
            cleanButton.setEnabled(false);
        } else {
            cleanButton.setEnabled(true);
        }
    }

    public final void showDeleteDialog() {
        // Only the positive button reaches onDeleteConfirmed. The negative button has a null
        // listener, so it just closes the dialog and leaves the selection intact.
        new MaterialAlertDialogBuilder(this)
                .setTitle(R.string.permanently_delete_files)
                .setMessage(R.string.once_deleted_cannot_recover)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.delete, this::onDeleteConfirmed)
                .show();
    }
}
