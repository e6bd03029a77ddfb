package com.meldelix.scramble.ui.themes;

/**
 * A bundled drawable (0 for none) and the file name a theme may supply instead.
 */
public class ThemedAsset
{
    public final int resourceId;
    public final String themeFileName;

    public ThemedAsset(int resourceId, String themeFileName)
    {
        this.resourceId = resourceId;
        this.themeFileName = themeFileName;
    }
}
