// Stand-in for the host's logger (the plugin runtime is not in this repository): writes to
// Android's log.
package app.tauri;

import android.util.Log;

public final class Logger {
    public static final class Companion {
        public static void a(String message) {
            Log.w("Host", message);
        }
    }
}
