package unnamed;

import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Iterator;

/** Коллекция поверх массива строк. */
public final class ArrayCollection extends AbstractCollection<String> {
    private final String[] values;

    /** The flag says the array came from varargs; the collection reads it the same either way. */
    public ArrayCollection(String[] values, boolean isVarargs) {
        this.values = values;
    }

    @Override
    public Iterator<String> iterator() {
        return Arrays.asList(values).iterator();
    }

    @Override
    public int size() {
        return values.length;
    }
}
