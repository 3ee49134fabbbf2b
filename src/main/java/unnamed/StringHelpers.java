package unnamed;

import java.util.function.Function;

public final class StringHelpers {
    private StringHelpers() {
    }

    /** Дописывает элемент; transform == null — как есть. */
    public static void appendElement(StringBuilder builder, String element, Function<String, CharSequence> transform) {
        builder.append(transform != null ? transform.apply(element) : element);
    }
}
