/*
 * Static checks on the app's own permissions. isDeclaredPermission looks up the permissions the
 * package requests in its manifest, and areAllGranted tests runtime grants in order.
 */
package space.vellevel.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.ArrayHelpers;
import unnamed.PackageFlags;
import unnamed.RuntimeHelpers;

/**
 * Проверки разрешений приложения.
 */
public final class PermissionHelper {

    /**
     * Объявлено ли разрешение в манифесте приложения.
     */
    public static boolean isDeclaredPermission(Context context, String permission) {
        // A null context fails here with NullPointerException.
        context.getClass();
        String[] requestedPerms;
        try {
            PackageInfo pInfo;
            final PackageManager pManager = context.getPackageManager();

            // From API 33 the flags come from PackageFlags.permissionsFlags(). Older levels pass
            // GET_PERMISSIONS, which fills requestedPermissions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                pInfo = pManager.getPackageInfo(context.getPackageName(), PackageFlags.permissionsFlags());
            } else {
                pInfo = pManager.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            }

            if (pInfo != null) {
                requestedPerms = pInfo.requestedPermissions;
            } else {
                requestedPerms = null;
            }
        } catch (Exception unused) {
            // Any lookup failure, such as an unknown package name, is treated as "not declared".
            requestedPerms = null;
        }

        if (requestedPerms != null && requestedPerms.length != 0) {
            List<String> declared = ArrayHelpers.asList(Arrays.copyOf(requestedPerms, requestedPerms.length));
            // The permission must match exactly. A missing or empty list returns false.
            if (new ArrayList<>(declared).contains(permission)) {
                return true;
            }
        }
        return false;
    }

    public static boolean areAllGranted(Context context, String[] requestedPerms) {
        // Stops at the first permission whose check is not PERMISSION_GRANTED. An empty array
        // returns true without touching context.
        for (String perm : requestedPerms) {
            // This null check on context runs once per element, so it is never reached for an
            // empty array.
            context.getClass();
            if (RuntimeHelpers.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }
}
