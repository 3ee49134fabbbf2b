package space.vellevel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;

import app.tauri.plugin.Invoke;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AtmosUpdaterPluginTest {
    private static final byte[] APK = "PK fake apk body".getBytes(StandardCharsets.UTF_8);

    private HttpServer server;
    private String base;
    private MainActivity activity;
    private RustWebView webView;
    private AtmosUpdaterPlugin plugin;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/atmos.apk");
            exchange.sendResponseHeaders(found ? 200 : 404, found ? APK.length : -1);
            try (OutputStream body = exchange.getResponseBody()) {
                if (found) body.write(APK);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();

        activity = AndroidHost.start();
        AndroidHost.answerPermissionPrompt(activity);
        webView = AndroidHost.webView(activity);
        plugin = new AtmosUpdaterPlugin(activity);
        plugin.load(webView);
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private Invoke install(String args) throws InterruptedException {
        Invoke invoke = new Invoke(args);
        plugin.install(invoke);
        for (int i = 0; i < 1000 && !invoke.isAnswered(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no answer", invoke.isAnswered());
        return invoke;
    }

    private void assertSettingsOpened() {
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        assertEquals("package:space.vellevel.app", settings.getDataString());
    }

    private File[] updates() {
        File[] files = new File(activity.getCacheDir(), "updates").listFiles();
        return files != null ? files : new File[0];
    }

    @Test
    public void deviceInfoReportsAbiSdkAndInstallPermission() throws Exception {
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        Invoke invoke = new Invoke("{}");
        plugin.deviceInfo(invoke);
        assertEquals(Build.SUPPORTED_ABIS[0], invoke.getData().getString("abi"));
        assertEquals(35, invoke.getData().getInt("sdk"));
        assertTrue(invoke.getData().getBoolean("canInstall"));
    }

    @Test
    public void installWithoutPermissionOpensSettingsAndRejects() {
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(false);
        Invoke invoke = new Invoke("{\"url\":\"" + base + "/atmos.apk\"}");
        plugin.install(invoke);
        assertEquals("install-permission", invoke.getError());
        assertSettingsOpened();
    }

    @Test
    public void installDownloadsChecksAndLaunchesTheInstaller() throws Exception {
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        String sha = "  " + sha256Hex(APK).toUpperCase() + " ";
        Invoke invoke = install("{\"url\":\"" + base + "/atmos.apk\",\"sha256\":\"" + sha
                + "\",\"version\":\"1.2 beta\",\"extra\":1}");
        assertNull(invoke.getError(), invoke.getError());
        assertTrue(invoke.getData().getBoolean("launched"));

        File apk = new File(new File(activity.getCacheDir(), "updates"), "atmos-1.2_beta.apk");
        assertTrue(java.util.Arrays.equals(APK, Files.readAllBytes(apk.toPath())));
        assertEquals("window.__atmosOtaProgress&&window.__atmosOtaProgress(100," + APK.length + "," + APK.length + ");",
                shadowOf(webView).getLastEvaluatedJavascript());

        Intent installer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals("content://space.vellevel.app.fileprovider" + apk.getAbsolutePath(), installer.getDataString());
        assertTrue((installer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void failedDownloadsRejectAndLeaveNoFile() throws Exception {
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        String[][] cases = {
            {"{\"url\":\"" + base + "/atmos.apk\",\"sha256\":\"" + "0".repeat(64) + "\"}", "Контрольная сумма не совпала — файл повреждён"},
            {"{\"url\":\"" + base + "/missing.apk\",\"sha256\":\"" + "0".repeat(64) + "\"}", "Сервер вернул HTTP 404"},
            {"{\"url\":\"" + base + "/atmos.apk\"}", "Ссылка http без контрольной суммы SHA-256"},
            {"{\"version\":\"2.0\"}", "property url has not been initialized"},
        };
        for (String[] c : cases) {
            Invoke invoke = install(c[0]);
            assertEquals("download-failed", invoke.getError());
            assertEquals(c[1], invoke.getErrorDetail());
            assertEquals(0, updates().length);
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void openInstallSettingsStartsTheSettings() {
        Invoke invoke = new Invoke("{}");
        plugin.openInstallSettings(invoke);
        assertTrue(invoke.isAnswered());
        assertNull(invoke.getError());
        assertSettingsOpened();
    }

    private static String sha256Hex(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : java.security.MessageDigest.getInstance("SHA-256").digest(data)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
