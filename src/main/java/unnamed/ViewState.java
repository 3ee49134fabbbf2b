package unnamed;

import android.view.View;

import java.util.WeakHashMap;

public final class ViewState {
    public static final WeakHashMap<View, Object> registry = new WeakHashMap<>();

    private ViewState() {
    }
}
