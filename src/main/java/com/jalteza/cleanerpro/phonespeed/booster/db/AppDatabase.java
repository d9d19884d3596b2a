/*
 * Declares the Room database for this package and exposes its DuplicateDao.
 */
package com.jalteza.cleanerpro.phonespeed.booster.db;

import androidx.room.RoomDatabase;

import app.cache.dao.DuplicateDao;

public abstract class AppDatabase extends RoomDatabase {
    public abstract DuplicateDao getDuplicateDao();

}
