/*
 * Static helpers for a cleaner app, used through the class rather than through an instance. They
 * read installed apps, memory and storage figures, list and measure folders, and build StorageItem
 * entries for memory usage (type 1), gallery thumbnails (type 2), other apps' caches (type 3) and
 * APK files (type 4). CleanItemsTask reads that type: type 1 kills background processes and any
 * other type deletes the path on a background thread. A video thumbnail cache in the app's cache
 * directory is shared by getThumbnailPath, hasThumbnail and createThumbnail, which must build the
 * same file name.
 */
package com.jalteza.cleanerpro.phonespeed.booster.utils;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.airbnb.lottie.LottieAnimationView;
import com.jalteza.cleanerpro.phonespeed.booster.DuplicateFilesActivity;
import com.jalteza.cleanerpro.phonespeed.booster.HomeActivity;
import com.jalteza.cleanerpro.phonespeed.booster.JunkFilesActivity;
import com.jalteza.cleanerpro.phonespeed.booster.LargeFilesActivity;
import com.jalteza.cleanerpro.phonespeed.booster.R;

import app.cache.model.DuplicateFile;
import app.cache.model.StorageItem;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class CleanerUtils extends AppCompatActivity {
    public static final String TAG = CleanerUtils.class.getSimpleName();

    /**
     * Keeps each installed app that is not stopped, not a system app and not this app, and returns
     * the full ApplicationInfo objects.
     */
    public static List<ApplicationInfo> getThirdPartyApplications(Context context) {
        final PackageManager pm = context.getPackageManager();
        List<ApplicationInfo> thirdParty = new ArrayList<>();
        for (ApplicationInfo packageInfo : pm.getInstalledApplications(PackageManager.GET_META_DATA)) {
            if (!isStopped(packageInfo) && !isSystemApp(packageInfo) && !isOwnPackage(context, packageInfo)) {
                thirdParty.add(packageInfo);
            }
        }
        return thirdParty;
    }

    /**
     * Applies the same three filters as getThirdPartyApplications but returns only package names;
     * CleanItemsTask passes this list to killBackgroundProcesses.
     */
    public static List<String> getThirdPartyPackageNames(Context context) {
        final PackageManager pm = context.getPackageManager();
        List<String> thirdParty = new ArrayList<>();
        for (ApplicationInfo packageInfo : pm.getInstalledApplications(PackageManager.GET_META_DATA)) {
            if (!isStopped(packageInfo) && !isSystemApp(packageInfo) && !isOwnPackage(context, packageInfo)) {
                thirdParty.add(packageInfo.packageName);
            }
        }
        return thirdParty;
    }

    public static List<String> getPackageNames(List<ApplicationInfo> applications) {
        List<String> packageNames = new ArrayList<>();
        for (ApplicationInfo info : applications) {
            packageNames.add(info.packageName);
        }
        return packageNames;
    }

    /**
     * Builds a new StatFs on each call, so the figure is current for the filesystem that holds the
     * given path.
     */
    public static long getTotalStorage(String path) {
        StatFs statsInternal = new StatFs(path);
        Log.d(TAG, "Total storage " + statsInternal.getTotalBytes());
        return statsInternal.getTotalBytes();
    }

    /**
     * getAvailableBytes counts only the space an ordinary app may use, which can be less than the
     * raw free space.
     */
    public static long getAvailableStorage(String path) {
        StatFs statsInternal = new StatFs(path);
        Log.d(TAG, "Total free storage " + statsInternal.getAvailableBytes());
        return statsInternal.getAvailableBytes();
    }

    public static long getAvailableMemory(Context context) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(memoryInfo);
        Log.d(TAG, "Total free memory " + memoryInfo.availMem);
        return memoryInfo.availMem;
    }

    public static long getTotalMemory(Context context) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(memoryInfo);
        Log.d(TAG, "Total memory " + memoryInfo.totalMem);
        return memoryInfo.totalMem;
    }

    /**
     * Total and available memory come from two separate getMemoryInfo calls, so the difference can
     * mix two snapshots taken a moment apart.
     */
    public static long getUsedMemory(Context context) {
        return getTotalMemory(context) - getAvailableMemory(context);
    }

    /**
     * Works on values already rounded to one decimal in gigabytes: used 2.4 and total 3.8 give 240
     * / 3.8 = 63.15, truncated to 63.
     */
    public static int getMemoryUsagePercent(Context context) {
        return (int) ((toGigabytes(getUsedMemory(context)) * 100) / toGigabytes(getTotalMemory(context)));
    }

    /**
     * The cache file name comes from the video's file name and the hash of its full path, so two
     * videos of the same name in different folders get their own thumbnails. The first call for a
     * video only creates the thumbnail and returns an empty string; the cached path is returned
     * from the next call on.
     */
    public static String getThumbnailPath(Context context, String videoPath) {
        File file = new File(videoPath);
        String fileName = file.getName();
        // The thumbnail name built here must match the one in hasThumbnail and createThumbnail, or
        // a cached file is never found again.
        String thumbnailName = FilenameUtils.getBaseName(fileName) + "_" + videoPath.hashCode();

        if (hasThumbnail(context, videoPath)) {
            return context.getCacheDir() + "/thumbs/" + thumbnailName + ".jpg";
        } else {
            createThumbnail(context, videoPath);
        }
        return "";
    }

    /**
     * FLAG_STOPPED is set while an app is force-stopped or has never been launched, so such apps
     * are left out of the lists above.
     */
    public static boolean isStopped(ApplicationInfo app) {
        return (app.flags & ApplicationInfo.FLAG_STOPPED) != 0;
    }

    public static boolean isOwnPackage(Context context, ApplicationInfo app) {
        return TextUtils.equals(app.packageName, context.getPackageName());
    }

    public static boolean isSystemApp(ApplicationInfo app) {
        return (app.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    public static boolean hasThumbnail(Context context, String filePath) {
        File file = new File(filePath);
        String fileName = file.getName();
        // The full path's hashCode keeps same-named videos in different folders apart; for example
        // "clip.mp4" gives "clip_<hash>.jpg".
        String thumbnailName = FilenameUtils.getBaseName(fileName) + "_" + filePath.hashCode();
        File thumbnail = new File(context.getCacheDir() + "/thumbs/" + thumbnailName + ".jpg");
        return thumbnail.exists();
    }

    /**
     * Calls the platform for each name in turn; this needs the KILL_BACKGROUND_PROCESSES
     * permission, and only processes that are not in the foreground are affected.
     */
    public static void killBackgroundProcesses(Context context, List<String> packageNames) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (String packageName : packageNames) {
            activityManager.killBackgroundProcesses(packageName);
        }
    }

    /**
     * Returns absolute paths of regular files only, descending into every non-file entry; a null
     * argument or an unreadable directory gives an empty list.
     */
    public static List<String> listFilesRecursive(File file) {
        List<String> paths = new ArrayList<>();
        if (file != null && file.listFiles() != null) {
            for (File f : file.listFiles()) {
                if (f.isFile()) {
                    paths.add(f.getAbsolutePath());
                } else {
                    paths.addAll(listFilesRecursive(f));
                }
            }
        }
        return paths;
    }

    public static void openFile(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The authority must match a FileProvider declared for this package, and the path must lie
        // under one of its configured roots, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName()
                + ".fileprovider", new File(path));
        intent.setDataAndType(uri, context.getContentResolver().getType(uri));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent, 0);
        if (resInfoList.size() > 0) {
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                // Each app that can handle the intent gets read access to the content URI first,
                // since the receiving app cannot open it without that grant.
                context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            context.startActivity(intent);
        } else {
            // With no matching activity, the user sees a toast and no activity is started.
            Toast.makeText(context, R.string.no_app_to_open_file, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The context must be the activity that matches type ("junk", "duplicate" or "large_file"),
     * because the cast throws otherwise; any other type only sets the text and the delayed swap.
     */
    public static void showCompletion(final Context context, ConstraintLayout view, String type) {

        final LottieAnimationView rocketAnimation = view.findViewById(R.id.animation_rocket);
        final ImageView checkView = view.findViewById(R.id.animation_check);

        final TextView statusView = view.findViewById(R.id.progress_status);
        view.setVisibility(View.VISIBLE);
        // After 5000 ms the rocket animation is stopped and hidden and the check mark is shown;
        // the Handler is created on the calling thread, so this must run on a thread with a
        // Looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rocketAnimation.cancelAnimation();
                rocketAnimation.setVisibility(View.INVISIBLE);
                checkView.setVisibility(View.VISIBLE);
            }
        }, 5000);

        statusView.setText(R.string.done);
        if (type.equals("junk")) {
            ((JunkFilesActivity) context).rate();
        } else if (type.equals("duplicate")) {
            ((DuplicateFilesActivity) context).rate();
        } else if (type.equals("large_file")) {
            ((LargeFilesActivity) context).rate();
        }

        // Tapping the status text closes the matching activity and then opens HomeActivity; an
        // unknown type makes the tap do nothing.
        statusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type.equals("junk")) {
                    ((JunkFilesActivity) context).close();
                    context.startActivity(new Intent(context, HomeActivity.class));

                } else if (type.equals("duplicate")) {
                    ((DuplicateFilesActivity) context).close();
                    context.startActivity(new Intent(context, HomeActivity.class));
                } else if (type.equals("large_file")) {
                    ((LargeFilesActivity) context).close();
                    context.startActivity(new Intent(context, HomeActivity.class));
                }
            }
        });
    }

    public static void applyNightMode(Context context) {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        final boolean nightMode = preferences.getBoolean("prefs_night_mode", false);

        // The stored preference set to true forces dark mode; otherwise API 28 and later follow
        // the system setting and older versions switch with battery saver.
        int nightTheme = nightMode ? AppCompatDelegate.MODE_NIGHT_YES
                : (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM : AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY);
        AppCompatDelegate.setDefaultNightMode(nightTheme);
    }

    public static double toGigabytes(long bytes) {
        // Divides in float by 1,000,000,000 (decimal gigabytes) and rounds half up to one place:
        // 3,456,000,000 bytes gives 3.456 and then 3.5.
        BigDecimal bd = new BigDecimal(bytes / 1000000000f);
        bd = bd.setScale(1, BigDecimal.ROUND_HALF_UP);
        return bd.doubleValue();
    }

    public static void deleteFiles(Context context, List<DuplicateFile> items) {
        // Starts the task and returns at once; the files are deleted later on a background thread
        // and the caller gets no completion callback.
        new DeleteFilesTask(context, items).execute();
    }

    public static void cleanFiles(Context context, List<StorageItem> items) {
        // Like deleteFiles this returns before any work is done, so the items list must not be
        // changed while the task runs.
        new CleanItemsTask(context, items).execute();
    }

    /**
     * Adds file lengths depth first; a missing path or a directory that cannot be listed counts as
     * 0.
     */
    public static long getFolderSize(File dir) {
        long size = 0;
        if (dir.exists()) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    if (files[i].isDirectory()) {
                        size += getFolderSize(files[i]);
                    } else {
                        size += files[i].length();
                    }
                }
            }
        }
        return size;
    }

    /**
     * Creates the thumbs folder if needed and writes a JPEG at quality 100 over any existing file
     * of the same name; any failure is printed and the method returns normally.
     */
    public static void createThumbnail(Context context, String videoPath) {
        File file = new File(videoPath);
        String fileName = file.getName();
        try {
            String thumbnailFolder = context.getCacheDir() + "/thumbs/";
            File dir = new File(thumbnailFolder);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // The output file is only opened once a frame is decoded, so a video without one leaves
            // no empty thumbnail behind.
            Bitmap bm = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
            if (bm != null) {
                try (FileOutputStream out = new FileOutputStream(thumbnailFolder + FilenameUtils.getBaseName(fileName) + "_" + videoPath.hashCode() + ".jpg")) {
                    bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static List<StorageItem> getAppCacheItems(Context context) {
        String cachePath = context.getExternalCacheDir() + "/";
        List<StorageItem> items = new ArrayList<>();
        PackageManager packageManager = context.getPackageManager();
        List<ApplicationInfo> applicationInfos = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
        if (applicationInfos != null) {
            for (ApplicationInfo applicationInfo : applicationInfos) {
                String packageName = applicationInfo.packageName;
                // Another app's cache path comes from swapping this app's package name in its own
                // external cache path, so a folder under "Android/data/<own package>/cache/"
                // becomes the same folder under the other package.
                String appCachePath = cachePath.replace(context.getPackageName(), packageName);
                File appCache = new File(appCachePath);
                long size = getFolderSize(appCache);
                // Apps whose derived cache folder is missing, empty or unreadable measure 0 bytes
                // and get no item.
                if (size > 0) {
                    StorageItem item = new StorageItem();
                    String appName = packageManager.getApplicationLabel(applicationInfo).toString();
                    item.setName(appName);
                    item.setDescription(packageName);
                    item.setPath(appCachePath);
                    item.setSize(size);
                    // other app cache
                    item.setType(3);
                    item.setIcon(packageManager.getApplicationIcon(applicationInfo));
                    items.add(item);
                }
            }
        }

        return items;
    }

    public static List<StorageItem> getGalleryThumbnailItem(Context context) {
        List<StorageItem> items = new ArrayList<>();

        // Always returns one item, even when no thumbnail folder is found and the path is empty.
        String path = getThumbnailsFolder(context);
        File folder = new File(path);
        StorageItem item = new StorageItem();
        item.setName(context.getString(R.string.gallery_thumbnails));
        item.setSize(getFolderSize(folder));
        item.setPath(path);
        // gallery thumbnail cache
        item.setType(2);
        item.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_action_gallery));
        items.add(item);
        return items;
    }

    public static String getThumbnailsFolder(Context context) {
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // Takes the parent directory of the first thumbnail row's file path, on the
                // assumption that every thumbnail sits in that folder; no row or any error gives
                // an empty string.
                String fullPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                File thumb = new File(fullPath);
                return thumb.getParent();
            } else {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static List<StorageItem> getMemoryUsageItem(Context context) {
        List<StorageItem> items = new ArrayList<>();
        StorageItem item = new StorageItem();
        item.setName(context.getString(R.string.memory_usage));
        // memory usage
        item.setType(1);
        // Same value as getUsedMemory; CleanItemsTask treats this item as a request to kill
        // background processes, not as a path.
        item.setSize(getTotalMemory(context) - getAvailableMemory(context));
        item.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_action_ram));
        items.add(item);

        return items;
    }

    public static class CleanItemsTask extends AsyncTask<Void, Void, Void> {
        public List<StorageItem> items;
        public Context context;

        public CleanItemsTask(Context context, List<StorageItem> items) {
            this.items = items;
            this.context = context;
        }

        @Override
        public Void doInBackground(Void... voids) {
            // Items are handled in list order; failures are printed per item and do not stop the
            // rest.
            for (StorageItem item : items) {
                // memory usage entries free RAM instead of deleting files
                if (item.getType() == 1) {
                    killBackgroundProcesses(context, getThirdPartyPackageNames(context));
                } else {
                    File file = new File(item.getPath());
                    if (file.isDirectory()) {
                        try {
                            // Paths are collected before deletion, since they can't be listed
                            // afterwards, so the media scanner can be told which files
                            // disappeared.
                            List<String> paths = listFilesRecursive(file);
                            // Removes the directory itself along with its contents, not just what
                            // is inside it.
                            FileUtils.deleteDirectory(file);
                            MediaScannerConnection.scanFile(context, paths.toArray(new String[0]), null, null);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        boolean deleted = file.delete();
                        if (deleted) {
                            MediaScannerConnection.scanFile(context, new String[]{item.getPath()}, null, null);
                        }
                    }
                }
            }
            return null;
        }
    }

    public static class DeleteFilesTask extends AsyncTask<Void, Void, Void> {
        public List<DuplicateFile> items;
        public Context context;

        public DeleteFilesTask(Context context, List<DuplicateFile> items) {
            this.items = items;
            this.context = context;
        }

        @Override
        public Void doInBackground(Void... voids) {
            for (DuplicateFile item : items) {
                File file = new File(item.getPath());
                // The scan runs only for files that were really deleted; a file that could not be
                // deleted is silently kept.
                boolean deleted = file.delete();
                if (deleted) {
                    MediaScannerConnection.scanFile(context, new String[]{item.getPath()}, null, null);
                }
            }
            return null;
        }
    }

    public static List<StorageItem> getApkItems(Context context) {
        List<StorageItem> items = new ArrayList<>();
        ContentResolver cr = context.getContentResolver();
        Uri uri = MediaStore.Files.getContentUri("external");
        String[] projection = new String[]{MediaStore.Files.FileColumns.DATA};
        String selection = MediaStore.Files.FileColumns.DATA + " LIKE ?";
        // Matches every indexed file whose path ends in ".apk"; the LIKE pattern is passed as an
        // argument rather than built into the selection.
        String[] args = new String[]{"%.apk"};

        PackageManager packageManager = context.getPackageManager();

        try (Cursor cursor = cr.query(uri, projection, selection, args, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
                    File apkFile = new File(path);
                    // Returns null for an archive the package manager cannot parse; the
                    // NullPointerException that follows is caught below, so that file is skipped
                    // and the scan goes on.
                    PackageInfo packageInfo = packageManager.getPackageArchiveInfo(path, PackageManager.GET_META_DATA);
                    try {
                        ApplicationInfo appInfo = packageInfo.applicationInfo;
                        // Both source paths must point to the archive before getApplicationLabel
                        // and loadIcon can read its label and icon.
                        appInfo.sourceDir = path;
                        appInfo.publicSourceDir = path;

                        StorageItem item = new StorageItem();
                        item.setName(packageManager.getApplicationLabel(appInfo).toString());
                        item.setDescription(packageInfo.packageName);
                        item.setPath(apkFile.getAbsolutePath());
                        // APK file
                        item.setType(4);
                        item.setSize(apkFile.length());

                        item.setIcon(packageInfo.applicationInfo.loadIcon(packageManager));
                        items.add(item);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return items;
    }

}
