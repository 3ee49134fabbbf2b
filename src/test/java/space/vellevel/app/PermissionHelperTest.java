/*
 * Checks PermissionHelper against the app manifest and Robolectric's grant state:
 * isDeclaredPermission answers from the permissions the manifest lists, and areAllGranted is true
 * only once every permission in the array is granted.
 */
package space.vellevel.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {
    private static final String AUDIO = "android.permission.RECORD_AUDIO";
    private static final String CAMERA = "android.permission.CAMERA";

    @Test
    public void declaredPermissionsComeFromTheManifest() {
        Application app = RuntimeEnvironment.getApplication();
        // Passes only while the manifest declares REQUEST_INSTALL_PACKAGES and leaves out
        // READ_CONTACTS.
        assertTrue(PermissionHelper.isDeclaredPermission(app, "android.permission.REQUEST_INSTALL_PACKAGES"));
        assertFalse(PermissionHelper.isDeclaredPermission(app, "android.permission.READ_CONTACTS"));
    }

    @Test
    public void allGrantedOnlyWhenEveryPermissionIs() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(AUDIO);
        // With AUDIO granted and CAMERA not, one missing grant is enough to give false.
        assertFalse(PermissionHelper.areAllGranted(app, new String[]{AUDIO, CAMERA}));
        shadowOf(app).grantPermissions(CAMERA);
        assertTrue(PermissionHelper.areAllGranted(app, new String[]{AUDIO, CAMERA}));
        // An empty array yields true even with a null context, so no context lookup may happen
        // before the first permission is checked.
        assertTrue(PermissionHelper.areAllGranted(null, new String[0]));
    }
}
