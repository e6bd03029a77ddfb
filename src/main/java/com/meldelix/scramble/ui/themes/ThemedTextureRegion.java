package com.meldelix.scramble.ui.themes;

/**
 * A texture under the default theme's assets and the file name a theme may supply instead.
 */
public class ThemedTextureRegion
{
    public final String defaultAssetPath;
    public final String themeFileName;

    public ThemedTextureRegion(String defaultAssetPath, String themeFileName)
    {
        this.defaultAssetPath = defaultAssetPath;
        this.themeFileName = themeFileName;
    }
}
