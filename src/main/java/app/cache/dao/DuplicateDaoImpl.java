/*
 * Implements the duplicate DAO on a Room database, building an insert adapter and a shared DELETE
 * statement once in the constructor for reuse by later calls. Each write runs in its own
 * transaction, and replaceAll opens an outer one so its nested delete, insert and read commit or
 * roll back together. getAll returns only rows whose size is shared with another row, not the
 * whole table.
 */
package app.cache.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.cache.model.DuplicateFile;

import java.util.ArrayList;
import java.util.List;

public final class DuplicateDaoImpl extends DuplicateDao {
    public final RoomDatabase database;

    public final EntityInsertionAdapter<DuplicateFile> insertionAdapter;

    public final SharedSQLiteStatement deletionAdapter;

    public DuplicateDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<DuplicateFile>(database) {
            @Override
            public String createQuery() {
                // nullif binds an id of 0 as NULL rather than 0; OR ABORT makes a conflict throw,
                // so insertAll skips setTransactionSuccessful and its whole batch rolls back.
                return "INSERT OR ABORT INTO `duplicates`(`id`,`name`,`path`,`size`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, DuplicateFile entity) {
                statement.bindLong(1, entity.getId());
                // A null name or path is bound as SQL NULL; label is never written.
                if (entity.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getName());
                }
                if (entity.getPath() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getPath());
                }
                statement.bindLong(4, entity.getSize());
            }
        };
        this.deletionAdapter = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM duplicates";
            }
        };
    }

    @Override
    public void deleteAll() {
        // Released in finally so the shared statement can be reused after a failed delete.
        SupportSQLiteStatement statement = deletionAdapter.acquire();
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deletionAdapter.release(statement);
        }
    }

    @Override
    public List<DuplicateFile> replaceAll(List<DuplicateFile> list) {
        // The nested transactions in deleteAll and insertAll join this one, so a failed insert
        // also undoes the delete and the table is not left empty.
        database.beginTransaction();
        try {
            List<DuplicateFile> _result = super.replaceAll(list);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public List<DuplicateFile> getAll() {
        // Sizes 10, 10, 5, 0, 0 return just the two 10 rows: 5 appears once and 0 fails size > 0.
        // Results come largest first.
        final String _sql = "SELECT * FROM duplicates WHERE size IN (SELECT size FROM duplicates GROUP BY size HAVING COUNT(*) > 1 AND size > 0 ) ORDER BY size DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = database.query(_statement);
        try {
            // Throws before reading any row if a mapped column is missing.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
            final int _cursorIndexOfSize = _cursor.getColumnIndexOrThrow("size");
            final List<DuplicateFile> _result = new ArrayList<DuplicateFile>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final DuplicateFile _item;
                // label is not read from the cursor and stays null.
                _item = new DuplicateFile();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _item.setName(_tmpName);
                final String _tmpPath;
                _tmpPath = _cursor.getString(_cursorIndexOfPath);
                _item.setPath(_tmpPath);
                final long _tmpSize;
                _tmpSize = _cursor.getLong(_cursorIndexOfSize);
                _item.setSize(_tmpSize);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void insertAll(List<DuplicateFile> group) {
        database.beginTransaction();
        try {
            // Runs the statement once per element; an empty list inserts nothing and still
            // commits.
            insertionAdapter.insert(group);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
