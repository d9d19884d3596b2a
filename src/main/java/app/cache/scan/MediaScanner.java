/*
 * Queries the Android MediaStore external volume and turns matching rows into DuplicateFile or
 * StorageItem lists, each built from the DATA path column. Every find method runs its content
 * query and file checks on the calling thread, catches any exception, prints it and returns what
 * it collected before the failure, so a failed query yields an empty list rather than an error.
 * The methods that take a limit sort by size, largest first, and append that limit to the order
 * string. The total methods sum the on-disk sizes of those capped lists.
 */
package app.cache.scan;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import app.cache.model.DuplicateFile;
import app.cache.model.StorageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MediaScanner {
    /**
     * Collects every file with a positive size outside /Android/data/, using MediaStore's title as
     * the name and its size column as the size. id stays 0, which the DAO insert stores as NULL.
     */
    public static List<DuplicateFile> findFiles(Context context) {
        List<DuplicateFile> list = new ArrayList<>();
        try {
            final String[] columns = {MediaStore.Files.FileColumns.TITLE, MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.SIZE};
            // The '%/Android/data/%' clause drops paths that contain that folder anywhere. The
            // size clause keeps zero-byte rows out of the duplicate grouping.
            final String selection = MediaStore.Files.FileColumns.DATA + " NOT LIKE '%/Android/data/%'" + " AND " + MediaStore.Files.FileColumns.SIZE + " > 0";
            try (Cursor cursor =
                    context.getContentResolver().query(MediaStore.Files.getContentUri("external"), columns, selection, null, null)) {
                // A null cursor or an empty result skips the loop and returns the empty list.
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        // A null path makes new File throw NullPointerException. The outer catch
                        // then ends the scan early with the rows gathered so far.
                        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
                        String fileName = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.TITLE));
                        // Size comes from MediaStore's column, not from the file itself, unlike
                        // the StorageItem methods below.
                        long fileSize = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE));
                        File file = new File(path);
                        // Drops rows whose path is a directory or no longer exists on disk.
                        if (file.isFile()) {
                            DuplicateFile duplicateFile = new DuplicateFile();
                            duplicateFile.setName(fileName);
                            duplicateFile.setPath(path);
                            duplicateFile.setSize(fileSize);
                            list.add(duplicateFile);
                        }

                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * Returns up to limit files ending in one of eight document extensions, ordered by MediaStore
     * size, largest first.
     */
    public static List<StorageItem> findDocuments(Context context, int limit) {
        List<StorageItem> list = new ArrayList<>();
        try {
            final String[] columns = {MediaStore.Files.FileColumns.DATA};

            // Each pattern anchors the extension at the end of the path, so '%.doc' does not match
            // report.docx and the x variants need their own clauses. No size or folder filter
            // applies here.
            final String selection =
                    MediaStore.Files.FileColumns.DATA + " LIKE '%" + ".doc" + "'"
                            + " OR " + MediaStore.Files.FileColumns.DATA + " LIKE '%" + ".docx" + "'"
                            + " OR " + MediaStore.Files.FileColumns.DATA + " LIKE '%" + ".pdf" + "'"
                            + " OR " + MediaStore.Files.FileColumns.DATA + " LIKE '%" + ".xls" + "'"
                            + " OR " + MediaStore.Files.FileColumns.DATA + " LIKE '%" + ".xlsx" + "'"
                            + " OR " + MediaStore.Files.FileColumns.DATA + " LIKE '%" + ".ppt" + "'"
                            + " OR " + MediaStore.Files.FileColumns.DATA + " LIKE '%" + ".pptx" + "'"
                            + " OR " + MediaStore.Files.FileColumns.DATA + " LIKE '%" + ".txt" + "'";

            // The LIMIT rides on the sort string: limit 10 gives at most ten rows, 0 gives none,
            // and a negative value means no cap in SQLite.
            final String order = MediaStore.Files.FileColumns.SIZE + "  COLLATE NOCASE DESC LIMIT " + limit;
            try (Cursor cursor =
                    context.getContentResolver().query(MediaStore.Files.getContentUri("external"), columns, selection, null, order)) {
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
                        // There is no isFile check here, so a path that no longer exists still
                        // yields an item, with size 0 from File.length.
                        File file = new File(path);
                        StorageItem item = new StorageItem();
                        item.setName(file.getName());
                        item.setPath(path);
                        item.setSize(file.length());
                        item.setType(7);
                        list.add(item);
                    } while (cursor.moveToNext());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }


    /**
     * Returns up to limit files whose path matches none of the listed document, audio, video and
     * image extensions, does not contain /Android/data/ and does not end in .bmp, largest first.
     */
    public static List<StorageItem> findOtherFiles(Context context, int limit) {
        List<StorageItem> list = new ArrayList<>();
        try {
            // Only the path is fetched; the name and size are taken from the file on disk.
            final String[] columns = {MediaStore.Files.FileColumns.DATA};
            final String selection =
                    MediaStore.Files.FileColumns.DATA + " NOT LIKE '%" + ".doc" + "'"
                            + " AND " + MediaStore.Files.FileColumns.DATA + " NOT LIKE '%" + ".docx" + "'"
                            + " AND " + MediaStore.Files.FileColumns.DATA + " NOT LIKE '%" + ".pdf" + "'"
                            + " AND " + MediaStore.Files.FileColumns.DATA + " NOT LIKE '%" + ".xls" + "'"
                            + " AND " + MediaStore.Files.FileColumns.DATA + " NOT LIKE '%" + ".xlsx" + "'"
                            + " AND " + MediaStore.Files.FileColumns.DATA + " NOT LIKE '%" + ".ppt" + "'"
                            + " AND " + MediaStore.Files.FileColumns.DATA + " NOT LIKE '%" + ".pptx" + "'"
                            + " AND " + MediaStore.Files.FileColumns.DATA + " NOT LIKE '%" + ".txt" + "'"
                            + " AND " + MediaStore.Files.FileColumns.DATA + " NOT LIKE '%" + ".epub" + "'"
                            + " AND " + MediaStore.Files.FileColumns.DATA + " NOT LIKE '%" + ".flv" + "'"
                            + " AND " + MediaStore.Files.FileColumns.DATA + " NOT LIKE '%" + ".aac" + "'"
                            + " AND " + MediaStore.Files.FileColumns.DATA + " NOT LIKE '%" + ".mp3" + "'"
                            + " AND " + MediaStore.Files.FileColumns.DATA + " NOT LIKE '%" + ".wav" + "'"
                            + " AND " + MediaStore.Files.FileColumns.DATA + " NOT LIKE '%" + ".m4a" + "'"
                            + " AND " + MediaStore.Files.FileColumns.DATA + " NOT LIKE '%" + ".mid" + "'"
                            + " AND " + MediaStore.Files.FileColumns.DATA + " NOT LIKE '%" + ".aiff" + "'"
                            + " AND " + MediaStore.Files.FileColumns.DATA + " NOT LIKE '%" + ".mp4" + "'"
                            + " AND " + MediaStore.Files.FileColumns.DATA + " NOT LIKE '%" + ".avi" + "'"
                            + " AND " + MediaStore.Files.FileColumns.DATA + " NOT LIKE '%" + ".mkv" + "'"
                            + " AND " + MediaStore.Files.FileColumns.DATA + " NOT LIKE '%" + ".mov" + "'"
                            + " AND " + MediaStore.Files.FileColumns.DATA + " NOT LIKE '%" + ".ogg" + "'"
                            + " AND " + MediaStore.Files.FileColumns.DATA + " NOT LIKE '%" + ".webm" + "'"
                            + " AND " + MediaStore.Files.FileColumns.DATA + " NOT LIKE '%" + ".3gp" + "'"
                            + " AND " + MediaStore.Files.FileColumns.DATA + " NOT LIKE '%" + ".mpeg" + "'"
                            + " AND " + MediaStore.Files.FileColumns.DATA + " NOT LIKE '%" + ".qt" + "'"
                            + " AND " + MediaStore.Files.FileColumns.DATA + " NOT LIKE '%" + ".flv" + "'"
                            + " AND " + MediaStore.Files.FileColumns.DATA + " NOT LIKE '%" + ".png" + "'"
                            + " AND " + MediaStore.Files.FileColumns.DATA + " NOT LIKE '%" + ".jpg" + "'"
                            + " AND " + MediaStore.Files.FileColumns.DATA + " NOT LIKE '%" + ".jpeg" + "'"
                            + " AND " + MediaStore.Files.FileColumns.DATA + " NOT LIKE '%" + ".gif" + "'"
                            + " AND " + MediaStore.Files.FileColumns.DATA + " NOT LIKE '%" + ".tiff" + "'"
                            + " AND " + MediaStore.Files.FileColumns.DATA + " NOT LIKE '%" + ".webp" + "'"
                            + " AND " + MediaStore.Files.FileColumns.DATA + " NOT LIKE '%/Android/data/%'"
                            + " AND " + MediaStore.Files.FileColumns.DATA + " NOT LIKE '%.bmp'";
            // The cap applies before the isFile filter below, so if three of the 50 rows returned
            // for limit 50 are directories or missing files, the list holds 47 items.
            final String order = MediaStore.Files.FileColumns.SIZE + "  COLLATE NOCASE DESC LIMIT " + limit;
            try (Cursor cursor =
                    context.getContentResolver().query(MediaStore.Files.getContentUri("external"), columns, selection, null, order)) {
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
                        File file = new File(path);
                        if (file.isFile()) {
                            StorageItem item = new StorageItem();
                            item.setName(file.getName());
                            item.setPath(path);
                            item.setSize(file.length());
                            item.setType(7);
                            list.add(item);
                        }

                    } while (cursor.moveToNext());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Queries the audio table with no selection, so no path or size filter applies. Items get type
     * 7, the same code as documents and other files.
     */
    public static List<StorageItem> findAudioFiles(Context context, int limit) {
        List<StorageItem> list = new ArrayList<>();
        try {
            final String[] columns = {MediaStore.Audio.Media.DATA};
            final String order = MediaStore.Audio.Media.SIZE + "  COLLATE NOCASE DESC LIMIT " + limit;
            try (Cursor cursor =
                    context.getContentResolver().query(MediaStore.Audio.Media.getContentUri("external"), columns, null, null, order)) {
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                        // Name and size come from the file; a missing file gives size 0.
                        File file = new File(path);
                        StorageItem item = new StorageItem();
                        item.setName(file.getName());
                        item.setPath(path);
                        item.setSize(file.length());
                        item.setType(7);
                        list.add(item);
                    } while (cursor.moveToNext());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Same pattern as findAudioFiles over the images table, with items tagged as type 5.
     */
    public static List<StorageItem> findImages(Context context, int limit) {
        List<StorageItem> list = new ArrayList<>();
        try {
            final String[] columns = {MediaStore.Images.Media.DATA};
            final String order = MediaStore.Images.Media.SIZE + "  COLLATE NOCASE DESC LIMIT " + limit;
            try (Cursor cursor =
                    context.getContentResolver().query(MediaStore.Images.Media.getContentUri("external"), columns, null, null, order)) {
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        File file = new File(path);
                        StorageItem item = new StorageItem();
                        item.setName(file.getName());
                        item.setPath(path);
                        item.setSize(file.length());
                        item.setType(5);
                        list.add(item);
                    } while (cursor.moveToNext());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Same pattern over the videos table, with items tagged as type 6.
     */
    public static List<StorageItem> findVideos(Context context, int limit) {
        List<StorageItem> list = new ArrayList<>();
        try {
            final String[] columns = {MediaStore.Video.Media.DATA};
            final String order = MediaStore.Video.Media.SIZE + "  COLLATE NOCASE DESC LIMIT " + limit;
            try (Cursor cursor =
                    context.getContentResolver().query(MediaStore.Video.Media.getContentUri("external"), columns, null, null, order)) {
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                        File file = new File(path);
                        StorageItem item = new StorageItem();
                        item.setName(file.getName());
                        item.setPath(path);
                        item.setSize(file.length());
                        item.setType(6);
                        list.add(item);
                    } while (cursor.moveToNext());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Sums File.length over the largest limit audio files, so items of 3000 and 5000 bytes give
     * 8000. A failed query gives 0, because findAudioFiles then returns an empty list.
     */
    public static long totalAudioSize(Context context, int limit) {
        long size = 0;
        for (StorageItem item : findAudioFiles(context, limit)) {
            size += item.getSize();
        }
        return size;
    }

    /**
     * Sums the sizes in the capped document list; paths missing on disk add 0.
     */
    public static long totalDocumentSize(Context context, int limit) {
        long size = 0;
        for (StorageItem item : findDocuments(context, limit)) {
            size += item.getSize();
        }
        return size;

    }

    /**
     * Total bytes of the largest limit images as measured on disk.
     */
    public static long totalImageSize(Context context, int limit) {
        long size = 0;
        for (StorageItem item : findImages(context, limit)) {
            size += item.getSize();
        }
        return size;
    }

    /**
     * Total bytes of the largest limit videos, or 0 when the query fails.
     */
    public static long totalVideoSize(Context context, int limit) {
        long size = 0;
        for (StorageItem item : findVideos(context, limit)) {
            size += item.getSize();
        }
        return size;
    }

    /**
     * Total bytes of the capped other-files list. Paths that are not regular files were already
     * removed, so they add nothing.
     */
    public static long totalOtherSize(Context context, int limit) {
        long size = 0;
        for (StorageItem item : findOtherFiles(context, limit)) {
            size += item.getSize();
        }
        return size;
    }
}
