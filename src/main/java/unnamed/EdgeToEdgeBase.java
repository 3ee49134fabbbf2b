package unnamed;

import android.view.View;
import android.view.Window;

/**
 * Edge-to-edge: контент под системными панелями, панели цвета своих стилей, светлые значки на
 * тёмных панелях. Наследники меняют то, что меняет их уровень API.
 */
public abstract class EdgeToEdgeBase {
    public void setUp(BarStyle statusBar, BarStyle navigationBar, Window window, View decorView,
            boolean statusBarIsDark, boolean navigationBarIsDark) {
        layOutBehindBars(window, decorView);
        window.setStatusBarColor(statusBar.scrim);
        window.setNavigationBarColor(navigationBar.scrim);
        setBarIcons(window, decorView, statusBarIsDark, navigationBarIsDark);
    }

    /** The window stops fitting the system windows, so content is drawn behind the bars. */
    protected abstract void layOutBehindBars(Window window, View decorView);

    /** Light icons on dark bars, dark icons on light ones. */
    protected abstract void setBarIcons(Window window, View decorView, boolean statusBarIsDark,
            boolean navigationBarIsDark);

    /** Below API 28 there is no cutout mode to set. */
    public void adjustCutoutMode(Window window) {
    }
}
