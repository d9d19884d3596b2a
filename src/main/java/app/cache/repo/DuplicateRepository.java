/*
 * Fetches the duplicate DAO from the singleton database and replaces the stored duplicates with a
 * new scan list in one call.
 */
package app.cache.repo;

import android.app.Application;

import app.cache.dao.DuplicateDao;
import app.cache.db.DatabaseManager;
import app.cache.model.DuplicateFile;

import java.util.List;

public class DuplicateRepository {
    public DuplicateDao duplicateDao;

    public DuplicateRepository(Application application) {

        DatabaseManager dbManager = DatabaseManager.getInstance(application);
        duplicateDao = dbManager.getDatabase().getDuplicateDao();
    }

    /**
     * The returned list holds only rows in size groups of two or more.
     */
    public List<DuplicateFile> replaceDuplicates(List<DuplicateFile> list) {
        return duplicateDao.replaceAll(list);
    }

}
