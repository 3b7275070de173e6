package android.engine;

import android.webkit.WebViewClient;

/**
 * Keeps the pages of the upgraded apps' pictures inside their WebViews instead of a browser.
 */
public class HelloWebViewClient extends WebViewClient {
}
