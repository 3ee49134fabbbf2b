/*
 * Lets the web layer query device install capability, then download an APK and hand it to the
 * system package installer. install checks the per-app install permission, opening the
 * unknown-sources settings screen when it is missing, and queues the download on a single
 * background thread. The download streams into cache/updates, hashing as it goes and pushing
 * throttled progress into the WebView. Once the SHA-256 is checked, launchInstaller shares the
 * file through a FileProvider and starts the installer on the UI thread. Any failure in this chain
 * empties the updates directory.
 */
package space.vellevel.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.webkit.WebView;

import androidx.core.content.FileProvider;

import app.tauri.annotation.Command;
import app.tauri.annotation.TauriPlugin;
import app.tauri.plugin.Invoke;
import app.tauri.plugin.JSObject;
import app.tauri.plugin.Plugin;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.Logs;
import unnamed.Formatter;
import unnamed.StringUtils;

/**
 * Обновление Android-клиента: загрузка APK и запуск системного установщика.
 */
@TauriPlugin
public final class AtmosUpdaterPlugin extends Plugin {

    private final Activity activity;
    /**
     * One thread runs queued installs one after another, so two downloads never race on the shared
     * updates directory that each download empties first.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    /**
     * Set in load and read on the UI thread by reportProgress; while it is null, progress messages
     * are dropped.
     */
    private WebView webView;

