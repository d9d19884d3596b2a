/*
 * Declares the duplicate-table operations; replaceAll chains delete, insert and read in that order
 * and returns what the read yields.
 */
package app.cache.dao;

import app.cache.model.DuplicateFile;

import java.util.List;

public abstract class DuplicateDao {
    public abstract void insertAll(List<DuplicateFile> group);

    public abstract void deleteAll();

    public abstract List<DuplicateFile> getAll();


    public List<DuplicateFile> replaceAll(List<DuplicateFile> list) {
        deleteAll();
        insertAll(list);
        return getAll();
    }
}
