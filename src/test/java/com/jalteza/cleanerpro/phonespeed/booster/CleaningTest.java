/*
 * Robolectric tests of the four cleaning screens (junk files, CPU cooler, phone boost and battery
 * saver) on a device prepared through FakeDevice with other apps, memory figures, files and a
 * battery level. Each test builds its screen and lets the background work and animations run,
 * either with await or by advancing the main looper. It then checks the rows, sizes and labels
 * shown and that the right package's background processes were killed. Each test ends by checking,
 * through doneLeadsHome, that the completion view leads back to HomeActivity.
 */
package com.jalteza.cleanerpro.phonespeed.booster;

import static com.jalteza.cleanerpro.phonespeed.booster.FakeDevice.app;
import static com.jalteza.cleanerpro.phonespeed.booster.FakeDevice.await;
import static com.jalteza.cleanerpro.phonespeed.booster.FakeDevice.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.BatteryManager;
import android.text.format.Formatter;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CleaningTest {

    /**
     * Throws ClassCastException if the view with this id is not a TextView.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The completion view's "done" leads home and closes the screen. */
    private static void doneLeadsHome(Activity activity) {
        TextView done = activity.findViewById(R.id.progress_status);
        assertEquals("Done", done.getText().toString());
        done.performClick();
        // getNextStartedActivity takes the oldest queued start, so the caller must not have
        // started another activity since it last drained the queue.
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /** A real APK: the resource package that the build links. */
    private static byte[] apk() throws Exception {
        // The properties file on the test classpath gives the path of the linked resource package
        // under android_resource_apk, so the test file gets real APK bytes rather than zeros.
        Properties config = new Properties();
        try (InputStream in = CleaningTest.class.getResourceAsStream("/com/android/tools/test_config.properties")) {
            config.load(in);
        }
        return Files.readAllBytes(Paths.get(config.getProperty("android_resource_apk")));
    }

    @Test
    public void junkFilesListsTicksAndCleansEverySource() throws Exception {
        // The junk scan reads and deletes files on shared storage, so both permissions are granted
        // before the screen starts.
        FakeDevice.grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FakeDevice.MediaProvider media = FakeDevice.media();
        FakeDevice.installApp("com.other.app", 0);
        // Swapping the package name in this app's external cache path gives the matching directory
        // for the other app.
        File otherCache = new File(app().getExternalCacheDir().getPath().replace(app().getPackageName(), "com.other.app"));
        // media is null, so this 5000-byte file is not listed in the provider, yet it still counts
        // toward the total below.
        File junk = FakeDevice.file(null, null, otherCache.getName() + "/sub/a.tmp", 5000);
        File apk = FakeDevice.file(media, "file", "Download/old.apk", apk());
        // Kind thumbnails means the provider returns this file only for the images/thumbnails URI,
        // never for a file query.
        File thumbnail = FakeDevice.file(media, "thumbnails", "DCIM/.thumbnails/1.jpg", 1000);
        // 4 GB total with 3 GB free: the 1 GB in use is the memory amount counted in the total
        // below.
        FakeDevice.memory(4_000_000_000L, 3_000_000_000L);

        JunkFilesActivity activity = Robolectric.buildActivity(JunkFilesActivity.class).setup().get();
        await(() -> activity.progressBar.getVisibility() == View.GONE);

        // Memory, thumbnails, caches, APKs: each a header, then its rows, all ticked.
        assertEquals(8, activity.recyclerView.getAdapter().getItemCount());
        assertEquals("Memory usage", text(row(activity.recyclerView, 1), R.id.app_name));
        assertEquals("Gallery thumbnails", text(row(activity.recyclerView, 3), R.id.app_name));
        assertEquals("Cached files", text(row(activity.recyclerView, 4), R.id.text_app_junk));
        assertEquals("com.other.app", text(row(activity.recyclerView, 5), R.id.app_name));
        assertEquals("Obsolete APK files", text(row(activity.recyclerView, 6), R.id.text_app_junk));
        assertTrue(((CheckBox) row(activity.recyclerView, 7).findViewById(R.id.check_box)).isChecked());

        // The expected total is 1 GB of memory, plus the 1000-byte thumbnail, the 5000-byte cache
        // file and the APK's length, formatted the way the screen formats it.
        String total = Formatter.formatShortFileSize(app(), 1_000_000_000L + 1000 + 5000 + apk.length());
        assertEquals("Clean " + total, activity.cleanButton.getText().toString());
        assertTrue(activity.cleanButton.isEnabled());
        // The same total is split between the number label and the unit label.
        assertEquals(total, activity.junksFoundText.getText() + " " + activity.junkFoundUnitText.getText());

        activity.cleanButton.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cleaning_progress).getVisibility());
        // Cleaning runs in the background, so this polls until every file is gone and
        // com.other.app's background processes have been killed.
        await(() -> !junk.exists() && !otherCache.exists() && !apk.exists() && !thumbnail.exists()
                && "com.other.app".equals(shadowOf(FakeDevice.activityManager()).getBackgroundPackage()));
        // Every deleted path found through a scan is reported to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().containsAll(List.of(junk.getPath(), apk.getPath(), thumbnail.getPath())));
        // Advancing the main looper by 5 s lets the closing animation finish, so the check mark
        // shows.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.animation_check).getVisibility());
        doneLeadsHome(activity);
    }

    @Test
    public void cpuCoolerSwapsTheThermometerForTheCheckAndKillsBackgroundApps() {
        FakeDevice.installApp("com.other.app", 0);
        CpuCoolerActivity activity = Robolectric.buildActivity(CpuCoolerActivity.class).setup().get();

        // The composition's duration is in milliseconds: 3000 with a tolerance of 1.
        assertEquals(3000, activity.thermometerAnimation.getComposition().getDuration(), 1);
        // Background processes are killed as soon as the screen starts, before the animation ends.
        assertEquals("com.other.app", shadowOf(FakeDevice.activityManager()).getBackgroundPackage());
        // The animation runs 3 s at speed 0.3.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(View.INVISIBLE, activity.thermometerAnimation.getVisibility());
        assertEquals(View.VISIBLE, activity.checkIcon.getVisibility());
        doneLeadsHome(activity);
    }

    @Test
    public void phoneBoostShowsMemorySelectsAppsAndKillsTheTickedOnes() {
        // 1.5 GB free of 4 GB leaves 2.5 GB used. That is shown as "2.5 GB / 4.0 GB" and as 63,
        // since 2.5 / 4 = 62.5% rounds to 63.
        FakeDevice.memory(4_000_000_000L, 1_500_000_000L);
        FakeDevice.installApp("com.app.one", 0);
        FakeDevice.installApp("com.app.two", 0);
        PhoneBoostActivity activity = Robolectric.buildActivity(PhoneBoostActivity.class).setup().get();
        // Two seconds on the main looper let the screen load its app list and memory figures.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        assertEquals("2.5 GB / 4.0 GB", activity.ramUsageText.getText().toString());
        assertEquals("63", text(activity.getWindow().getDecorView(), R.id.used_ram));
        assertEquals(2, activity.adapter.getItemCount());
        // Unticking select-all clears every selection and disables optimize; ticking it again
        // selects both apps and their row checkboxes.
        activity.selectAllCheckBox.setChecked(false);
        assertTrue(activity.adapter.getSelectedApps().isEmpty());
        assertFalse(activity.optimizeButton.isEnabled());
        activity.selectAllCheckBox.setChecked(true);
        assertEquals(2, activity.adapter.getSelectedApps().size());
        assertTrue(((CheckBox) row(activity.findViewById(R.id.recycler_apps), 1).findViewById(R.id.check_box)).isChecked());

        activity.optimizeButton.performClick();
        assertEquals(View.VISIBLE, activity.boostingProgress.getVisibility());
        // Both apps are ticked, and the shadow records only the last package killed, which is
        // com.app.two.
        assertEquals("com.app.two", shadowOf(FakeDevice.activityManager()).getBackgroundPackage());
        doneLeadsHome(activity);
    }

    @Test
    public void batterySaverShowsTheLevelAndBoostsRunningUserApps() {
        // The screen reads the level from this sticky battery broadcast, which gives it 57.
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 57));
        FakeDevice.installApp("com.user.app", 0);
        FakeDevice.installApp("com.stopped.app", ApplicationInfo.FLAG_STOPPED);
        // Of the three apps, only the one that is neither stopped nor a system app is listed and
        // boosted.
        FakeDevice.installApp("com.system.app", ApplicationInfo.FLAG_SYSTEM);
        BatterySaverActivity activity = Robolectric.buildActivity(BatterySaverActivity.class).setup().get();

        assertEquals("57", activity.batteryLevelText.getText().toString());
        assertEquals(1, activity.installedApps.size());
        assertEquals("com.user.app", activity.installedApps.get(0).packageName);
        activity.optimizeButton.performClick();
        assertEquals(View.VISIBLE, activity.boostingLayout.getVisibility());
        assertEquals("com.user.app", shadowOf(FakeDevice.activityManager()).getBackgroundPackage());
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(View.INVISIBLE, activity.rocketAnimation.getVisibility());
        assertEquals(View.VISIBLE, activity.checkIcon.getVisibility());
        doneLeadsHome(activity);
    }
}
