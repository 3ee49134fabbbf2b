// Stand-in for the host's plugin call (the plugin runtime is not in this repository): one call
// from the page to a plugin command, with its JSON arguments, a JSON mapper, and the answer kept
// for the caller (the host, here an example or a test) to read.
package app.tauri.plugin;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

public class Invoke {
    /** The call's JSON arguments. */
    public final String c;
    /** The mapper that reads the arguments into a command's argument class. */
    public final Mapper d = new Mapper();

    private volatile boolean answered;
    private volatile JSObject data;
    private volatile String error;
    private volatile String errorDetail;

    public Invoke(String args) {
        this.c = args;
    }

    /** Rejects the call. */
    public void b(String message, String detail, Exception cause) {
        error = message;
        errorDetail = detail;
        answered = true;
    }

    /** Resolves the call with nothing. */
    public void c() {
        d(new JSObject());
    }

    /** Resolves the call with data. */
    public void d(JSObject result) {
        data = result;
        answered = true;
    }

    public boolean isAnswered() {
        return answered;
    }

    public JSObject getData() {
        return data;
    }

    public String getError() {
        return error;
    }

    public String getErrorDetail() {
        return errorDetail;
    }

    public static final class Mapper {
        private final ObjectMapper mapper = new ObjectMapper()
                .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
                .setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);

        public <T> T j(Class<T> type, String json) {
            try {
                return mapper.readValue(json, type);
            } catch (Exception error) {
                throw new IllegalArgumentException("bad arguments for " + type.getSimpleName(), error);
            }
        }
    }
}
