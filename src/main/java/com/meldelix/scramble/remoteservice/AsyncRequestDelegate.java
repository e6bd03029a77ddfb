package com.meldelix.scramble.remoteservice;

/**
 * A request under way, as its result handler sees it.
 */
public interface AsyncRequestDelegate
{
    int getRequestId();
}
