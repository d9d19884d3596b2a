/*
 * Checks the rules that lie below the screens. These cover which duplicate rows the DAO keeps and
 * in what order, and that replacing rows is all-or-nothing. They also cover how duplicates are
 * grouped by content, which media files count as documents or other files and how the limit cuts
 * them, and how sizes and percentages are rounded and formatted. DAO tests each use a fresh
 * in-memory Room database. Screen tests seed the fake media provider and permissions before
 * building the activity, then wait for its scan to end.
 */
package com.jalteza.cleanerpro.phonespeed.booster;

import static com.jalteza.cleanerpro.phonespeed.booster.FakeDevice.app;
import static com.jalteza.cleanerpro.phonespeed.booster.FakeDevice.await;
import static com.jalteza.cleanerpro.phonespeed.booster.FakeDevice.file;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.Manifest;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteConstraintException;
import android.os.Environment;
import android.view.View;

import androidx.room.Room;

import com.jalteza.cleanerpro.phonespeed.booster.db.AppDatabase;
import com.jalteza.cleanerpro.phonespeed.booster.utils.CleanerUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.cache.dao.DuplicateDao;
import app.cache.db.DatabaseManager;
import app.cache.model.DuplicateFile;
import app.cache.model.StorageItem;
import app.cache.scan.MediaScanner;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * Builds a new in-memory database on each call, so no rows carry over between tests.
     * Main-thread queries are allowed because the tests call the DAO directly on the test thread.
     */
    private static DuplicateDao dao() {
        return Room.inMemoryDatabaseBuilder(app(), AppDatabase.class).allowMainThreadQueries().build().getDuplicateDao();
    }

    /**
     * Paths run /f0, /f1 and so on by position, so only the given sizes repeat. Ids are left
     * unset.
     */
    private static List<DuplicateFile> rows(long... sizes) {
        List<DuplicateFile> rows = new ArrayList<>();
        for (long size : sizes) {
            DuplicateFile row = new DuplicateFile();
            row.setPath("/f" + rows.size());
            row.setSize(size);
            rows.add(row);
        }
        return rows;
    }

    private static List<Long> sizes(List<DuplicateFile> rows) {
        List<Long> sizes = new ArrayList<>();
        rows.forEach(row -> sizes.add(row.getSize()));
        return sizes;
    }

    private static List<String> names(List<StorageItem> items) {
        List<String> names = new ArrayList<>();
        items.forEach(item -> names.add(item.getName()));
        return names;
    }

    @Test
    public void replaceAllKeepsOnlySharedPositiveSizesLargestFirst() {
        DuplicateDao dao = dao();
        dao.replaceAll(rows(3, 3));
        // 10 and 20 each appear twice and stay. The single 7 is dropped, and so are the two 0
        // sizes even though they are shared. The earlier 3, 3 rows are gone, and the kept rows
        // come back largest first.
        assertEquals(List.of(20L, 20L, 10L, 10L), sizes(dao.replaceAll(rows(10, 10, 7, 0, 0, 20, 20))));
    }

    @Test
    public void aFailingInsertRollsTheDeleteBack() {
        DuplicateDao dao = dao();
        dao.replaceAll(rows(5, 5));
        List<DuplicateFile> clash = rows(8, 8);
        // Both new rows get id 1, so the second insert breaks the primary key after the old rows
        // have been deleted.
        clash.get(0).setId(1);
        clash.get(1).setId(1);

        assertThrows(SQLiteConstraintException.class, () -> dao.replaceAll(clash));
        // The old 5, 5 rows survive, so the delete and the inserts must run as one transaction.
        assertEquals(List.of(5L, 5L), sizes(dao.getAll()));
    }

    @Test
    public void duplicatesAreGroupedByContentEachCopyOnce() throws Exception {
        FakeDevice.grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Drops the cached database manager, so this scan starts from an empty database rather
        // than one left by another test in the same JVM.
        DatabaseManager.instance = null;
        FakeDevice.MediaProvider media = FakeDevice.media();
        for (String name : new String[]{"a1", "a2", "a3"}) {
            file(media, "file", "Download/" + name + ".txt", "AAAA".getBytes());
        }
        // b.txt has the same four-byte size as the a files but different content.
        file(media, "file", "Download/b.txt", "BBBB".getBytes());
        DuplicateFilesActivity activity = Robolectric.buildActivity(DuplicateFilesActivity.class).setup().get();
        await(() -> activity.scanningProgressLayout.getVisibility() == View.GONE);

        // One header and the three copies: b.txt shares their size only, and a2 and a3 form no
        // second group.
        assertEquals(4, activity.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void documentAndOtherFileSelectionsAndTheLimit() throws Exception {
        FakeDevice.MediaProvider media = FakeDevice.media();
        String[] documents = {"doc", "docx", "pdf", "xls", "xlsx", "ppt", "pptx", "txt"};
        for (int i = 0; i < documents.length; i++) {
            // Sizes 100 to 107 follow the extension order, so the largest-first result lists them
            // in reverse.
            file(media, "file", "Documents/d" + i + "." + documents[i], 100 + i);
        }
        file(media, "file", "Download/archive.zip", 50);
        file(media, "file", "Download/book.epub", 60);
        file(media, "images", "DCIM/photo.jpg", 70);
        file(media, "file", "Android/data/com.other.app/cache.bin", 80);
        // At one byte, this nested file sorts after every document but still counts as one.
        file(media, "file", "Download/folder/inner.txt", 1);
        // The folder itself is listed too, as MediaStore lists folders.
        ContentValues folder = new ContentValues();
        folder.put("_data", new File(Environment.getExternalStorageDirectory(), "Download/folder").getPath());
        folder.put("_size", 4096);
        folder.put("kind", "file");
        media.insert(null, folder);

        // The epub, the image, the file under Android/data and the folder entry itself are all
        // left out of the documents.
        assertEquals(List.of("d7.txt", "d6.pptx", "d5.ppt", "d4.xlsx", "d3.xls", "d2.pdf", "d1.docx", "d0.doc", "inner.txt"),
                names(MediaScanner.findDocuments(app(), 100)));
        // The limit applies after ordering, so it keeps the two largest documents.
        assertEquals(List.of("d7.txt", "d6.pptx"), names(MediaScanner.findDocuments(app(), 2)));
        // Only the zip counts as another file here: the epub, image and app-data file do not.
        assertEquals(List.of("archive.zip"), names(MediaScanner.findOtherFiles(app(), 100)));
    }

    @Test
    public void gigabytesRoundHalfUpAndPercentsUseTheRoundedFigures() {
        // 1.25 GB rounds up to 1.3, while 1.249 GB stays at 1.2.
        assertEquals(1.3, CleanerUtils.toGigabytes(1_250_000_000L), 0);
        assertEquals(1.2, CleanerUtils.toGigabytes(1_249_000_000L), 0);
        FakeDevice.memory(3_840_000_000L, 880_000_000L);
        // Used memory is 3.84 − 0.88 = 2.96 GB, which rounds to 3.0, and the total rounds to 3.8.
        // 3.0 / 3.8 is 78.9, giving 78, whereas the raw figures would give 77.
        assertEquals(78, CleanerUtils.getMemoryUsagePercent(app()));
    }

    @Test
    @Config(qualifiers = "de")
    public void sizesWithADecimalCommaSplitIntoNumberAndUnit() throws Exception {
        FakeDevice.grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        file(FakeDevice.media(), "images", "DCIM/a.jpg", 1500);
        DeepCleanActivity deepClean = Robolectric.buildActivity(DeepCleanActivity.class).setup().get();
        // Only images hold bytes, so the total is final once their row shows.
        await(() -> deepClean.imageSizeText.getVisibility() == View.VISIBLE);
        assertEquals("1,5", deepClean.largeFilesFoundText.getText().toString());
        assertEquals("kB", deepClean.largeFilesUnitText.getText().toString());

        // 4000 less 2500 leaves 1500 bytes, the figure the junk screen is expected to show as 1,5
        // kB.
        FakeDevice.memory(4000, 2500);
        JunkFilesActivity junk = Robolectric.buildActivity(JunkFilesActivity.class).setup().get();
        await(() -> junk.progressBar.getVisibility() == View.GONE);
        assertEquals("1,5", junk.junksFoundText.getText().toString());
        assertEquals("kB", junk.junkFoundUnitText.getText().toString());
    }

    @Test
    public void aGrantOrACancelledRequestRecreatesTheScreen() {
        FakeDevice.grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FakeDevice.media();
        ActivityController<DuplicateFilesActivity> controller = Robolectric.buildActivity(DuplicateFilesActivity.class).setup();
        String[] write = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

        DuplicateFilesActivity first = controller.get();
        // A grant for request code 6 recreates the activity, so the controller then holds a new
        // instance.
        first.onRequestPermissionsResult(6, write, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowLooper.idleMainLooper();
        DuplicateFilesActivity second = controller.get();
        assertNotSame(first, second);

        // Empty arrays, as a cancelled request delivers them, also recreate it.
        second.onRequestPermissionsResult(6, new String[0], new int[0]);
        ShadowLooper.idleMainLooper();
        DuplicateFilesActivity third = controller.get();
        assertNotSame(second, third);

        // A denial under a different request code keeps the same instance and does not finish it.
        third.onRequestPermissionsResult(7, write, new int[]{PackageManager.PERMISSION_DENIED});
        ShadowLooper.idleMainLooper();
        assertSame(third, controller.get());
        assertFalse(third.isFinishing());
    }
}
