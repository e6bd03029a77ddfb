package com.meldelix.scramble.remoteservice;

/**
 * Told of the server's verdict on an ad credit; the handler retries the credit when it wasn't
 * verified.
 */
public abstract class AdsCreditRetryHandler
{
    public abstract void handle(AsyncRequestDelegate caller, ScrambleNetworkResponse response);
}
