/*
 * On each click it builds a small HTML page with one heading and one comma-separated line per
 * level, listing the constants of four enums in declaration order, and loads it into the web view.
 */
package com.meldelix.scramble;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.meldelix.scramble.test.TaxonomyManagerFragment;

/**
 * Debug menu: shows the analytics taxonomy (kingdoms, phyla, classes, families) in the web view.
 */
public class TaxonomyWebClickListener implements View.OnClickListener
{
    private final TaxonomyManagerFragment mFragment;
    private final WebView mWebView;

    public TaxonomyWebClickListener(TaxonomyManagerFragment fragment, WebView webView)
    {
        mFragment = fragment;
        mWebView = webView;
    }

    @Override
    public void onClick(View v)
    {
        // The page is rebuilt from scratch on every tap and replaces what the web view showed.
        StringBuilder html = new StringBuilder("<html><body>");
        appendLevel(html, "Kingdom", ScrambleAnalytics.ZtKingdom.values());
        appendLevel(html, "Phylum", ScrambleAnalytics$ZtPhylum.values());
        appendLevel(html, "Class", ScrambleAnalytics$ZtClass.values());
        appendLevel(html, "Family", ScrambleAnalytics$ZtFamily.values());
        html.append("</body></html>");
        mWebView.loadData(html.toString(), "text/html", "UTF-8");
    }

    private static void appendLevel(StringBuilder html, String title, Enum<?>[] values)
    {
        html.append("<h3>").append(title).append("</h3><p>");
        // TextUtils.join calls toString on each constant, so an enum shows its name unless it
        // overrides toString.
        html.append(TextUtils.join(", ", values));
        html.append("</p>");
    }
}
