package unnamed;

import space.vellevel.app.MainActivity;
import space.vellevel.app.RustWebView;

/** Первая попытка обернуть WebChromeClient у созданного WebView. */
public final class WebViewTask implements Runnable {
    public final int kind;
    private final RustWebView view;
    private final MainActivity activity;

    public WebViewTask(int kind, RustWebView view, MainActivity activity) {
        this.kind = kind;
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void run() {
        MainActivity.installChromeClient(0, activity, view);
    }
}
