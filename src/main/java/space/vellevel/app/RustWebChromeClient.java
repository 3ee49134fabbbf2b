package space.vellevel.app;

import android.app.Activity;
import android.webkit.WebChromeClient;

/** Исходный WebChromeClient оболочки; MainActivity оборачивает его в AtmosWebChromeClient. */
public class RustWebChromeClient extends WebChromeClient {
    public final Activity activity;
    public final String webViewId;

    public RustWebChromeClient(Activity activity, String webViewId) {
        this.activity = activity;
        this.webViewId = webViewId;
    }
}
