/*
 * Holds one lazily built Room database with the file name "sweep.db" behind a class-locked
 * singleton, plus a static pool of four threads.
 */
package app.cache.db;

import android.content.Context;

import androidx.room.Room;

import com.jalteza.cleanerpro.phonespeed.booster.db.AppDatabase;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DatabaseManager {
    /**
     * Fixed at four threads and shared by every class that references it.
     */
    public static final ExecutorService executor =
            Executors.newFixedThreadPool(4);
    public AppDatabase database;
    public static DatabaseManager instance;

    public DatabaseManager(Context context) {
        database = Room.databaseBuilder(context, AppDatabase.class, "sweep.db")
                .build();
    }

    /**
     * The first caller's context builds the database; contexts passed on later calls are ignored.
     */
    public static DatabaseManager getInstance(Context context) {
        synchronized (DatabaseManager.class) {
            if (instance == null) {
                instance = new DatabaseManager(context);
            }
            return instance;
        }
    }


    public AppDatabase getDatabase() {
        return database;
    }
}
