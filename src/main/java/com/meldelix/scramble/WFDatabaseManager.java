package com.meldelix.scramble;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.meldelix.scramble.appmodel.WFBaseAppModelCenter;

import java.util.Arrays;
import java.util.List;

/**
 * The app's one SQLite database. Each centre that keeps data (users, games and moves, chat,
 * inventory) owns data homes over it: open hands them the context, and the centres create, upgrade
 * and drop their own tables when the database is created, upgraded or reset.
 */
public class WFDatabaseManager {
    private SQLiteOpenHelper mHelper;
    /** Set while onCreate/onUpgrade run, when the helper can't hand out the database yet. */
    private SQLiteDatabase mOpeningDatabase;

    private static List<WFBaseAppModelCenter> getDataCenters() {
        return Arrays.<WFBaseAppModelCenter>asList(ScrambleServices.getUserCenter(),
                ScrambleServices.getGameCenter(), ScrambleServices.getChatService(),
                ScrambleServices.getInventoryCenter());
    }

    /**
     * Opens (creating or upgrading) the database file; a second open replaces the first.
     */
    public synchronized void open(Context context, String name, String databaseFile, int version) {
        close();
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        for (WFBaseAppModelCenter center : getDataCenters()) {
            center.initializeDataHomes(appContext, name);
        }
        mHelper = new SQLiteOpenHelper(appContext, databaseFile, null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                mOpeningDatabase = db;
                try {
                    for (WFBaseAppModelCenter center : getDataCenters()) {
                        center.createDatabase();
                    }
                } finally {
                    mOpeningDatabase = null;
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                mOpeningDatabase = db;
                try {
                    for (WFBaseAppModelCenter center : getDataCenters()) {
                        center.upgradeDatabase(oldVersion, newVersion);
                    }
                } finally {
                    mOpeningDatabase = null;
                }
            }
        };
        mHelper.getWritableDatabase();
    }

    public synchronized SQLiteDatabase getDatabase() {
        if (mOpeningDatabase != null) {
            return mOpeningDatabase;
        }
        if (mHelper == null) {
            throw new IllegalStateException("database not open");
        }
        return mHelper.getWritableDatabase();
    }

    public synchronized void close() {
        if (mHelper != null) {
            mHelper.close();
            mHelper = null;
        }
    }

    /**
     * Drops every table and creates it again, empty. The transaction runs outside this manager's
     * lock, so a data home that waits for it can still reach the database.
     */
    public void resetDatabase() {
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {
            for (WFBaseAppModelCenter center : getDataCenters()) {
                center.dropDatabase();
                center.createDatabase();
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