    public AtmosUpdaterPlugin(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void load(WebView webView) {
        this.webView = webView;
    }

    @Command
    public void deviceInfo(Invoke invoke) {
        JSObject obj = new JSObject();
        // The first SUPPORTED_ABIS entry is the device's preferred ABI; an empty array reports
        // "unknown".
        String abi = Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : null;
        obj.put("abi", abi != null ? abi : "unknown");
        obj.put("sdk", Build.VERSION.SDK_INT);
        obj.put("canInstall", canInstallPackages());
        invoke.d(obj);
    }

    @Command
    public void install(Invoke invoke) {
        OtaInstallArgs args = invoke.d.j(OtaInstallArgs.class, invoke.c);

        // Failure to open the settings screen is ignored, so the "install-permission" code still
        // reaches invoke.b.
        if (!canInstallPackages()) {
            try {
                openUnknownSourcesSettings();
            } catch (Exception ignored) {
            }
            invoke.b(
                "install-permission",
                "Разрешите установку из этого источника и повторите",
                null
            );
            return;
        }

        // The calling thread returns at once; results come back later through runOnUiThread.
        worker.execute(() -> downloadAndLaunch(args, invoke));
    }

    @Command
    public void openInstallSettings(Invoke invoke) {
        try {
            openUnknownSourcesSettings();
            invoke.c();
        } catch (Exception error) {
            String message = error.getMessage();
            invoke.b(
                message != null
                    ? message
                    : "Не удалось открыть настройки установки",
                null,
                null
            );
        }
    }

    private void downloadAndLaunch(OtaInstallArgs args, Invoke invoke) {
        try {
            File apkFile = download(args);
            launchInstaller(apkFile, invoke);
        } catch (Exception error) {
            // Whether the URL is bad, the HTTP status is wrong, the checksum mismatches or the URI
            // fails, the directory is emptied so no partial or corrupt APK remains.
            deleteDownloadedFiles();
            String message = error.getMessage();
            String reason = message != null ? message : "Не удалось скачать обновление";
            activity.runOnUiThread(() -> invoke.b("download-failed", reason, error));
        }
    }

    private File download(OtaInstallArgs args)
        throws IOException, NoSuchAlgorithmException {
        URL url = new URL(args.getUrl());
        // Only http and https pass; schemes such as file or content are rejected.
        String protocol = url.getProtocol().toLowerCase(Locale.ROOT);
        if (!"https".equals(protocol) && !"http".equals(protocol)) {
            Logs.warn("Неподдерживаемая ссылка на обновление");
            throw new IllegalStateException("Неподдерживаемая ссылка на обновление");
        }
        // Без TLS целостность APK держится только на контрольной сумме.
        String givenSha = args.getSha256();
        // Plain http must carry a non-blank SHA-256, while https may omit it.
        if ("http".equals(protocol) && (givenSha == null || StringUtils.trim(givenSha).length() == 0)) {
            throw new IllegalStateException("Ссылка http без контрольной суммы SHA-256");
        }

        File cacheRoot = new File(activity.getCacheDir(), "updates");
        if (!cacheRoot.exists() && !cacheRoot.mkdirs()) {
            Logs.error("Не удалось создать каталог для загрузки");
            throw new IllegalStateException("Не удалось создать каталог для загрузки");
        }
        // Each download first clears earlier files so only one APK is kept; delete failures are
        // ignored.
        File[] staleFiles = cacheRoot.listFiles();
        if (staleFiles != null) {
            for (File stale : staleFiles) {
                //noinspection ResultOfMethodCallIgnored
                stale.delete();
            }
        }

        String version = args.getVersion();
        if (version == null) {
            version = "latest";
        }
        // For example, "1.2.3 beta/2" becomes "1.2.3_beta_2", giving atmos-1.2.3_beta_2.apk; a
        // null version gives atmos-latest.apk.
        String safeTag = version.replaceAll("[^0-9A-Za-z._-]", "_");
        File target = new File(cacheRoot, Formatter.concat("atmos-", safeTag, ".apk"));

        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(30_000);
        connection.setReadTimeout(60_000);
        connection.setInstanceFollowRedirects(true);
        connection.setRequestProperty("User-Agent", "Atmos-Android-Updater");
        // Явно просим APK.
        connection.setRequestProperty(
            "Accept",
            "application/vnd.android.package-archive,*/*"
        );

        try {
            int status = connection.getResponseCode();
            // Only 2xx is accepted; a 304 or 404 throws with the status in the message.
            if (status < 200 || status >= 300) {
                throw new IllegalStateException(
                    "Сервер вернул HTTP " + status
                );
            }

            // This is -1 when the server sends no length, and reportProgress then reports percent
            // -1.
            long contentLength = connection.getContentLengthLong();
            MessageDigest digest = MessageDigest.getInstance("SHA-256");

            try (
                InputStream input = connection.getInputStream();
                FileOutputStream output = new FileOutputStream(target)
            ) {
                byte[] buffer = new byte[65_536];
                long downloaded = 0L;
                int read;
                long lastEmit = 0L;
                // Each chunk is written and hashed in the same pass, so the file is never reread.
                // Progress is throttled to one message per 150 ms, and because lastEmit starts at
                // 0 the first chunk always reports.
                while ((read = input.read(buffer)) > 0) {
                    output.write(buffer, 0, read);
                    digest.update(buffer, 0, read);
                    downloaded += read;
                    long now = System.currentTimeMillis();
                    if (now - lastEmit >= 150L) {
                        reportProgress(downloaded, contentLength);
                        lastEmit = now;
                    }
                }
                // A final report is always sent; with an unknown length, total equals downloaded,
                // so the last percent is 100.
                reportProgress(
                    downloaded,
                    contentLength > 0L ? contentLength : downloaded
                );
            }

            String expectedSha = args.getSha256();
            // The expected hash is trimmed and lowercased so uppercase hex still matches. A blank
            // or null value skips verification.
            String normalized = expectedSha != null
                ? StringUtils.trim(expectedSha).toString().toLowerCase(Locale.ROOT)
                : null;
            if (normalized != null && !normalized.isEmpty()) {
                StringBuilder actual = new StringBuilder();
                for (byte b : digest.digest()) {
                    // b & 0xFF turns a signed byte such as -1 into 255, written "ff"; SHA-256
                    // yields 64 hex characters.
                    actual.append(String.format("%02x", b & 0xFF));
                }
                if (!actual.toString().equals(normalized)) {
                    //noinspection ResultOfMethodCallIgnored
                    target.delete();
                    throw new IllegalStateException(
                        "Контрольная сумма не совпала — файл повреждён"
                    );
                }
            }

            // An empty body with no checksum is still rejected here.
            if (!target.isFile() || target.length() == 0L) {
                throw new IllegalStateException("Скачанный файл пуст");
            }
        } finally {
            // The connection is released on success and on every exception.
            connection.disconnect();
        }

        return target;
    }

    private void launchInstaller(File apkFile, Invoke invoke) {
        // getUriForFile needs a provider declared under this authority whose paths cover the
        // updates cache directory; otherwise it throws, and the catch in downloadAndLaunch handles
        // it.
        Uri uri = FileProvider.getUriForFile(
            activity,
            activity.getPackageName() + ".fileprovider",
            apkFile
        );
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI, which it could not read from the
        // app's private cache otherwise.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // "launched" only means the installer screen was started, not that the update was
        // installed.
        activity.runOnUiThread(() -> {
            try {
                activity.startActivity(intent);
                JSObject result = new JSObject();
                result.put("launched", true);
                invoke.d(result);
            } catch (Exception error) {
                String message = error.getMessage();
                invoke.b(
                    "installer-failed",
                    message != null
                        ? message
                        : "Системный установщик не найден",
                    null
                );
            }
        });
    }

    private boolean canInstallPackages() {
        // Before API 26 there is no per-app install permission to check, so true is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return activity.getPackageManager().canRequestPackageInstalls();
        }
        return true;
    }

    private void openUnknownSourcesSettings() {
        // Below API 26 nothing is opened and no error is raised.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        Intent intent = new Intent(
            Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
            Uri.parse("package:" + activity.getPackageName())
        );
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    private void deleteDownloadedFiles() {
        File cacheRoot = new File(activity.getCacheDir(), "updates");
        File[] files = cacheRoot.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            //noinspection ResultOfMethodCallIgnored
            file.delete();
        }
    }

    private void reportProgress(long downloaded, long total) {
        activity.runOnUiThread(() -> {
            // The multiplication is done in long so large sizes don't overflow; for example,
            // 2500000 of 10000000 gives 25.
            int percent = total > 0L
                ? (int) ((downloaded * 100L) / total)
                : -1;
            WebView view = webView;
            if (view == null) {
                return;
            }
            // The guard calls window.__atmosOtaProgress(percent, downloaded, total) only if the
            // page has defined it, so pages without the hook raise no script error.
            String script =
                "window.__atmosOtaProgress&&window.__atmosOtaProgress("
                    + percent
                    + ","
                    + downloaded
                    + ","
                    + total
                    + ");";
            view.evaluateJavascript(script, null);
        });
    }
}
