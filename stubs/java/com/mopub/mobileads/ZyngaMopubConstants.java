package com.mopub.mobileads;

/**
 * Stand-in for a settings class of the project's MoPub fork, set by the ads SDK's MopubService.
 */
public class ZyngaMopubConstants {
    /**
     * Whether the fork sends the fail URLs of a waterfall in one pipeline.
     */
    public static boolean waterfallPipelineFailURLs = false;
}
