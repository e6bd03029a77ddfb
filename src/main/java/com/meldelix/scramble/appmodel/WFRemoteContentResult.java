package com.meldelix.scramble.appmodel;

/**
 * A downloaded piece of public content: its id, where it came from and the file it was saved to.
 */
public class WFRemoteContentResult
{
    public final String mId;
    public final String mUrl;
    public final String mSaveFilename;

    public WFRemoteContentResult(String id, String url, String saveFilename) {
        mId = id;
        mUrl = url;
        mSaveFilename = saveFilename;
    }
}
