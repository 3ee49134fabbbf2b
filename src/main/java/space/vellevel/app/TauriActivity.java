package space.vellevel.app;

import android.app.Activity;
import android.os.Bundle;

import unnamed.PermissionResultCallback;
import unnamed.RuntimeHelpers;

/**
 * Оболочка приложения вокруг WebView: создаёт его и передаёт наследнику, запрашивает
 * разрешения для страницы.
 */
public abstract class TauriActivity extends Activity {
    /** Код запроса разрешений для страницы; 1001 занят стартовым запросом MainActivity. */
    public static final int RUNTIME_PERMISSIONS_REQUEST = 1002;

    private PermissionResultCallback permissionCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RustWebViewClient webViewClient = new RustWebViewClient();
        RustWebView webView = new RustWebView(this, webViewClient, "main");
        webView.setWebChromeClient(new RustWebChromeClient(this, webView.getWebViewId()));
        setContentView(webView);
        onWebViewCreate(webView);
    }

    public void onWebViewCreate(RustWebView webView) {
    }

    public void requestRuntimePermissions(String[] permissions, PermissionResultCallback callback) {
        permissionCallback = callback;
        RuntimeHelpers.requestPermissions(this, permissions, RUNTIME_PERMISSIONS_REQUEST);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionResultCallback callback = permissionCallback;
        if (requestCode == RUNTIME_PERMISSIONS_REQUEST && callback != null) {
            permissionCallback = null;
            callback.onResult(permissions, grantResults);
        }
    }
}
