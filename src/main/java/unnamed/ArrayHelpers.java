package unnamed;

import java.util.Arrays;
import java.util.List;

public final class ArrayHelpers {
    private ArrayHelpers() {
    }

    public static List<String> asList(String[] values) {
        return Arrays.asList(values);
    }
}
