package unnamed;

import android.graphics.Color;

/** Стиль системной панели: цвет подложки, по умолчанию прозрачный. */
public final class BarStyle {
    public int scrim = Color.TRANSPARENT;
}
