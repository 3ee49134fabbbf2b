package unnamed;

import android.graphics.Color;

public final class EdgeToEdgeDefaults {
    /** Полупрозрачная тёмная подложка панели. */
    public static final int defaultScrim = Color.argb(0x80, 0x1b, 0x1b, 0x1b);

    private EdgeToEdgeDefaults() {
    }
}
