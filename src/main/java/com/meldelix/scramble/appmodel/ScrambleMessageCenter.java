package com.meldelix.scramble.appmodel;

/**
 * The message centre: started with the other centres by ScrambleUtilityCenter.init, it keeps the
 * context the app's messages are handled in.
 */
public class ScrambleMessageCenter extends WFBaseAppModelCenter {
}
