package unnamed;

import android.view.View;
import android.view.Window;

/** API 26–27: значки панели навигации тоже бывают тёмными. */
public class EdgeToEdgeApi26 extends EdgeToEdgeLegacy {
    @Override
    protected void setBarIcons(Window window, View decorView, boolean statusBarIsDark,
            boolean navigationBarIsDark) {
        super.setBarIcons(window, decorView, statusBarIsDark, navigationBarIsDark);
        setUiFlag(decorView, View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, !navigationBarIsDark);
    }
}
