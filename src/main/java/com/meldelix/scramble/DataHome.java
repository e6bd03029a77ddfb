package com.meldelix.scramble;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Date;

/**
 * Base of the stores over the app's database: one or more tables that a centre owns. Values go
 * into SQL only as parameters.
 */
public abstract class DataHome {
    protected Context mContext;
    protected String mDatabaseName;

    public void initialize(Context context, String databaseName) {
        mContext = context;
        mDatabaseName = databaseName;
    }

    protected SQLiteDatabase getDatabase() {
        return ScrambleServices.getDatabaseManager().getDatabase();
    }

    public abstract void createTables();

    public abstract void dropTables();

    /**
     * Deletes every row, keeping the tables.
     */
    public abstract void deleteAll();

    /**
     * Tables of an older version are dropped and made anew; the server sends their data again on
     * the next sync.
     */
    public void upgrade(int oldVersion, int newVersion) {
        if (oldVersion != newVersion) {
            dropTables();
            createTables();
        }
    }

    protected static Long toMillis(Date date) {
        return date == null ? null : date.getTime();
    }

    protected static Date getDate(Cursor c, String column) {
        int i = c.getColumnIndexOrThrow(column);
        return c.isNull(i) ? null : new Date(c.getLong(i));
    }

    protected static String getString(Cursor c, String column) {
        return c.getString(c.getColumnIndexOrThrow(column));
    }

    protected static long getLong(Cursor c, String column) {
        return c.getLong(c.getColumnIndexOrThrow(column));
    }

    protected static int getInt(Cursor c, String column) {
        return c.getInt(c.getColumnIndexOrThrow(column));
    }

    protected static boolean getBoolean(Cursor c, String column) {
        return c.getInt(c.getColumnIndexOrThrow(column)) != 0;
    }
}
