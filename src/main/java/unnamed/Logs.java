package unnamed;

import android.util.Log;

/** Журнал обновления. */
public final class Logs {
    public static final String TAG = "AtmosUpdater";

    private Logs() {
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }
}
