/*
 * Applies a configured daily-challenge theme image to a view. skinViewWithThemeAssets asks
 * getThemedDailyChallengeBackground for a drawable. That method looks up a file name in the
 * daily-challenge theme JSON from the app config, first under uiItem and then under uiItemKey. It
 * then fetches the image by that name from the analytics image cache and wraps the bitmap. Any
 * failure along this path yields null, in which case the view keeps its background and false is
 * returned.
 */
package com.meldelix.scramble.ui.themes;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.JsonObject;
import com.meldelix.scramble.ScrambleApplication;
import com.meldelix.scramble.appmodel.ScrambleAppConfig;
import com.meldelix.scramble.AnalyticsTracker;
import com.meldelix.scramble.JsonUtils;

public class ThemeManager
{
    @SuppressLint("NewApi")
    public static boolean skinViewWithThemeAssets(View view, String uiItem, String uiItemKey)
    {
        boolean success = false;
        Drawable background = getThemedDailyChallengeBackground(uiItem, uiItemKey);
        if (background != null)
        {
            // setBackground exists only from API 16, so older versions fall back to
            // setBackgroundDrawable. The NewApi suppression covers the newer call.
            if (Build.VERSION.SDK_INT >= 16)
            {
                view.setBackground(background);
            }
            else
            {
                view.setBackgroundDrawable(background);
            }
            success = true;
        }
        return success;
    }

    public static Drawable getThemedDailyChallengeBackground(String uiItem, String uiItemKey)
    {
        BitmapDrawable themedDrawable = null;
        try
        {
            String imageUrl = getThemedDailyChallengeBackgroundFilename(uiItem, uiItemKey);
            // A missing file name or a cache miss leaves the drawable null.
            Bitmap themedAsset = imageUrl == null ? null : AnalyticsTracker.getImageCache().getBitmap(imageUrl);
            if (themedAsset != null)
            {
                themedDrawable = new BitmapDrawable(ScrambleApplication.getContext().getResources(), themedAsset);
            }
        }
        catch (Throwable t)
        {
            // any exception or error while loading the themed asset is ignored
        }
        return themedDrawable;
    }

    public static String getThemedDailyChallengeBackgroundFilename(String uiItem, String uiItemKey)
    {
        String themedFileName = null;
        // Both names are required, and an empty uiItem or uiItemKey skips the config lookup
        // entirely.
        if (!(TextUtils.isEmpty(uiItem) || TextUtils.isEmpty(uiItemKey)))
        {
            String configString = ScrambleAppConfig.getDailyChallengeTheme();
            if (!TextUtils.isEmpty(configString))
            {
                JsonObject root = null;
                try
                {
                    // A parse failure is swallowed and leaves root null, so a malformed config
                    // simply means no theme.
                    root = JsonUtils.parseObject(configString);
                }
                catch (Exception ex) {}
                if (root != null)
                {
                    // For example, a config of {"board": {"bg": "x.png"}} with uiItem "board" and
                    // uiItemKey "bg" yields "x.png". A missing object or key yields null.
                    JsonObject uiItemContainer = JsonUtils.getJsonObject(root, uiItem);
                    if (uiItemContainer != null)
                    {
                        themedFileName = JsonUtils.getString(uiItemContainer, uiItemKey, null);
                    }
                }
            }
        }
        return themedFileName;
    }
}
