package unnamed;

import space.vellevel.app.MainActivity;
import space.vellevel.app.RustWebView;

/** Повтор установки WebChromeClient со следующей попыткой. */
public final class InstallChromeClientTask implements Runnable {
    private final int attempt;
    private final MainActivity activity;
    private final RustWebView view;

    public InstallChromeClientTask(int attempt, MainActivity activity, RustWebView view) {
        this.attempt = attempt;
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void run() {
        MainActivity.installChromeClient(attempt + 1, activity, view);
    }
}
