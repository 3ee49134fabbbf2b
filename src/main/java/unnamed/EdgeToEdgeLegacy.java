package unnamed;

import android.view.View;
import android.view.Window;

/** API 24–25. */
public class EdgeToEdgeLegacy extends EdgeToEdgeBase {
    @Override
    protected void layOutBehindBars(Window window, View decorView) {
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }

    @Override
    protected void setBarIcons(Window window, View decorView, boolean statusBarIsDark,
            boolean navigationBarIsDark) {
        setUiFlag(decorView, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, !statusBarIsDark);
    }

    protected static void setUiFlag(View decorView, int flag, boolean on) {
        int flags = decorView.getSystemUiVisibility();
        decorView.setSystemUiVisibility(on ? flags | flag : flags & ~flag);
    }
}
