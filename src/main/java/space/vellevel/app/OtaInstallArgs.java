/*
 * Holds the OTA install arguments passed to the app. url is required, while sha256 and version may
 * be null.
 */
package space.vellevel.app;

import app.tauri.annotation.InvokeArg;

import unnamed.RuntimeHelpers;

/** Аргументы OTA-установки. */
@InvokeArg
public final class OtaInstallArgs {
    public String url;
    private String sha256;
    private String version;

    public final String getUrl() {
        // Never returns null: when url is unset, the helper is called and, if it returns, throw
        // null raises NullPointerException.
        String url = this.url;
        if (url != null) {
            return url;
        }
        RuntimeHelpers.throwUninitialized("url");
        throw null;
    }

    public final void setUrl(String url) {
        // getClass on null throws NullPointerException, so a null url is rejected before
        // assignment.
        url.getClass();
        this.url = url;
    }

    public final String getSha256() {
        return this.sha256;
    }

    public final void setSha256(String sha256) {
        this.sha256 = sha256;
    }

    public final String getVersion() {
        return this.version;
    }

    public final void setVersion(String version) {
        this.version = version;
    }
}
