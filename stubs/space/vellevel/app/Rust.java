// Stand-in for the app's native core (not in this repository): writes what the page sent
// through IPC to Android's log, so that a run can show it.
package space.vellevel.app;

import android.util.Log;

public final class Rust {
    private Rust() {
    }

    public static void ipc(String webViewId, String url, String message) {
        Log.i("Rust", "ipc webView=" + webViewId + " url=" + url + " message=" + message);
    }
}
