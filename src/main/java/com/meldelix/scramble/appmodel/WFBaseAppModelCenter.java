package com.meldelix.scramble.appmodel;

import android.content.Context;

/**
 * Base of the app-model centres. init keeps the context that the centre's work runs in; the
 * subclasses call super.init first and read it back through getContext. A centre that keeps tables
 * overrides the database methods, which the database manager calls on every centre.
 */
public abstract class WFBaseAppModelCenter {
    private Context mContext;

    public void init(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public void initializeDataHomes(Context context, String databaseName) {
    }

    public void createDatabase() {
    }

    public void dropDatabase() {
    }

    public void upgradeDatabase(int oldVersion, int newVersion) {
    }

    public void deleteAll() {
    }
}
