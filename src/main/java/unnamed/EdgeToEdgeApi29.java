package unnamed;

import android.view.View;
import android.view.Window;

/** API 29: система не накладывает на прозрачные панели свою подложку. */
public class EdgeToEdgeApi29 extends EdgeToEdgeApi28 {
    @Override
    public void setUp(BarStyle statusBar, BarStyle navigationBar, Window window, View decorView,
            boolean statusBarIsDark, boolean navigationBarIsDark) {
        super.setUp(statusBar, navigationBar, window, decorView, statusBarIsDark, navigationBarIsDark);
        window.setStatusBarContrastEnforced(false);
        window.setNavigationBarContrastEnforced(false);
    }
}
