package unnamed;

public final class Formatter {
    private Formatter() {
    }

    public static String concat(String a, String b, String c) {
        return a + b + c;
    }
}
