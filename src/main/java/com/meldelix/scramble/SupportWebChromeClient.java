/*
 * Extends WebChromeClient with no overrides, so every callback keeps its default behaviour.
 */
package com.meldelix.scramble;

import android.webkit.WebChromeClient;

public class SupportWebChromeClient extends WebChromeClient {}
