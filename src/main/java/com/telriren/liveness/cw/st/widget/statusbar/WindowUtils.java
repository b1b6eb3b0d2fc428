package com.telriren.liveness.cw.st.widget.statusbar;

import android.os.Build;
import android.view.View;
import android.view.Window;

/**
 * Light or dark status-bar icons: from API 23 through the system UI flag, below it not at all.
 */
public class WindowUtils {
    interface LightModeImpl {
        void setLightMode(Window window, boolean dark);
    }

    /**
     * Chosen once, at class load, from the running API level.
     */
    static final LightModeImpl IMPL = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? new FlagLightModeImpl() : new NoOpLightModeImpl();

    public static void setLightMode(Window window, boolean dark) {
        IMPL.setLightMode(window, dark);
    }

    static class FlagLightModeImpl implements LightModeImpl {
        @Override
        public void setLightMode(Window window, boolean dark) {
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            // dark true sets the light-status-bar flag, which gives dark icons. Other flags stay
            // as they were.
            decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
