package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class CollectionHelpers {
    private CollectionHelpers() {
    }

    /** Новый список в порядке обхода коллекции. */
    public static <T> List<T> toList(Collection<? extends T> collection) {
        return new ArrayList<>(collection);
    }

    /**
     * Joins the elements with the separator. Bit 1 of defaults marks the separator as left out,
     * and then ", " is used.
     */
    public static String joinToString(Iterable<?> items, CharSequence separator, int defaults) {
        if ((defaults & 1) != 0) separator = ", ";
        StringBuilder joined = new StringBuilder();
        for (Object item : items) {
            if (joined.length() > 0) joined.append(separator);
            joined.append(item);
        }
        return joined.toString();
    }
}
