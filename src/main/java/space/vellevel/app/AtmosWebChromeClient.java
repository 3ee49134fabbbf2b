/*
 * Answers a WebView page's requests for microphone and camera by checking the app's Android
 * runtime permissions, and forwards every other callback to the wrapped delegate client. In
 * onPermissionRequest, a request is denied outright if its origin fails isTrustedOrigin or if it
 * lists no resources. It is answered at once if the needed permissions are already held. Otherwise
 * it joins pendingRequests, and a single system prompt is launched for the missing permissions of
 * the whole queue. respondToRequest grants only the resources whose permissions are held. The
 * queue and permissionPromptActive are public and are handed, via this, to the callback given to
 * the activity.
 */
package space.vellevel.app;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import unnamed.CollectionHelpers;
import unnamed.PermissionResultCallback;
import unnamed.RuntimeHelpers;
import unnamed.StringHelpers;

/**
 * Обёртка над WebChromeClient: решает запросы WebView на микрофон и камеру по системным
 * разрешениям приложения, остальные вызовы передаёт исходному клиенту.
 */
public final class AtmosWebChromeClient extends WebChromeClient {
    public final MainActivity activity;
    public final WebChromeClient delegate;

    // Запросы WebView, ждущие ответа на системный запрос разрешений.
    public final ArrayList<PermissionRequest> pendingRequests = new ArrayList<>();
    /**
     * Set to true just before the system prompt is launched. While it is true, onPermissionRequest
     * only queues new requests and never opens a second prompt.
     */
    public boolean permissionPromptActive = false;

    public AtmosWebChromeClient(MainActivity activity, WebChromeClient delegate) {
        this.activity = activity;
        this.delegate = delegate;
    }

    /** Доверенный источник: https на webapp.example с портом по умолчанию. */
    private static boolean isTrustedOrigin(Uri origin) {
        // Uri.getPort returns -1 when the URI has no explicit port, so both the bare https origin
        // and the same origin with :443 pass. Plain http, another host or a port such as 8443 is
        // rejected.
        return "https".equals(origin.getScheme())
            && "webapp.example".equals(origin.getHost())
            && (origin.getPort() == -1 || origin.getPort() == 443);
    }

    /** Системные разрешения, которых не хватает для указанных ресурсов WebView. */
    public final ArrayList<String> missingPermissions(String[] resources) {
        // Only AUDIO_CAPTURE and VIDEO_CAPTURE map to permissions. For example, [AUDIO, VIDEO,
        // AUDIO] becomes [RECORD_AUDIO, CAMERA] after deduplication, and only those not yet
        // granted are returned. An empty array gives an empty list.
        List<String> out = new ArrayList<>();
        for (String resource : resources) {
            String perm = null;
            if ("android.webkit.resource.AUDIO_CAPTURE".equals(resource)) {
                perm = "android.permission.RECORD_AUDIO";
            } else if ("android.webkit.resource.VIDEO_CAPTURE".equals(resource)) {
                perm = "android.permission.CAMERA";
            }
            // Прочие ресурсы системного разрешения не требуют.
            if (perm != null) out.add(perm);
        }
        ArrayList<String> missing = new ArrayList<>();
        // LinkedHashSet drops duplicates but keeps first-seen order, so each permission is checked
        // once.
        for (String perm : CollectionHelpers.toList(new LinkedHashSet<>(out))) {
            if (RuntimeHelpers.checkSelfPermission(activity, perm) != PackageManager.PERMISSION_GRANTED) missing.add(perm);
        }
        return missing;
    }

