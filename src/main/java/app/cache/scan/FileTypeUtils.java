package app.cache.scan;

import com.jalteza.cleanerpro.phonespeed.booster.R;

import org.apache.commons.io.FilenameUtils;

import java.util.Arrays;
import java.util.List;

/**
 * Tells a file's type from the extension of its path, using the same extensions as MediaScanner's
 * selections.
 */
public class FileTypeUtils {
    private static final List<String> IMAGES = Arrays.asList("png", "jpg", "jpeg", "gif", "tiff", "webp", "bmp");
    private static final List<String> VIDEOS = Arrays.asList("mp4", "avi", "mkv", "mov", "webm", "3gp", "mpeg", "qt", "flv");
    private static final List<String> AUDIO = Arrays.asList("aac", "mp3", "wav", "m4a", "mid", "aiff", "ogg");
    private static final List<String> DOCUMENTS = Arrays.asList("doc", "docx", "pdf", "xls", "xlsx", "ppt", "pptx", "txt", "epub");

    private static String extension(String path) {
        return FilenameUtils.getExtension(path).toLowerCase();
    }

    public static boolean isImage(String path) {
        return IMAGES.contains(extension(path));
    }

    /**
     * The drawable shown for a file of this path's type: image, video, audio, document, apk or
     * any other file.
     */
    public static int getIconRes(String path) {
        String extension = extension(path);
        if (IMAGES.contains(extension)) {
            return R.drawable.ic_action_empty_image;
        } else if (VIDEOS.contains(extension)) {
            return R.drawable.ic_action_video;
        } else if (AUDIO.contains(extension)) {
            return R.drawable.ic_action_audio_large;
        } else if (DOCUMENTS.contains(extension)) {
            return R.drawable.ic_action_document;
        } else if (extension.equals("apk")) {
            return R.drawable.ic_action_apk;
        }
        return R.drawable.ic_action_file;
    }
}
