package com.meldelix.scramble.ui.general;

/**
 * The owner of a GWFWebView, handed to it through setDelegate.
 */
public interface GWFWebView$GWFWebViewDelegate
{
}
