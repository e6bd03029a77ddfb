/*
 * Maps WFUser objects to one SQLite table keyed by user id, with DataHome supplying the database
 * and the cursor readers. createTables and dropTables manage the schema, getUser reads one row
 * back through fromCursor, and saveUser writes a whole user as an upsert. The column list in
 * createTables, the reads in fromCursor and the writes in saveUser must name the same columns, so
 * adding a field means changing all three.
 */
package com.meldelix.scramble;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.meldelix.scramble.datamodel.WFUser;

/**
 * The players the app knows: the current user (with its sync cursors) and everyone met in games.
 */
public class UserDataHome extends DataHome {
    private static final String TABLE = "users";
    private static final String COL_USER_ID = "user_id";
    private static final String COL_NAME = "name";
    private static final String COL_FIRST_NAME = "first_name";
    private static final String COL_LAST_NAME = "last_name";
    private static final String COL_EMAIL = "email";
    private static final String COL_PHONE = "phone";
    private static final String COL_FACEBOOK_ID = "facebook_id";
    private static final String COL_GWF_IMAGE_URL = "gwf_image_url";
    private static final String COL_ACCOUNT_ID = "meldelix_account_id";
    private static final String COL_AUTHENTICATION = "encoded_authentication";
    /**
     * The created, last-active, EULA and sync-game dates are INTEGER columns written through
     * toMillis and read back through getDate, while the install date is a plain long both ways.
     */
    private static final String COL_CREATED_AT = "created_at";
    private static final String COL_INSTALL_DATE = "install_date";
    private static final String COL_LAST_GAME_ACTIVE = "last_game_active";
    private static final String COL_EULA_DATE = "last_signed_eula";
    private static final String COL_SYNC_GAME_DATE = "last_sync_game_date";
    private static final String COL_SYNC_CHAT_ID = "last_sync_chat_message_id";
    private static final String COL_SYNC_MOVE_ID = "last_sync_move_id";

    @Override
    public void createTables() {
        // IF NOT EXISTS makes this do nothing when the table is already there, so a changed column
        // list only reaches an existing database after dropTables and then createTables.
        getDatabase().execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (" + COL_USER_ID + " INTEGER PRIMARY KEY, "
                + COL_NAME + " TEXT, " + COL_FIRST_NAME + " TEXT, " + COL_LAST_NAME + " TEXT, " + COL_EMAIL + " TEXT, "
                + COL_PHONE + " TEXT, " + COL_FACEBOOK_ID + " TEXT, " + COL_GWF_IMAGE_URL + " TEXT, " + COL_ACCOUNT_ID
                + " TEXT, " + COL_AUTHENTICATION + " TEXT, " + COL_CREATED_AT + " INTEGER, " + COL_INSTALL_DATE
                + " INTEGER, " + COL_LAST_GAME_ACTIVE + " INTEGER, " + COL_EULA_DATE + " INTEGER, "
                + COL_SYNC_GAME_DATE + " INTEGER, " + COL_SYNC_CHAT_ID + " INTEGER, " + COL_SYNC_MOVE_ID + " INTEGER)");
    }

    @Override
    public void dropTables() {
        getDatabase().execSQL("DROP TABLE IF EXISTS " + TABLE);
    }

    @Override
    public void deleteAll() {
        // Empties the table but keeps its schema, unlike dropTables.
        getDatabase().delete(TABLE, null, null);
    }

    private static WFUser fromCursor(Cursor c) {
        // Columns are read by name, so the cursor must carry every column, as getUser's null
        // column list does.
        WFUser user = new WFUser(getLong(c, COL_USER_ID), getString(c, COL_NAME));
        user.setFirstName(getString(c, COL_FIRST_NAME));
        user.setLastName(getString(c, COL_LAST_NAME));
        user.setEmailAddress(getString(c, COL_EMAIL));
        user.setPhoneNumber(getString(c, COL_PHONE));
        user.setFacebookId(getString(c, COL_FACEBOOK_ID));
        user.setGwfImageUrl(getString(c, COL_GWF_IMAGE_URL));
        user.setMeldelixAccountId(getString(c, COL_ACCOUNT_ID));
        user.setEncodedAuthentication(getString(c, COL_AUTHENTICATION));
        user.setCreatedAt(getDate(c, COL_CREATED_AT));
        user.setInstallDate(getLong(c, COL_INSTALL_DATE));
        user.setLastGameActiveDate(getDate(c, COL_LAST_GAME_ACTIVE));
        user.setLastSignedEulaDate(getDate(c, COL_EULA_DATE));
        // The three sync cursors are set together in one call, in the same order saveUser writes
        // them.
        user.setRefreshState(getDate(c, COL_SYNC_GAME_DATE), getLong(c, COL_SYNC_CHAT_ID), getLong(c, COL_SYNC_MOVE_ID));
        return user;
    }

    /**
     * Null when the user isn't stored.
     */
    public WFUser getUser(long userId) {
        // The id is bound as a string; SQLite converts it to fit the INTEGER key column, so "42"
        // matches row 42.
        Cursor c = getDatabase().query(TABLE, null, COL_USER_ID + " = ?", new String[] {String.valueOf(userId)},
                null, null, null);
        try {
            // Only the first row is read, and the primary key allows at most one.
            return c.moveToFirst() ? fromCursor(c) : null;
        } finally {
            // The finally block closes the cursor even when fromCursor throws.
            c.close();
        }
    }

    /**
     * Stores the user as it is now, replacing a stored user of that id.
     */
    public void saveUser(WFUser user) {
        ContentValues values = new ContentValues();
        // The user id is the primary key, so CONFLICT_REPLACE below deletes any row with that id
        // and inserts this one.
        values.put(COL_USER_ID, user.getUserId());
        values.put(COL_NAME, user.getName());
        values.put(COL_FIRST_NAME, user.getFirstName());
        values.put(COL_LAST_NAME, user.getLastName());
        values.put(COL_EMAIL, user.getEmailAddress());
        values.put(COL_PHONE, user.getPhoneNumber());
        values.put(COL_FACEBOOK_ID, user.getFacebookId());
        values.put(COL_GWF_IMAGE_URL, user.getGwfImageUrl());
        values.put(COL_ACCOUNT_ID, user.getMeldelixAccountId());
        values.put(COL_AUTHENTICATION, user.getEncodedAuthentication());
        values.put(COL_CREATED_AT, toMillis(user.getCreatedAt()));
        values.put(COL_INSTALL_DATE, user.getInstallDate());
        values.put(COL_LAST_GAME_ACTIVE, toMillis(user.getLastGameActiveDate()));
        values.put(COL_EULA_DATE, toMillis(user.getLastSignedEulaDate()));
        values.put(COL_SYNC_GAME_DATE, toMillis(user.getLastSyncGameDate()));
        values.put(COL_SYNC_CHAT_ID, user.getLastSyncChatMessageId());
        values.put(COL_SYNC_MOVE_ID, user.getLastSyncMoveId());
        // REPLACE writes every column from this user, so a field that is null here clears what was
        // stored before.
        getDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
