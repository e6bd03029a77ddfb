package com.meldelix.scramble;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.meldelix.scramble.datamodel.WFInventoryItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's inventory, one row per item key (matched ignoring case). Every instance reads the same
 * table, so a count written through one is seen through all.
 */
public class InventoryDataHome extends DataHome {
    private static final String TABLE = "inventory";
    private static final String COL_KEY = "item_key";
    private static final String COL_COUNT = "item_count";

    @Override
    public void createTables() {
        getDatabase().execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (" + COL_KEY
                + " TEXT PRIMARY KEY COLLATE NOCASE, " + COL_COUNT + " INTEGER NOT NULL DEFAULT 0)");
    }

    @Override
    public void dropTables() {
        getDatabase().execSQL("DROP TABLE IF EXISTS " + TABLE);
    }

    @Override
    public void deleteAll() {
        getDatabase().delete(TABLE, null, null);
    }

    /**
     * Forgets the stored inventory (another user's, after a sign-out); the server's comes with the
     * next sync.
     */
    public void clear() {
        deleteAll();
    }

    public List<WFInventoryItem> getItems() {
        List<WFInventoryItem> items = new ArrayList<WFInventoryItem>();
        Cursor c = getDatabase().query(TABLE, null, null, null, null, null, COL_KEY);
        try {
            while (c.moveToNext()) {
                items.add(new WFInventoryItem(getString(c, COL_KEY), getInt(c, COL_COUNT)));
            }
        } finally {
            c.close();
        }
        return items;
    }

    /**
     * Null when the user has never had the item.
     */
    public WFInventoryItem getItem(String key) {
        if (key == null) {
            return null;
        }
        Cursor c = getDatabase().query(TABLE, null, COL_KEY + " = ?", new String[] {key}, null, null, null);
        try {
            return c.moveToFirst() ? new WFInventoryItem(getString(c, COL_KEY), getInt(c, COL_COUNT)) : null;
        } finally {
            c.close();
        }
    }

    /**
     * Adds amount (negative to take away) to the stored count of key.
     */
    public synchronized void addItem(String key, int amount) {
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {
            WFInventoryItem item = getItem(key);
            ContentValues values = new ContentValues();
            values.put(COL_COUNT, (item == null ? 0 : item.getCount()) + amount);
            if (item == null) {
                values.put(COL_KEY, key);
                db.insertOrThrow(TABLE, null, values);
            } else {
                db.update(TABLE, values, COL_KEY + " = ?", new String[] {key});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The stored inventory becomes exactly items (the server's full answer).
     */
    public synchronized void replaceItems(List<WFInventoryItem> items) {
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {
            db.delete(TABLE, null, null);
            if (items != null) {
                for (WFInventoryItem item : items) {
                    if (item != null && item.getKey() != null) {
                        ContentValues values = new ContentValues();
                        values.put(COL_KEY, item.getKey());
                        values.put(COL_COUNT, item.getCount());
                        db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                    }
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
