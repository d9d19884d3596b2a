/*
 * Mutable holder for one scanned file and one row of the duplicates table, with id, name, label,
 * path and byte size.
 */
package app.cache.model;

public class DuplicateFile {
    public long id;
    /**
     * label is neither bound on insert nor read by the DAO's getAll, so it carries only what
     * callers set.
     */
    public String name, label, path;
    public long size;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSize(long size) {
        this.size = size;
    }

    @Override
    public String toString() {
        // name and label are left out of the printed form.
        return "Duplicate{" +
                "id=" + id +
                ", path='" + path + '\'' +
                ", size=" + size +
                '}';
    }
}
