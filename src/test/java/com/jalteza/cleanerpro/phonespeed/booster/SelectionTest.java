/*
 * Builds the junk, phone boost, large files and duplicate screens over a fake device and ticks
 * their rows. It then checks the total on the action button, whether that button is enabled, and
 * the select-all box. Each test seeds files, apps or memory before building the screen. It also
 * waits for the scan to end before ticking, since the rows exist only afterwards.
 */
package com.jalteza.cleanerpro.phonespeed.booster;

import static com.jalteza.cleanerpro.phonespeed.booster.FakeDevice.app;
import static com.jalteza.cleanerpro.phonespeed.booster.FakeDevice.await;
import static com.jalteza.cleanerpro.phonespeed.booster.FakeDevice.file;
import static com.jalteza.cleanerpro.phonespeed.booster.FakeDevice.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.cache.db.DatabaseManager;

/** How ticking rows sets the select-all box, the action button and the total on each screen. */
@RunWith(RobolectricTestRunner.class)
public class SelectionTest {

    /**
     * Clicks the check box inside the row at that adapter position, not the row itself.
     */
    private static void tick(RecyclerView list, int position) {
        row(list, position).findViewById(R.id.check_box).performClick();
    }

    @Test
    public void junkTotalCountsOnlyTickedRowsAndZeroDisablesClean() throws Exception {
        FakeDevice.grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FakeDevice.media();
        FakeDevice.memory(4_000_000_000L, 3_000_000_000L);
        // Holds the AsyncTask work in a paused executor, so the screen can be checked before its
        // scan has run. runAll releases that work.
        PausedExecutorService scan = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(scan);
        JunkFilesActivity activity = Robolectric.buildActivity(JunkFilesActivity.class).setup().get();
        // Nothing is selected before the scan ends, so Clean can't be tapped.
        assertFalse(activity.cleanButton.isEnabled());
        scan.runAll();
        await(() -> activity.progressBar.getVisibility() == View.GONE);

        // Rows: memory header, memory use, thumbnails header, an empty thumbnail folder.
        tick(activity.recyclerView, 3);
        assertEquals("Clean 1.0 GB", activity.cleanButton.getText().toString());
        tick(activity.recyclerView, 1);
        assertEquals("Clean 0 B", activity.cleanButton.getText().toString());
        assertFalse(activity.cleanButton.isEnabled());
        tick(activity.recyclerView, 1);
        // Ticking the memory row again restores a non-zero total and re-enables the button.
        assertTrue(activity.cleanButton.isEnabled());
    }

    @Test
    public void appSelectionDrivesSelectAllAndOptimize() {
        FakeDevice.memory(4_000_000_000L, 1_500_000_000L);
        FakeDevice.installApp("com.app.one", 0);
        FakeDevice.installApp("com.app.two", 0);
        PhoneBoostActivity activity = Robolectric.buildActivity(PhoneBoostActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_apps);

        // Both apps start ticked, and unticking one leaves select-all checked.
        tick(list, 0);
        assertTrue("a partial selection leaves select-all as it was", activity.selectAllCheckBox.isChecked());
        tick(list, 1);
        // With both apps unticked, nothing is selected, so select-all clears.
        assertFalse(activity.selectAllCheckBox.isChecked());
        assertFalse(activity.optimizeButton.isEnabled());
        tick(list, 1);
        assertTrue(activity.optimizeButton.isEnabled());
        // One of two ticked is enough to enable Optimize but does not check select-all. Ticking
        // the second app does check it.
        assertFalse(activity.selectAllCheckBox.isChecked());
        tick(list, 0);
        assertTrue(activity.selectAllCheckBox.isChecked());
    }

    @Test
    public void largeFileRowsToggleAndTickingEveryRowChecksSelectAll() throws Exception {
        FakeDevice.MediaProvider media = FakeDevice.media();
        file(media, "file", "Documents/a.pdf", 2000);
        file(media, "file", "Documents/b.txt", 1000);
        // The type extra picks which files the screen lists.
        Intent intent = new Intent(app(), LargeFilesActivity.class).putExtra("jalteza.cleanerpro.phonespeed.booster.FILE_TYPE", 8);
        LargeFilesActivity activity = Robolectric.buildActivity(LargeFilesActivity.class, intent).setup().get();
        await(() -> activity.progressBar.getVisibility() == View.GONE);

        // Clicking the row itself toggles it like its check box. Two clicks leave it unticked, so
        // the total is 0 B.
        row(activity.recyclerView, 0).performClick();
        row(activity.recyclerView, 0).performClick();
        assertEquals("Clean 0 B", activity.cleanButton.getText().toString());
        row(activity.recyclerView, 0).performClick();
        assertFalse(activity.selectAllCheckBox.isChecked());
        // Ticking the second row leaves every row ticked, which checks select-all. 2000 + 1000
        // bytes make 3.0 kB.
        tick(activity.recyclerView, 1);
        assertTrue(activity.selectAllCheckBox.isChecked());
        assertEquals("Clean 3.0 kB", activity.cleanButton.getText().toString());
    }

    @Test
    public void duplicateTotalFollowsTicksAndZeroDisablesClean() throws Exception {
        FakeDevice.grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DatabaseManager.instance = null;
        FakeDevice.MediaProvider media = FakeDevice.media();
        file(media, "file", "Download/a1.txt", "AAAA".getBytes());
        file(media, "file", "Download/a2.txt", "AAAA".getBytes());
        DuplicateFilesActivity activity = Robolectric.buildActivity(DuplicateFilesActivity.class).setup().get();
        await(() -> activity.scanningProgressLayout.getVisibility() == View.GONE);

        // Row 0 is the group's header, so rows 1 and 2 are the two four-byte copies, 8 B together.
        tick(activity.recyclerView, 1);
        tick(activity.recyclerView, 2);
        assertEquals("Clean 8 B", activity.cleanButton.getText().toString());
        tick(activity.recyclerView, 1);
        // Unticking both copies brings the total back to 0 B.
        tick(activity.recyclerView, 2);
        assertEquals("Clean 0 B", activity.cleanButton.getText().toString());
        assertFalse(activity.cleanButton.isEnabled());
    }
}
