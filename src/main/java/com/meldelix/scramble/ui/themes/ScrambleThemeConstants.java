/*
 * Declares the fixed theme assets for the daily challenge screens as shared constants, each built
 * once when the class is loaded and then reused by every reader.
 */
package com.meldelix.scramble.ui.themes;

import com.meldelix.scramble.R;

public class ScrambleThemeConstants
{
    /**
     * Only the tileable background passes a real drawable resource id. The five corner and edge
     * pieces after it pass 0 together with their file names.
     */
    public static final ThemedAsset DC_BACKGROUND_TILE = new ThemedAsset(
                                                                    R.drawable.bg_orange_tileable,
                                                                    "bg_orange_tileable.png");

    public static final ThemedAsset DC_BACKGROUND_TOP_LEFT = new ThemedAsset(
                                                                    0,
                                                                    "bg_top_left.png");

    public static final ThemedAsset DC_BACKGROUND_TOP_RIGHT = new ThemedAsset(
                                                                    0,
                                                                    "bg_top_right.png");

    public static final ThemedAsset DC_BACKGROUND_BOTTOM_LEFT = new ThemedAsset(
                                                                    0,
                                                                    "bg_bottom_left.png");

    public static final ThemedAsset DC_BACKGROUND_BOTTOM_RIGHT = new ThemedAsset(
                                                                    0,
                                                                    "bg_bottom_right.png");

    public static final ThemedAsset DC_BACKGROUND_BOTTOM = new ThemedAsset(
                                                                    0,
                                                                    "bg_bottom.png");

    /**
     * Each texture region pairs a path under themes/default with a bare file name. In all three
     * constants the bare name is the last segment of that path.
     */
    public static final ThemedTextureRegion DC_ROUND_START_MESSAGE_TEXTURE = new ThemedTextureRegion(
                                                                    "themes/default/round_start_message.png",
                                                                    "round_start_message.png");

    public static final ThemedTextureRegion DC_SPECIAL_TILE_TEXTURE = new ThemedTextureRegion(
                                                                    "themes/default/special_tile.png",
                                                                    "special_tile.png");

    /**
     * The classic special tile is a separate constant beside DC_SPECIAL_TILE_TEXTURE, with its own
     * path and file name.
     */
    public static final ThemedTextureRegion DC_SPECIAL_TILE_TEXTURE_CLASSIC = new ThemedTextureRegion(
                                                                    "themes/default/special_tile_classic.png",
                                                                    "special_tile_classic.png");
}
