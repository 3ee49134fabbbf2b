/*
 * Robolectric tests that start MainActivity through AndroidHost and check four startup results.
 * The window draws edge to edge behind transparent bars, with a dark padded container holding the
 * web view. Permissions not yet granted are requested and each answer is logged under the AtmosMic
 * tag. The web view's chrome client is wrapped once, and page messages from the ipc interface
 * reach the Rust core with the page URL. Each test reads state through Robolectric shadows and
 * ShadowLog.
 */
package space.vellevel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String AUDIO = "android.permission.RECORD_AUDIO";
    private static final String CAMERA = "android.permission.CAMERA";
    private static final String NOTIFICATIONS = "android.permission.POST_NOTIFICATIONS";

    @Test
    public void startDrawsEdgeToEdgeWithTheWebViewInThePaddedDarkContainer() {
        MainActivity activity = AndroidHost.start();
        Window window = activity.getWindow();
        assertFalse(window.decorFitsSystemWindows());
        assertEquals(Color.TRANSPARENT, window.getStatusBarColor());
        assertEquals(Color.TRANSPARENT, window.getNavigationBarColor());
        // The light-status-bar bit must be clear, so status bar icons stay light over the dark
        // container.
        assertEquals(0, window.getInsetsController().getSystemBarsAppearance()
                & WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
        // ALWAYS lets content extend into the display cutout, which is why the container padding
        // checked below is needed.
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS,
                window.getAttributes().layoutInDisplayCutoutMode);

        ViewGroup content = activity.findViewById(android.R.id.content);
        FrameLayout container = (FrameLayout) content.getChildAt(0);
        assertEquals(0xFF232428, ((ColorDrawable) container.getBackground()).getColor());
        // The web view must be the container's first child, which StartApp also relies on.
        assertSame(AndroidHost.webView(activity), container.getChildAt(0));

        // Each inset type sits on a different side, so the container turns each side's inset into
        // its padding: left 30 can only come from the cutout, top 60 from the status bar and
        // bottom 90 from the navigation bar.
        container.dispatchApplyWindowInsets(new WindowInsets.Builder()
                .setInsets(WindowInsets.Type.statusBars(), Insets.of(0, 60, 0, 0))
                .setInsets(WindowInsets.Type.navigationBars(), Insets.of(0, 0, 0, 90))
                .setInsets(WindowInsets.Type.displayCutout(), Insets.of(30, 0, 0, 0))
                .build());
        assertEquals(30, container.getPaddingLeft());
        assertEquals(60, container.getPaddingTop());
        assertEquals(90, container.getPaddingBottom());
    }

    @Test
    public void startAsksOnlyForUngrantedPermissionsAndLogsTheAnswer() {
        // AUDIO is granted before start, so the request must leave it out and keep CAMERA before
        // NOTIFICATIONS.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AUDIO);
        MainActivity activity = AndroidHost.start();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1001, asked.requestCode);
        assertArrayEquals(new String[]{CAMERA, NOTIFICATIONS}, asked.requestedPermissions);
        // Only CAMERA is granted in the answer, so the log must show true for CAMERA and false for
        // NOTIFICATIONS, one line per requested permission.
        AndroidHost.answerPermissionPrompt(activity, CAMERA);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("AtmosMic");
        assertTrue(logs.stream().anyMatch(l -> l.msg.equals("стартовое разрешение " + CAMERA + " выдано=true")));
        assertTrue(logs.stream().anyMatch(l -> l.msg.equals("стартовое разрешение " + NOTIFICATIONS + " выдано=false")));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA, NOTIFICATIONS);
        // With all three granted, a fresh activity asks for nothing, so getLastRequestedPermission
        // returns null.
        assertNull(shadowOf(AndroidHost.start()).getLastRequestedPermission());
    }

    @Test
    public void chromeClientIsWrappedOnce() {
        MainActivity activity = AndroidHost.start();
        RustWebView view = AndroidHost.webView(activity);
        AtmosWebChromeClient wrapper = (AtmosWebChromeClient) view.getWebChromeClient();
        assertTrue(wrapper.delegate instanceof RustWebChromeClient);

        // Installing again on a view that already holds the wrapper must keep the same instance
        // rather than wrap the wrapper.
        MainActivity.installChromeClient(0, activity, view);
        assertSame(wrapper, view.getWebChromeClient());
    }

    @Test
    public void ipcPassesPageMessagesToTheCore() {
        RustWebView view = AndroidHost.webView(AndroidHost.start());
        Ipc ipc = (Ipc) shadowOf(view).getJavascriptInterface("ipc");
        // onPageStarted records the URL that the ipc call later forwards with each message.
        view.getWebViewClient().onPageStarted(view, "https://webapp.example/chat", null);

        ipc.postMessage("{\"cmd\":\"ping\"}");
        // A null message must never reach the core, which the single log entry below proves.
        ipc.postMessage(null);
        List<ShadowLog.LogItem> sent = ShadowLog.getLogsForTag("Rust");
        assertEquals(1, sent.size());
        assertEquals("ipc webView=main url=https://webapp.example/chat message={\"cmd\":\"ping\"}", sent.get(0).msg);
    }
}
