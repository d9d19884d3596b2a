/*
 * Mutable holder for one file found by a MediaStore scan, with display name, path, size in bytes,
 * an integer type code and an optional icon.
 */
package app.cache.model;

import android.graphics.drawable.Drawable;

public class StorageItem {
    public String name;
    public String path;
    public long size;
    /**
     * MediaScanner sets 5 for images, 6 for videos and 7 for documents, audio and other files.
     */
    public int type;
    public Drawable icon;

    public Drawable getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public int getType() {
        return type;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {

    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setType(int type) {
        this.type = type;
    }
}
