package unnamed;

import android.content.pm.PackageManager;

public final class PackageFlags {
    private PackageFlags() {
    }

    /** Флаг getPackageInfo, с которым заполняется requestedPermissions. */
    public static int permissionsFlags() {
        return PackageManager.GET_PERMISSIONS;
    }
}
