package com.meldelix.scramble;

/**
 * An image URL and the one it leads to. Callers read the pair under either name:
 * requestedUrl/originalUrl and resolvedUrl/redirectUrl.
 */
public class ImageUrlResponse
{
    public final String requestedUrl;
    public final String originalUrl;
    public final String resolvedUrl;
    public final String redirectUrl;

    public ImageUrlResponse(String requestedUrl, String resolvedUrl) {
        this.requestedUrl = requestedUrl;
        this.originalUrl = requestedUrl;
        this.resolvedUrl = resolvedUrl;
        this.redirectUrl = resolvedUrl;
    }
}
