/*
 * Launches MainActivity through Robolectric's full setup and prints, without asserting, what
 * resulted: the container's class and colour, each child it holds, the window's edge-to-edge
 * settings, the permissions requested at start, the web view's chrome client class and every
 * AtmosMic log line.
 */
package space.vellevel.app;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: Android (here Robolectric) launches MainActivity, and this prints what a person
 * would see and what the app did. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs anything posted to the main looper during setup, so the printed state includes
        // deferred work.
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup content = activity.findViewById(android.R.id.content);
        View container = content.getChildAt(0);
        System.out.println("content view: " + container.getClass().getName()
                + String.format(" colour #%08X", ((ColorDrawable) container.getBackground()).getColor()));
        ViewGroup group = (ViewGroup) container;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            System.out.println("  holds: " + child.getClass().getName()
                    + (child instanceof RustWebView ? " id=" + ((RustWebView) child).getWebViewId() : ""));
        }

        Window window = activity.getWindow();
        System.out.println("edge-to-edge: decor fits system windows=" + window.decorFitsSystemWindows()
                + String.format(", status bar #%08X, navigation bar #%08X",
                        window.getStatusBarColor(), window.getNavigationBarColor())
                + ", cutout mode=" + window.getAttributes().layoutInDisplayCutoutMode);

        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        System.out.println("permissions asked at start: "
                + (asked == null ? "none" : String.join(", ", asked.requestedPermissions)
                        + " (request code " + asked.requestCode + ")"));

        // Casts the container's first child, which MainActivityTest checks is the web view.
        WebView webView = (WebView) group.getChildAt(0);
        System.out.println("web view chrome client: " + webView.getWebChromeClient().getClass().getName());
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AtmosMic")) {
            System.out.println("log AtmosMic: " + item.msg);
        }
    }
}
