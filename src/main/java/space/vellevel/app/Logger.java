package space.vellevel.app;

import android.text.TextUtils;

/** Склеивает теги через «/»; результат нигде не используется. */
public final class Logger {
    public static final class Companion {
        public static void log(
                String... tags
        ) {
            // With no tags it returns at once. Otherwise "a", "b" join to "a/b".
            if (tags.length == 0)
                return;
            TextUtils.join("/", tags);
        }
    }
}
