package unnamed;

import android.app.Activity;
import android.content.Context;

/** Проверка и запрос разрешений во время работы, ошибка неинициализированного свойства. */
public final class RuntimeHelpers {
    private RuntimeHelpers() {
    }

    /** 0 (PERMISSION_GRANTED), если разрешение выдано. */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }

    public static void throwUninitialized(String name) {
        throw new IllegalStateException("property " + name + " has not been initialized");
    }
}
