/*
 * Robolectric tests of the file screens: deep clean's size per type, the large-files list for each
 * type, duplicate-file groups, and cancelling the duplicate scan. setUp grants write access,
 * creates the Picasso provider, clears the process-wide DatabaseManager instance and registers a
 * fresh media provider. someOfEachType fills that provider with seven files of known kind and
 * size, and the assertions add those sizes up by type. Each test builds its screen, waits for the
 * background scan, reads rows through FakeDevice.row, and then ticks, opens or deletes files with
 * clicks and the confirm dialog.
 */
package com.jalteza.cleanerpro.phonespeed.booster;

import static com.jalteza.cleanerpro.phonespeed.booster.FakeDevice.app;
import static com.jalteza.cleanerpro.phonespeed.booster.FakeDevice.await;
import static com.jalteza.cleanerpro.phonespeed.booster.FakeDevice.file;
import static com.jalteza.cleanerpro.phonespeed.booster.FakeDevice.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import app.cache.db.DatabaseManager;

@RunWith(RobolectricTestRunner.class)
public class FilesTest {
    /**
     * Replaced before every test; the cancel test swaps in a slow provider.
     */
    private FakeDevice.MediaProvider media;

    @Before
    public void setUp() {
        FakeDevice.grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The host creates the providers that the manifest declares when the app starts.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // The database is process-wide, and the tests of a class share the process.
        DatabaseManager.instance = null;
        media = FakeDevice.media();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static List<String> names(LargeFilesActivity activity) {
        List<String> names = new ArrayList<>();
        // Binds and reads every position, so the result holds the shown file names in display
        // order.
        for (int i = 0; i < activity.recyclerView.getAdapter().getItemCount(); i++) {
            names.add(text(row(activity.recyclerView, i), R.id.app_name));
        }
        return names;
    }

    private static LargeFilesActivity largeFiles(int type) {
        // The extra picks the type shown; the deep-clean rows send 5 to 9, and the tests below use
        // 5 for images, 8 for documents and 9 for other files.
        Intent intent = new Intent(app(), LargeFilesActivity.class).putExtra("jalteza.cleanerpro.phonespeed.booster.FILE_TYPE", type);
        LargeFilesActivity activity = Robolectric.buildActivity(LargeFilesActivity.class, intent).setup().get();
        await(() -> activity.progressBar.getVisibility() == View.GONE);
        return activity;
    }

    private static void confirmDelete() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the click's queued work on the main looper before the test checks the result.
        ShadowLooper.idleMainLooper();
    }

    private void someOfEachType() throws Exception {
        // By type: images 3000 + 2000 = 5000, video 7000, audio 4000, documents pdf + txt = 6000 +
        // 1000 = 7000, and the zip 9000 as other, which makes 32000 bytes in all.
        file(media, "images", "DCIM/a.jpg", 3000);
        file(media, "images", "DCIM/b.png", 2000);
        file(media, "video", "Movies/c.mp4", 7000);
        file(media, "audio", "Music/d.mp3", 4000);
        file(media, "file", "Documents/e.pdf", 6000);
        file(media, "file", "Documents/f.txt", 1000);
        file(media, "file", "Download/g.zip", 9000);
    }

    @Test
    public void deepCleanMeasuresEachTypeAndOpensItsLargeFiles() throws Exception {
        someOfEachType();
        DeepCleanActivity activity = Robolectric.buildActivity(DeepCleanActivity.class).setup().get();
        await(() -> activity.otherSizeText.getVisibility() == View.VISIBLE && activity.documentSizeText.getVisibility() == View.VISIBLE
                && activity.imageSizeText.getVisibility() == View.VISIBLE && activity.videoSizeText.getVisibility() == View.VISIBLE
                && activity.audioSizeText.getVisibility() == View.VISIBLE);

        // Sizes use decimal units, so 5000 bytes read as 5.0 kB.
        assertEquals("5.0 kB", activity.imageSizeText.getText().toString());
        assertEquals("7.0 kB", activity.videoSizeText.getText().toString());
        assertEquals("4.0 kB", activity.audioSizeText.getText().toString());
        assertEquals("7.0 kB", activity.documentSizeText.getText().toString());
        assertEquals("9.0 kB", activity.otherSizeText.getText().toString());
        // The 32000-byte total is split into the number 32 and the unit kB.
        assertEquals("32", activity.largeFilesFoundText.getText().toString());
        assertEquals("kB", activity.largeFilesUnitText.getText().toString());

        View[] rows = {activity.imageLayout, activity.videoLayout, activity.audioLayout, activity.documentLayout, activity.otherLayout};
        for (int i = 0; i < rows.length; i++) {
            rows[i].performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(LargeFilesActivity.class.getName(), next.getComponent().getClassName());
            // The rows send types 5 to 9 in the order image, video, audio, document, other.
            assertEquals(5 + i, next.getIntExtra("jalteza.cleanerpro.phonespeed.booster.FILE_TYPE", 0));
        }
    }

