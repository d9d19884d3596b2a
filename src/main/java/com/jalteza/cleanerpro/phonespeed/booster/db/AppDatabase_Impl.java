/*
 * Implements AppDatabase over a single `duplicates` table at schema version 1 and hands out one
 * shared DuplicateDao. createOpenHelper passes a RoomOpenHelper delegate into the configured
 * SQLite helper factory. The delegate creates or drops the table, checks it after migrations, and
 * on open stores the database and starts invalidation tracking for the table named in
 * createInvalidationTracker. clearAllTables empties the table inside a transaction and then
 * compacts the file.
 */
package com.jalteza.cleanerpro.phonespeed.booster.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.cache.dao.DuplicateDao;
import app.cache.dao.DuplicateDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Volatile so that a DAO assigned under the lock is visible to threads taking the unlocked
     * fast path in getDuplicateDao; it stays null until the first request.
     */
    public volatile DuplicateDao _duplicateDao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration _configuration) {
        // The delegate carries schema version 1, and the first hash string after it is the same
        // value createAllTables writes into room_master_table, so the open helper can compare the
        // stored schema identity with this code's.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(_configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(final SupportSQLiteDatabase _db) {
                // `id` is assigned by SQLite when inserted as null or 0, `size` must be present,
                // and `name` and `path` may be null.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `duplicates` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `path` TEXT, `size` INTEGER NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The fixed key 42 with INSERT OR REPLACE keeps exactly one identity row however
                // often the tables are created.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"83185d1d6c7eb3a0bfd4077cfb5ee1f6\")");
            }

            @Override
            public void dropAllTables(final SupportSQLiteDatabase _db) {
                // Only `duplicates` is dropped; room_master_table stays and is rewritten on the
                // next createAllTables.
                _db.execSQL("DROP TABLE IF EXISTS `duplicates`");
            }

            @Override
            public void onCreate(final SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(final SupportSQLiteDatabase _db) {
                // The database is stored before tracking starts and before any user callback runs,
                // so both see an open database.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void validateMigration(final SupportSQLiteDatabase _db) {
                // Each Column takes name, type, not-null flag and primary-key position; for
                // example "id" is INTEGER, not null, key position 1, while "name" is nullable with
                // position 0, matching the CREATE TABLE statement.
                final HashMap<String, TableInfo.Column> _columnsDuplicates = new HashMap<String, TableInfo.Column>(4);
                _columnsDuplicates.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsDuplicates.put("name", new TableInfo.Column("name", "TEXT", false, 0));
                _columnsDuplicates.put("path", new TableInfo.Column("path", "TEXT", false, 0));
                _columnsDuplicates.put("size", new TableInfo.Column("size", "INTEGER", true, 0));
                final TableInfo _infoDuplicates = new TableInfo("duplicates", _columnsDuplicates, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                final TableInfo _existingDuplicates = TableInfo.read(_db, "duplicates");
                // Any mismatch in columns, types, nullability, key, foreign keys or indices
                // throws, so the open fails instead of running on a table whose shape differs.
                if (!_infoDuplicates.equals(_existingDuplicates)) {
                    throw new IllegalStateException("Migration didn't properly handle duplicates(jalteza.cleanerpro.phonespeed.booster.model.Duplicate).\n"
                            + " Expected:\n" + _infoDuplicates + "\n"
                            + " Found:\n" + _existingDuplicates);
                }
            }
        }, "83185d1d6c7eb3a0bfd4077cfb5ee1f6", "33445cd93e885b11fd58b65f5bfd973c");
        final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(_configuration.context);
        _sqliteConfigBuilder.name(_configuration.name);
        _sqliteConfigBuilder.callback(_openCallback);
        return _configuration.sqliteOpenHelperFactory.create(_sqliteConfigBuilder.build());
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // Only `duplicates` is registered, so observers can be notified only about that table.
        return new InvalidationTracker(this, "duplicates");
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, because the delete and VACUUM below block.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `duplicates`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The checkpoint and VACUUM run after endTransaction because SQLite refuses VACUUM
            // inside a transaction; the inTransaction check skips it while an outer transaction is
            // still open.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public DuplicateDao getDuplicateDao() {
        // Double-checked locking: the lock is taken only while the DAO is null, and the second
        // check inside it ensures a single DuplicateDaoImpl is created.
        if (_duplicateDao != null) {
            return _duplicateDao;
        } else {
            synchronized(this) {
                if(_duplicateDao == null) {
                    _duplicateDao = new DuplicateDaoImpl(this);
                }
                return _duplicateDao;
            }
        }
    }
}
