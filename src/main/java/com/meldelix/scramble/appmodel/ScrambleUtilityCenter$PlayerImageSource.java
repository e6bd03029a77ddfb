package com.meldelix.scramble.appmodel;

/**
 * Where a player's tile image comes from. Each source caches its images under its own file names.
 */
public enum ScrambleUtilityCenter$PlayerImageSource {
    GWF("gwf");

    private final String mFilePrefix;

    ScrambleUtilityCenter$PlayerImageSource(String filePrefix) {
        mFilePrefix = filePrefix;
    }

    /**
     * The cache file name of a player's tile image at a size in pixels, e.g. "player_tile_gwf_42_96.png".
     */
    public String getPlayerTileImageFileName(String playerId, int size) {
        return String.format("player_tile_%s_%s_%d.png", mFilePrefix, playerId, size);
    }
}