    @Test
    public void largeFilesListsTheTypeTicksAndDeletes() throws Exception {
        someOfEachType();
        File docx = file(media, "file", "Documents/h.docx", 3000);
        LargeFilesActivity activity = largeFiles(8);

        // Only documents are listed, largest first: e.pdf at 6000 bytes, h.docx at 3000 and f.txt
        // at 1000.
        assertEquals(List.of("e.pdf", "h.docx", "f.txt"), names(activity));
        // Clicking a row ticks it, so the button shows h.docx's 3000 bytes.
        row(activity.recyclerView, 1).performClick();
        assertEquals("Clean 3.0 kB", activity.cleanButton.getText().toString());
        activity.selectAllCheckBox.setChecked(true);
        // All three documents add up to 10000 bytes, shown as 10 kB.
        assertEquals("Clean 10 kB", activity.cleanButton.getText().toString());
        activity.selectAllCheckBox.setChecked(false);
        // After everything is unticked, the row's own checkbox ticks h.docx alone again.
        row(activity.recyclerView, 1).findViewById(R.id.check_box).performClick();
        assertEquals("Clean 3.0 kB", activity.cleanButton.getText().toString());

        activity.cleanButton.performClick();
        confirmDelete();
        assertEquals(View.GONE, activity.cleanButton.getVisibility());
        assertEquals(View.VISIBLE, activity.cleaningProgressLayout.getVisibility());
        // Deletion runs in the background, and only the ticked file is removed.
        await(() -> !docx.exists());
        assertTrue(new File(docx.getParentFile(), "e.pdf").exists());
    }

    @Test
    public void largeFilesShowsOtherFilesAndPicturesInAGrid() throws Exception {
        someOfEachType();
        // zip is in none of the type lists, so g.zip is the only other file.
        assertEquals(List.of("g.zip"), names(largeFiles(9)));
        LargeFilesActivity images = largeFiles(5);
        // Images are shown in a grid of three columns.
        assertEquals(3, ((GridLayoutManager) images.recyclerView.getLayoutManager()).getSpanCount());
        assertEquals(List.of("a.jpg", "b.png"), names(images));
    }

