/*
 * Exposes postMessage to page JavaScript and hands each non-null string to Rust.ipc. The string
 * travels with this WebView's id and the client's currentUrl as it stands at call time.
 */
package space.vellevel.app;

import android.webkit.JavascriptInterface;

/**
 * Мост IPC: строки, переданные из JS в `postMessage`, уходят в Rust.
 */
public final class Ipc {
    public final RustWebView webView;
    public final RustWebViewClient webViewClient;

    public Ipc(RustWebView webView, RustWebViewClient webViewClient) {
        this.webView = webView;
        this.webViewClient = webViewClient;
    }

    @JavascriptInterface
    public final void postMessage(String message) {
        if (message != null) {
            Rust.ipc(webView.getWebViewId(), webViewClient.currentUrl, message);
        }
    }
}
