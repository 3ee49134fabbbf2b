package space.vellevel.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AtmosWebChromeClientTest {
    private static final String AUDIO = PermissionRequest.RESOURCE_AUDIO_CAPTURE;
    private static final String VIDEO = PermissionRequest.RESOURCE_VIDEO_CAPTURE;
    private static final String TRUSTED = "https://webapp.example";

    /** A page's request, as the WebView hands it to the chrome client. */
    private static final class PageRequest extends PermissionRequest {
        final Uri origin;
        final String[] resources;
        String[] granted;
        boolean denied;

        PageRequest(String origin, String... resources) {
            this.origin = Uri.parse(origin);
            this.resources = resources;
        }

        @Override public Uri getOrigin() { return origin; }
        @Override public String[] getResources() { return resources; }
        @Override public void grant(String[] resources) { granted = resources; }
        @Override public void deny() { denied = true; }
    }

    private MainActivity activity;
    private RustWebView view;
    private AtmosWebChromeClient client;

    @Before
    public void startApp() {
        activity = AndroidHost.start();
        AndroidHost.answerPermissionPrompt(activity);
        view = AndroidHost.webView(activity);
        client = (AtmosWebChromeClient) view.getWebChromeClient();
    }

    @Test
    public void untrustedOriginsAndEmptyRequestsAreDeniedWithoutPrompt() {
        ShadowActivity.PermissionsRequest startPrompt = shadowOf(activity).getLastRequestedPermission();
        for (String origin : new String[]{"https://evil.example", "http://webapp.example", "https://webapp.example:8443"}) {
            PageRequest request = new PageRequest(origin, AUDIO);
            client.onPermissionRequest(request);
            assertTrue(origin, request.denied);
        }
        PageRequest empty = new PageRequest(TRUSTED);
        client.onPermissionRequest(empty);
        assertTrue(empty.denied);
        assertSame(startPrompt, shadowOf(activity).getLastRequestedPermission());
        assertTrue(client.pendingRequests.isEmpty());
    }

    @Test
    public void heldPermissionsAreGrantedAtOnce() {
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions("android.permission.RECORD_AUDIO", "android.permission.CAMERA");
        PageRequest both = new PageRequest(TRUSTED + ":443", AUDIO, VIDEO, PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID);
        client.onPermissionRequest(both);
        assertArrayEquals(new String[]{AUDIO, VIDEO, PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID}, both.granted);
        assertFalse(client.permissionPromptActive);
    }

    @Test
    public void missingPermissionsWaitForOneSystemPrompt() {
        PageRequest call = new PageRequest(TRUSTED, AUDIO, VIDEO);
        PageRequest camera = new PageRequest(TRUSTED, VIDEO);
        client.onPermissionRequest(call);
        ShadowActivity.PermissionsRequest prompt = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{"android.permission.RECORD_AUDIO", "android.permission.CAMERA"},
                prompt.requestedPermissions);
        client.onPermissionRequest(camera);
        assertSame(prompt, shadowOf(activity).getLastRequestedPermission());
        assertEquals(2, client.pendingRequests.size());
        assertNull(call.granted);

        AndroidHost.answerPermissionPrompt(activity, "android.permission.RECORD_AUDIO");
        assertArrayEquals(new String[]{AUDIO}, call.granted);
        assertTrue(camera.denied);
        assertTrue(client.pendingRequests.isEmpty());
        assertFalse(client.permissionPromptActive);
    }

    @Test
    public void cancelLeavesTheQueueAndOtherCallbacksReachTheWrappedClient() {
        final Object[] seen = new Object[2];
        view.setWebChromeClient(new WebChromeClient() {
            @Override public void onPermissionRequestCanceled(PermissionRequest request) { seen[0] = request; }
            @Override public boolean onJsAlert(WebView v, String url, String message, JsResult result) {
                seen[1] = message;
                return true;
            }
        });
        MainActivity.installChromeClient(0, activity, view);
        client = (AtmosWebChromeClient) view.getWebChromeClient();

        PageRequest request = new PageRequest(TRUSTED, AUDIO);
        client.onPermissionRequest(request);
        client.onPermissionRequestCanceled(request);
        assertTrue(client.pendingRequests.isEmpty());
        assertSame(request, seen[0]);
        assertTrue(client.onJsAlert(view, TRUSTED, "hi", null));
        assertEquals("hi", seen[1]);
    }
}
