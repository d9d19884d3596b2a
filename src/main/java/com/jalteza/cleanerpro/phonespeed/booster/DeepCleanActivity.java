/*
 * Measures the storage used by five groups of files (images, videos, audio, documents and other)
 * and shows each group's size plus a running total. onCreate binds the five rows, sets each row to
 * open LargeFilesActivity with its own code, and then starts five AsyncTasks. Each task gets its
 * size from MediaScanner on a background thread. In onPostExecute, on the main thread, it adds
 * that size to the shared totalSize, hides the row's spinner and shows the row's size. The tasks
 * can finish in any order, so the header total grows one step at a time and is final only after
 * all five have posted.
 */
package com.jalteza.cleanerpro.phonespeed.booster;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.cache.scan.MediaScanner;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class DeepCleanActivity extends FilePermissionsActivity {
    public ImageView backButton;

    public ConstraintLayout imageLayout, videoLayout, audioLayout, documentLayout, otherLayout;
    public ProgressBar imageProgress, videoProgress, audioProgress, documentProgress, otherProgress;
    public TextView imageSizeText, videoSizeText, audioSizeText, documentSizeText, otherSizeText, largeFilesFoundText, largeFilesUnitText;

    /**
     * Sum of the sizes from every task that has finished. Only onPostExecute changes it, and that
     * always runs on the main thread, so the five tasks never update it at the same time.
     */
    public long totalSize = 0L;
    public final void loadAdView() {
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deep_clean);
        loadAdView();
        backButton = findViewById(R.id.ivBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        imageLayout = findViewById(R.id.image_files);
        videoLayout = findViewById(R.id.video_files);
        audioLayout = findViewById(R.id.audio_files);
        documentLayout = findViewById(R.id.document_files);
        otherLayout = findViewById(R.id.other_files);

        imageProgress = findViewById(R.id.image_files_progress);
        videoProgress = findViewById(R.id.video_files_progress);
        audioProgress = findViewById(R.id.audio_files_progress);
        documentProgress = findViewById(R.id.document_files_progress);
        otherProgress = findViewById(R.id.other_files_progress);

        imageSizeText = findViewById(R.id.image_files_size);
        videoSizeText = findViewById(R.id.video_files_size);
        audioSizeText = findViewById(R.id.audio_files_size);
        documentSizeText = findViewById(R.id.document_files_size);
        otherSizeText = findViewById(R.id.other_files_size);
        largeFilesFoundText = findViewById(R.id.large_files_found);
        largeFilesUnitText = findViewById(R.id.large_files_found_unit);

        setupClickListeners();

        // Start the asynchronous tasks to calculate file sizes
        new ImageSizeTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // THREAD_POOL_EXECUTOR lets the five scans run in parallel; a plain execute() would queue
        // them one after another on AsyncTask's serial executor.
        new VideoSizeTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        new AudioSizeTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        new DocumentSizeTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        new OtherSizeTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);



        MediaScanner.totalOtherSize(this, 100);

    }



    /**
     * size is written on a worker thread in doInBackground and read in onPostExecute; AsyncTask
     * makes the background write visible by the time onPostExecute runs.
     */
    public class ImageSizeTask extends AsyncTask<Void, Void, Void> {
        public long size = 0;

        @Override
        public Void doInBackground(Void... voids) {
            size = MediaScanner.totalImageSize(DeepCleanActivity.this, 100);
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Added before the null check, so the total counts this group even if the row's views
            // were not found. For example, 10 MB of video followed by 2 MB of images makes the
            // total 12 MB.
            totalSize+= size;

            // If either view is missing, only totalSize changes and this row shows nothing.
            if (imageProgress != null && imageSizeText != null) {
                imageProgress.setVisibility(View.GONE);
                imageSizeText.setVisibility(View.VISIBLE);
                imageSizeText.setText(Formatter.formatShortFileSize(DeepCleanActivity.this, size));
                // updateSizeText on the next line replaces this full formatted total with just its
                // number and puts the unit in its own view.
                largeFilesFoundText.setText(Formatter.formatShortFileSize(DeepCleanActivity.this, totalSize));
                updateSizeText(totalSize);
            }
        }

    }
    public class VideoSizeTask extends AsyncTask<Void, Void, Void> {
        public long size = 0;

        @Override
        public Void doInBackground(Void... voids) {
            size = MediaScanner.totalVideoSize(DeepCleanActivity.this, 100);
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);

            totalSize+= size;

            if (videoProgress != null && videoSizeText != null) {
                videoProgress.setVisibility(View.GONE);
                videoSizeText.setVisibility(View.VISIBLE);
                videoSizeText.setText(Formatter.formatShortFileSize(DeepCleanActivity.this, size));
                largeFilesFoundText.setText(Formatter.formatShortFileSize(DeepCleanActivity.this, totalSize));
                updateSizeText(totalSize);
            }
        }

    }
    public class AudioSizeTask extends AsyncTask<Void, Void, Void> {
        public long size = 0;

        @Override
        public Void doInBackground(Void... voids) {
            size = MediaScanner.totalAudioSize(DeepCleanActivity.this, 100);
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            totalSize+= size;

            if (audioProgress != null && audioSizeText != null) {
                audioProgress.setVisibility(View.GONE);
                audioSizeText.setVisibility(View.VISIBLE);
                audioSizeText.setText(Formatter.formatShortFileSize(DeepCleanActivity.this, size));
                largeFilesFoundText.setText(Formatter.formatShortFileSize(DeepCleanActivity.this, totalSize));
                updateSizeText(totalSize);
            }
        }

    }
    public class DocumentSizeTask extends AsyncTask<Void, Void, Void> {
        public long size = 0;

        @Override
        public Void doInBackground(Void... voids) {
            size = MediaScanner.totalDocumentSize(DeepCleanActivity.this, 100);
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            totalSize+= size;

            if (documentProgress != null && documentSizeText != null) {
                documentProgress.setVisibility(View.GONE);
                documentSizeText.setVisibility(View.VISIBLE);
                documentSizeText.setText(Formatter.formatShortFileSize(DeepCleanActivity.this, size));
                // The document and other tasks do not set largeFilesFoundText themselves;
                // updateSizeText alone refreshes the header for them.
                updateSizeText(totalSize);
            }
        }

    }
    public class OtherSizeTask extends AsyncTask<Void, Void, Void> {
        public long size = 0;

        @Override
        public Void doInBackground(Void... voids) {
            // The limit argument of 100 is the same one the other four tasks pass to MediaScanner.
            size = MediaScanner.totalOtherSize(DeepCleanActivity.this, 100);
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            totalSize+= size;

            if (otherProgress != null && otherSizeText != null) {
                otherProgress.setVisibility(View.GONE);
                otherSizeText.setVisibility(View.VISIBLE);
                otherSizeText.setText(Formatter.formatShortFileSize(DeepCleanActivity.this, size));
                updateSizeText(totalSize);
            }
        }
    }
    /**
     * Formats a byte count and splits it across two text views. In an English locale, 1,234,567
     * bytes formats as "1.2 MB", giving number "1.2" and unit " MB", which is trimmed to "MB". The
     * first regex keeps the first run of digits and decimal separators (dots or commas), and the
     * second keeps the first run of anything else.
     */
    public void updateSizeText(long size) {
        // Split the formatted size into its number and its unit
        String formattedSize = Formatter.formatShortFileSize(DeepCleanActivity.this, size);
        String number = formattedSize.replaceAll(".*?([\\d.,]+).*", "$1");
        String unit = formattedSize.replaceAll(".*?([^\\d.,]+).*", "$1");
        largeFilesFoundText.setText(number);
        largeFilesUnitText.setText(unit.trim());
    }

    /**
     * Each row opens LargeFilesActivity with its own integer under the FILE_TYPE extra: 5 for the
     * image row, 6 for video, 7 for audio, 8 for documents and 9 for other. That integer is the
     * only data passed, so each row must keep its own code.
     */
    public void setupClickListeners() {
        imageLayout.setOnClickListener(view -> {
            Intent intent = new Intent(this, LargeFilesActivity.class);
            intent.putExtra("jalteza.cleanerpro.phonespeed.booster.FILE_TYPE", 5);
            startActivity(intent);
        });
        videoLayout.setOnClickListener(view -> {
            Intent intent = new Intent(this, LargeFilesActivity.class);
            intent.putExtra("jalteza.cleanerpro.phonespeed.booster.FILE_TYPE", 6);
            startActivity(intent);
        });
        audioLayout.setOnClickListener(view -> {
            Intent intent = new Intent(this, LargeFilesActivity.class);
            intent.putExtra("jalteza.cleanerpro.phonespeed.booster.FILE_TYPE", 7);
            startActivity(intent);
        });
        documentLayout.setOnClickListener(view -> {
            Intent intent = new Intent(this, LargeFilesActivity.class);
            intent.putExtra("jalteza.cleanerpro.phonespeed.booster.FILE_TYPE", 8);
            startActivity(intent);
        });
        otherLayout.setOnClickListener(view -> {
            Intent intent = new Intent(this, LargeFilesActivity.class);
            intent.putExtra("jalteza.cleanerpro.phonespeed.booster.FILE_TYPE", 9);
            startActivity(intent);
        });
    }


}
