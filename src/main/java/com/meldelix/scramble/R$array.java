/*
 * Holds IDs for array resources, such as rows, columns, tips, notification option values and
 * tournament bot names and images.
 */
package com.meldelix.scramble;

public final class R$array {
    /**
     * Every entry uses type byte 0x10, with indexes 0x0000 to 0x0008.
     */
    public static final int c_rows = 0x7f100000;
    public static final int cast_expanded_controller_default_control_buttons = 0x7f100001;
    public static final int cast_mini_controller_default_control_buttons = 0x7f100002;
    public static final int cols = 0x7f100003;
    public static final int game_play_tips = 0x7f100004;
    public static final int notification_option_values = 0x7f100005;
    public static final int rows = 0x7f100006;
    public static final int tournament_bot_images = 0x7f100007;
    public static final int tournament_bot_names = 0x7f100008;
}
