/*
 * Static helpers that give a Robolectric run what a device would give the app: the application, a
 * SQLite-backed media provider, files written to shared storage and optionally listed in that
 * provider, installed packages, memory figures and permissions. Tests call them before building a
 * screen so that its scans find the data. The await helper polls a condition while draining the
 * main looper, and row forces a RecyclerView to lay out so that the view at a position exists.
 */
package com.jalteza.cleanerpro.phonespeed.booster;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What a device gives the app and Robolectric does not: a media provider, files on shared storage,
 * other apps, memory figures; and waiting for the app's background tasks.
 */
public class FakeDevice {

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** MediaStore's provider for the authority "media", answering from a table the test fills. */
    public static class MediaProvider extends ContentProvider {
        /**
         * One table, files, holds every entry, and its kind column decides which URIs return each
         * row.
         */
        public SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null path makes an in-memory database, so each provider instance starts empty.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE files (_data TEXT, title TEXT, _size INTEGER, kind TEXT)");
            return true;
        }

        /** content://media/external/{file, images/media, video/media, audio/media, images/thumbnails} */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            List<String> segments = uri.getPathSegments();
            // The kind comes from the URI: a path ending in thumbnails gives "thumbnails",
            // otherwise the second segment is used, so external/images/media gives "images" and
            // external/file gives "file".
            String kind = segments.get(segments.size() - 1).equals("thumbnails") ? "thumbnails" : segments.get(1);
            List<String> allArgs = new ArrayList<>(args == null ? List.of() : Arrays.asList(args));
            // The kind is bound last, after the caller's own arguments, to match the ? added at
            // the end of the where clause. A file query binds "thumbnails" and so returns every
            // kind except thumbnails, while any other query returns only rows of its own kind.
            allArgs.add(kind.equals("file") ? "thumbnails" : kind);
            // The caller's selection is wrapped in parentheses so that an OR inside it cannot
            // escape the added AND.
            String where = (selection == null ? "" : "(" + selection + ") AND ") + (kind.equals("file") ? "kind != ?" : "kind = ?");
            return db.query("files", projection, where, allArgs.toArray(new String[0]), null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The URI is ignored, and every insert goes into the one table.
            db.insert("files", null, values);
            return uri;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Delete and update change no rows and report zero.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    public static MediaProvider media() {
        // Registers the provider under the authority media, so the app's MediaStore queries reach
        // it.
        return Robolectric.setupContentProvider(MediaProvider.class, "media");
    }

    /** Writes a file under shared storage and, where kind is given, lists it in the media provider. */
    public static File file(MediaProvider media, String kind, String path, byte[] content) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        // Missing parent folders are created first, so a nested path such as
        // DCIM/.thumbnails/1.jpg can be written.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content);
        if (media != null) {
            ContentValues values = new ContentValues();
            values.put("_data", file.getPath());
            values.put("title", file.getName());
            // _size is the number of bytes written, so it matches the file on disk.
            values.put("_size", content.length);
            values.put("kind", kind);
            media.insert(Uri.parse("content://media/external/file"), values);
        }
        return file;
    }

    public static File file(MediaProvider media, String kind, String path, int size) throws IOException {
        return file(media, kind, path, new byte[size]);
    }

    /**
     * The label is the package name. flags are ApplicationInfo flags such as FLAG_SYSTEM or
     * FLAG_STOPPED, and 0 gives an ordinary user app.
     */
    public static ApplicationInfo installApp(String packageName, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = packageName;
        info.applicationInfo.flags = flags;
        shadowOf(app().getPackageManager()).installPackage(info);
        return info.applicationInfo;
    }

    /**
     * Both values are in bytes.
     */
    public static void memory(long total, long available) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        memoryInfo.totalMem = total;
        memoryInfo.availMem = available;
        shadowOf(activityManager()).setMemoryInfo(memoryInfo);
    }

    public static ActivityManager activityManager() {
        return (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
    }

    public static void grant(String... permissions) {
        shadowOf(app()).grantPermissions(permissions);
    }

    /** Runs the main looper until the app's background work makes the condition true. */
    public static void await(BooleanSupplier condition) {
        // Fails the test after 30 s of wall-clock time.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Idling the main looper runs what the background threads have posted to it, and the
            // short sleep gives those threads time between checks.
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure and is not swallowed.
                throw new AssertionError(e);
            }
        }
    }

    /** The row that a list shows at a position, laid out on a screen tall enough for all rows. */
    public static View row(RecyclerView list, int position) {
        // An exact size of 1080 by 20000 pixels lays out every row the tests use, so the view
        // holder lookup below finds one.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
