package app.tauri.notification;

import android.app.Notification;

/** Видимость на экране блокировки; value — значение Notification.VISIBILITY_*. */
public enum Visibility {
    Secret(Notification.VISIBILITY_SECRET),
    Private(Notification.VISIBILITY_PRIVATE),
    Public(Notification.VISIBILITY_PUBLIC);

    public final int value;

    Visibility(int value) {
        this.value = value;
    }
}