    /** Выдаёт ресурсы, на которые есть системные разрешения, иначе отклоняет запрос. */
    public final void respondToRequest(PermissionRequest request) {
        ArrayList<String> grant = new ArrayList<>();
        for (String resource : request.getResources()) {
            // PROTECTED_MEDIA_ID is granted without any system permission check.
            if ("android.webkit.resource.PROTECTED_MEDIA_ID".equals(resource)) {
                grant.add(resource);
                continue;
            }
            String perm = null;
            if ("android.webkit.resource.AUDIO_CAPTURE".equals(resource)) {
                perm = "android.permission.RECORD_AUDIO";
            } else if ("android.webkit.resource.VIDEO_CAPTURE".equals(resource)) {
                perm = "android.permission.CAMERA";
            }
            // Unknown resources are silently left out, so a grant can be partial. For example, a
            // request for AUDIO and VIDEO with only RECORD_AUDIO held grants just AUDIO.
            if (perm != null
                    && RuntimeHelpers.checkSelfPermission(activity, perm) == PackageManager.PERMISSION_GRANTED) {
                grant.add(resource);
            }
        }
        // The request is denied only when not one resource qualified. Otherwise the subset is
        // granted.
        if (grant.isEmpty()) {
            StringBuilder joined = new StringBuilder();
            int count = 0;
            for (String resource : request.getResources()) {
                // Pre-incrementing puts the separator before every element except the first.
                if (++count > 1) {
                    joined.append(", ");
                }
                StringHelpers.appendElement(joined, resource, null);
            }
            Log.w("AtmosMic", "отказ WebView: " + joined.toString());
            request.deny();
        } else {
            Log.i("AtmosMic", "выдано WebView: " + CollectionHelpers.joinToString(grant, null, 63));
            request.grant(grant.toArray(new String[0]));
        }
    }

    @Override
    public final void onPermissionRequest(final PermissionRequest request) {
        Uri origin = request.getOrigin();
        // The origin check runs before anything else, so a rejected origin never causes a system
        // prompt.
        if (!isTrustedOrigin(origin)) {
            Log.w("AtmosMic", "Запрос WebView отклонён: недоверенный источник");
            request.deny();
            return;
        }
        String[] resources = request.getResources();
        if (resources.length == 0) {
            request.deny();
            return;
        }
        // When everything is already held, the request bypasses the queue.
        if (missingPermissions(resources).isEmpty()) {
            respondToRequest(request);
            return;
        }
        // Запросы без нужных системных разрешений копятся и решаются после одного общего
        // системного запроса.
        pendingRequests.add(request);
        if (permissionPromptActive) return;
        // Builds the union of missing permissions across every queued request, not only the new
        // one, so one prompt covers them all.
        ArrayList<String> toAsk = new ArrayList<>();
        for (PermissionRequest pending : pendingRequests) {
            toAsk.addAll(missingPermissions(pending.getResources()));
        }
        List<String> missing = CollectionHelpers.toList(new LinkedHashSet<>(toAsk));
        if (missing.isEmpty()) {
            // Все нужные разрешения уже выданы — отвечаем на накопленные запросы.
            List<PermissionRequest> batch = CollectionHelpers.toList(pendingRequests);
            // Clearing before responding leaves the queue empty even if a response triggers
            // another callback.
            pendingRequests.clear();
            for (PermissionRequest pending : batch) respondToRequest(pending);
            return;
        }
        permissionPromptActive = true;
        Log.i("AtmosMic", "запрос системных разрешений: " + CollectionHelpers.joinToString(missing, null, 63));
        activity.requestRuntimePermissions(missing.toArray(new String[0]), new PermissionResultCallback(1, this));
    }

    @Override
    public final void onPermissionRequestCanceled(PermissionRequest request) {
        // Removing the request keeps a later batch response from answering a canceled request.
        // Removing one that is absent does nothing.
        pendingRequests.remove(request);
        delegate.onPermissionRequestCanceled(request);
    }

    @Override
    public final Bitmap getDefaultVideoPoster() {
        // From here on, each override passes straight to the delegate. onPermissionRequest is the
        // one callback not forwarded.
        return delegate.getDefaultVideoPoster();
    }

    @Override
    public final void onHideCustomView() {
        delegate.onHideCustomView();
    }

    @Override
    public final boolean onShowFileChooser(
            WebView webView,
            ValueCallback<Uri[]> filePathCallback,
            FileChooserParams fileChooserParams
    ) {
        return delegate.onShowFileChooser(webView, filePathCallback, fileChooserParams);
    }

    @Override
    public final void onReceivedTitle(WebView view, String title) {
        delegate.onReceivedTitle(view, title);
    }

    @Override
    public final boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return delegate.onJsConfirm(view, url, message, result);
    }

    @Override
    public final boolean onJsPrompt(
            WebView view,
            String url,
            String message,
            String defaultValue,
            JsPromptResult result
    ) {
        return delegate.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return delegate.onConsoleMessage(consoleMessage);
    }

    @Override
    public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return delegate.onJsAlert(view, url, message, result);
    }

    @Override
    public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        delegate.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    @Override
    public final void onShowCustomView(View view, CustomViewCallback callback) {
        delegate.onShowCustomView(view, callback);
    }
}
