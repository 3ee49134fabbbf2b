package unnamed;

import android.webkit.PermissionRequest;

import java.util.List;

import space.vellevel.app.AtmosWebChromeClient;

/** Ответ системы на запрос разрешений: решает все накопленные запросы WebView. */
public final class PermissionResultCallback {
    public final int kind;
    private final AtmosWebChromeClient client;

    public PermissionResultCallback(int kind, AtmosWebChromeClient client) {
        this.kind = kind;
        this.client = client;
    }

    /** Each queued request is answered by what the app holds now, so the results are not read. */
    public void onResult(String[] permissions, int[] grantResults) {
        client.permissionPromptActive = false;
        List<PermissionRequest> batch = CollectionHelpers.toList(client.pendingRequests);
        client.pendingRequests.clear();
        for (PermissionRequest request : batch) client.respondToRequest(request);
    }
}