    @Test
    public void duplicateFilesGroupsSameContentOpensTicksAndDeletes() throws Exception {
        // c1 and c2 share 11 bytes of content, and a1 and a2 share 4 bytes. b.txt matches a's size
        // but not its content, and d.bin's single byte matches no other file's size.
        File c1 = file(media, "file", "Documents/c1.txt", "hello world".getBytes());
        file(media, "file", "Download/c2.txt", "hello world".getBytes());
        file(media, "images", "DCIM/a1.jpg", "AAAA".getBytes());
        file(media, "images", "Pictures/a2.jpg", "AAAA".getBytes());
        file(media, "file", "Download/b.txt", "BBBB".getBytes());
        file(media, "file", "Download/d.bin", "x".getBytes());
        DuplicateFilesActivity activity = Robolectric.buildActivity(DuplicateFilesActivity.class).setup().get();
        await(() -> activity.scanningProgressLayout.getVisibility() == View.GONE);

        assertTrue(app().getDatabasePath("sweep.db").exists());
        assertEquals(View.VISIBLE, activity.recyclerView.getVisibility());
        // Two groups, largest first, each a header and its files; b.txt has a's size, not its content.
        assertEquals(6, activity.recyclerView.getAdapter().getItemCount());
        // Positions 0 and 3 are the group headers; the 11-byte c group sorts before the 4-byte a
        // group.
        assertEquals(List.of("c1.txt", "c2.txt", "a1.jpg", "a2.jpg"), List.of(text(row(activity.recyclerView, 1), R.id.app_name),
                text(row(activity.recyclerView, 2), R.id.app_name), text(row(activity.recyclerView, 4), R.id.app_name),
                text(row(activity.recyclerView, 5), R.id.app_name)));

        View first = row(activity.recyclerView, 1);
        first.findViewById(R.id.container).performClick();
        // With no activity able to view the file, the click shows a toast instead of starting one.
        assertEquals("No app can open this file", ShadowToast.getTextOfLatestToast());
        // The file is shared as a FileProvider URI. Once a viewer is registered for that URI with
        // type text/plain, the next click starts it.
        Uri uri = FileProvider.getUriForFile(app(), app().getPackageName() + ".fileprovider", c1);
        ResolveInfo viewer = new ResolveInfo();
        viewer.activityInfo = new ActivityInfo();
        viewer.activityInfo.packageName = "com.other.viewer";
        viewer.activityInfo.name = "Viewer";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "text/plain"), viewer);
        first.findViewById(R.id.container).performClick();
        assertEquals(uri, shadowOf(app()).getNextStartedActivity().getData());

        first.findViewById(R.id.check_box).performClick();
        // Ticking c1 gives its 11 bytes.
        assertEquals("Clean 11 B", activity.cleanButton.getText().toString());
        activity.cleanButton.performClick();
        confirmDelete();
        assertEquals(View.VISIBLE, activity.cleaningProgressLayout.getVisibility());
        await(() -> !c1.exists());
    }

    @Test
    public void duplicateFilesShowsTheEmptyStateWithoutGroups() throws Exception {
        // Both files are 4 bytes but differ in content, so no group forms.
        file(media, "file", "Download/b.txt", "BBBB".getBytes());
        file(media, "file", "Download/a.txt", "AAAA".getBytes());
        DuplicateFilesActivity activity = Robolectric.buildActivity(DuplicateFilesActivity.class).setup().get();
        await(() -> activity.scanningProgressLayout.getVisibility() == View.GONE);

        assertEquals(View.VISIBLE, activity.emptyStateLayout.getVisibility());
        assertEquals(View.GONE, activity.cleanButton.getVisibility());
    }

    /** A media provider that holds each query until the test lets it go. */
    public static class SlowMediaProvider extends FakeDevice.MediaProvider {
        /**
         * Static because Robolectric creates the provider instance itself; the test sets a fresh
         * latch before registering it.
         */
        static CountDownLatch release;

        @Override
        public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Loops until the latch opens, so an interrupt cannot make the query answer early.
            while (release.getCount() > 0) {
                try {
                    release.await();
                } catch (InterruptedException e) {
                    // The scan's cancel interrupts it; the query still answers.
                }
            }
            return super.query(uri, projection, selection, args, order);
        }
    }

    @Test
    public void cancelStopsTheDuplicateScanAndShowsWhatWasFound() throws Exception {
        SlowMediaProvider.release = new CountDownLatch(1);
        // Registered under the same authority, media, in place of the provider from setUp.
        media = Robolectric.setupContentProvider(SlowMediaProvider.class, "media");
        file(media, "file", "Download/a1.txt", "AAAA".getBytes());
        file(media, "file", "Download/a2.txt", "AAAA".getBytes());
        DuplicateFilesActivity activity = Robolectric.buildActivity(DuplicateFilesActivity.class).setup().get();

        // Cancel is clicked while the scan is still blocked in its query; opening the latch
        // afterwards lets that query return.
        activity.cancelButton.performClick();
        SlowMediaProvider.release.countDown();
        await(() -> activity.scanningProgressLayout.getVisibility() == View.GONE);
        // After cancel, the scan found no group, so the empty state shows instead of the list.
        assertEquals(View.VISIBLE, activity.emptyStateLayout.getVisibility());
        assertFalse(activity.recyclerView.getVisibility() == View.VISIBLE);
    }
}
