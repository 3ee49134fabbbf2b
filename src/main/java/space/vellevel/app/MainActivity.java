/*
 * Sets up edge-to-edge drawing and asks for microphone, camera and, on newer systems, notification
 * permissions at startup. It also wraps each WebView's chrome client in AtmosWebChromeClient.
 * installChromeClient keeps retrying until the WebView has a client. setContentView places the
 * content in a colored container with an insets listener.
 */
package space.vellevel.app;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

import java.util.ArrayList;

import unnamed.ArrayCollection;
import unnamed.BarStyle;
import unnamed.EdgeToEdgeApi26;
import unnamed.EdgeToEdgeApi28;
import unnamed.EdgeToEdgeApi29;
import unnamed.EdgeToEdgeApi30;
import unnamed.EdgeToEdgeBase;
import unnamed.EdgeToEdgeLegacy;
import unnamed.InsetsListener;
import unnamed.InstallChromeClientTask;
import unnamed.RuntimeHelpers;
import unnamed.ViewInsetsHelper;
import unnamed.WebViewTask;

/**
 * Главная activity: edge-to-edge, стартовый запрос разрешений и установка AtmosWebChromeClient
 * в WebView.
 */
public final class MainActivity extends TauriActivity {
    public static final int INITIAL_STATE = 0;

    /** Оборачивает WebChromeClient у WebView; пока клиента нет, повторяет попытку позже. */
    public static final void installChromeClient(int attempt, MainActivity activity, RustWebView view) {
        // getWebChromeClient exists only from API 26. Below that, a fresh RustWebChromeClient is
        // built instead of reading the current one.
        WebChromeClient chromeClient;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            chromeClient = view.getWebChromeClient();
        } else {
            chromeClient = new RustWebChromeClient(activity, view.getWebViewId());
        }
        if (chromeClient == null) {
            // Another try is scheduled only while attempt is under 20. Each one is posted 100 ms
            // later with the attempt value passed to InstallChromeClientTask.
            if (attempt < 20) {
                view.postDelayed(new InstallChromeClientTask(attempt, activity, view), 100L);
                return;
            }
            Log.e("AtmosMic", "Не удалось установить AtmosWebChromeClient");
            return;
        }
        // Without this check, a second call would wrap an AtmosWebChromeClient inside another one.
        if (!(chromeClient instanceof AtmosWebChromeClient)) {
            view.setWebChromeClient(new AtmosWebChromeClient(activity, chromeClient));
            Log.i("AtmosMic", "WebChromeClient обёрнут: микрофон/камера через AtmosWebChromeClient");
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Edge-to-edge: системные панели рисуются поверх контента.
        BarStyle statusBarStyle = new BarStyle();
        BarStyle navigationBarStyle = new BarStyle();
        View decorView = getWindow().getDecorView();
        int sdk = Build.VERSION.SDK_INT;
        EdgeToEdgeBase edgeToEdge;
        // The newest matching API level is tested first, so each device gets the most specific
        // implementation.
        if (sdk >= Build.VERSION_CODES.R) {
            edgeToEdge = new EdgeToEdgeApi30();
        } else if (sdk >= Build.VERSION_CODES.Q) {
            edgeToEdge = new EdgeToEdgeApi29();
        } else if (sdk >= Build.VERSION_CODES.P) {
            edgeToEdge = new EdgeToEdgeApi28();
        } else if (sdk >= Build.VERSION_CODES.O) {
            edgeToEdge = new EdgeToEdgeApi26();
        } else {
            edgeToEdge = new EdgeToEdgeLegacy();
        }
        // The window is configured before super.onCreate runs.
        edgeToEdge.setUp(statusBarStyle, navigationBarStyle, getWindow(), decorView, true, true);
        edgeToEdge.adjustCutoutMode(getWindow());
        super.onCreate(savedInstanceState);

        // Микрофон и камера запрашиваются при старте, до запроса из WebView.
        final String[] requestedPermissions =
            new String[]{"android.permission.RECORD_AUDIO", "android.permission.CAMERA"};
        ArrayList<String> perms = new ArrayList<>(new ArrayCollection(requestedPermissions, true));
        // POST_NOTIFICATIONS is a runtime permission only from API 33, so it is added only there.
        if (sdk >= Build.VERSION_CODES.TIRAMISU) perms.add("android.permission.POST_NOTIFICATIONS");
        ArrayList<String> ungranted = new ArrayList<>();
        for (String perm : perms) {
            if (RuntimeHelpers.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) ungranted.add(perm);
        }
        // Only ungranted permissions are requested, and nothing is requested when all are held.
        // The code 1001 ties the result to the branch in onRequestPermissionsResult.
        if (!ungranted.isEmpty()) RuntimeHelpers.requestPermissions(this, ungranted.toArray(new String[0]), 1001);
    }

    @Override
    public final void onWebViewCreate(RustWebView webView) {
        webView.post(new WebViewTask(2, webView, this));
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1001) {
            int index = 0;
            for (String perm : permissions) {
                // The bounds check covers a results array shorter than permissions. For example,
                // with two permissions and an empty grantResults, both are logged as not granted.
                // This branch only logs and decides nothing.
                Integer result = (index >= 0 && index < grantResults.length) ? grantResults[index] : null;
                Log.i("AtmosMic", "стартовое разрешение " + perm + " выдано=" + (result != null && result.intValue() == PackageManager.PERMISSION_GRANTED));
                index++;
            }
        }
    }

    @Override
    public void setContentView(View view) {
        // A null view goes to the parent unwrapped.
        if (view != null) {
            FrameLayout container = new FrameLayout(this);
            container.setBackgroundColor(0xFF232428); // фон под системными панелями
            container.addView(view, android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);

            InsetsListener insetsListener = new InsetsListener(13);
            ViewInsetsHelper.setOnApplyWindowInsetsListener(container, insetsListener);

            view = container;
        }
        super.setContentView(view);
    }
}
