/*
 * Holds one store row, which is either a purchasable package or a watch-to-earn entry. The
 * watch-to-earn constructor leaves mStorePackage null, which is why the adapter checks both fields
 * before reading a package.
 */
package com.meldelix.scramble.ui.store;

import com.meldelix.scramble.StorePackage;

public class StorePackageRowData
{
    public String mWatchReward;
    public boolean mIsWatchToEarn;
    public StorePackage mStorePackage;
    public boolean mTokens;

    public boolean isWatchToEarnPackage()
    {
        return mIsWatchToEarn;
    }

    public StorePackageRowData(StorePackage storePackage)
    {
        mStorePackage = storePackage;
    }

    public StorePackageRowData(String watchReward, boolean tokens)
    {
        mWatchReward = watchReward;
        mIsWatchToEarn = true;
        mTokens = tokens;
    }
}
