package space.vellevel.app;

import android.content.Context;
import android.webkit.WebView;

/** WebView приложения: свой id и мост IPC `window.ipc`. */
public class RustWebView extends WebView {
    private final String webViewId;

    public RustWebView(Context context, RustWebViewClient client, String webViewId) {
        super(context);
        this.webViewId = webViewId;
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(client);
        addJavascriptInterface(new Ipc(this, client), "ipc");
    }

    public String getWebViewId() {
        return webViewId;
    }
}
