// Stand-in for the host's plugin base class (the plugin runtime is not in this repository): the
// host creates a plugin with its activity and hands it the web view through load.
package app.tauri.plugin;

import android.app.Activity;
import android.webkit.WebView;

public abstract class Plugin {
    public Plugin(Activity activity) {
    }

    public void load(WebView webView) {
    }
}
