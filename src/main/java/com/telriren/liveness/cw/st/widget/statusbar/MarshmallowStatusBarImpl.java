package com.telriren.liveness.cw.st.widget.statusbar;

import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;

/**
 * From API 23 the window draws the status bar itself, in the given colour.
 */
class MarshmallowStatusBarImpl implements StatusBarImpl {
    @Override
    public void setStatusBarColor(Window window, @ColorInt int color) {
        // Translucent status must be cleared and bar-background drawing enabled, or the colour
        // does not show.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }
}
