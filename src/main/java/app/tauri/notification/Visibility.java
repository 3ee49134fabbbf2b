package app.tauri.notification;

import android.app.Notification;

/** Видимость на экране блокировки; d — значение Notification.VISIBILITY_*. */
public enum Visibility {
    Secret(Notification.VISIBILITY_SECRET),
    Private(Notification.VISIBILITY_PRIVATE),
    Public(Notification.VISIBILITY_PUBLIC);

    public final int d;

    Visibility(int d) {
        this.d = d;
    }
}
