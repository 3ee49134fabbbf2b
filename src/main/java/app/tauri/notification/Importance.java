package app.tauri.notification;

import android.app.NotificationManager;

/** Важность канала; value — значение NotificationManager.IMPORTANCE_*. */
public enum Importance {
    None(NotificationManager.IMPORTANCE_NONE),
    Min(NotificationManager.IMPORTANCE_MIN),
    Low(NotificationManager.IMPORTANCE_LOW),
    Default(NotificationManager.IMPORTANCE_DEFAULT),
    High(NotificationManager.IMPORTANCE_HIGH);

    public final int value;

    Importance(int value) {
        this.value = value;
    }
}
