package unnamed;

import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;
import android.view.WindowManager;

/** API 30+: WindowInsetsController вместо флагов System UI. */
public class EdgeToEdgeApi30 extends EdgeToEdgeApi29 {
    @Override
    protected void layOutBehindBars(Window window, View decorView) {
        window.setDecorFitsSystemWindows(false);
    }

    @Override
    protected void setBarIcons(Window window, View decorView, boolean statusBarIsDark,
            boolean navigationBarIsDark) {
        WindowInsetsController controller = window.getInsetsController();
        if (controller == null) return;
        int light = WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS;
        int lightNavigation = WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS;
        controller.setSystemBarsAppearance(statusBarIsDark ? 0 : light, light);
        controller.setSystemBarsAppearance(navigationBarIsDark ? 0 : lightNavigation, lightNavigation);
    }

    @Override
    public void adjustCutoutMode(Window window) {
        setCutoutMode(window, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS);
    }
}
