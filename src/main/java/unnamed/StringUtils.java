package unnamed;

public final class StringUtils {
    private StringUtils() {
    }

    public static CharSequence trim(String value) {
        return value.trim();
    }

    public static boolean contains(String value, CharSequence part) {
        return value.contains(part);
    }

    public static int lastIndexOf(String value, char ch) {
        return value.lastIndexOf(ch);
    }
}
