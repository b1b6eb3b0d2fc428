/*
 * Light-mode implementation that ignores every request and leaves the window unchanged.
 */
package com.telriren.liveness.cw.st.widget.statusbar;

import android.view.Window;

class NoOpLightModeImpl implements WindowUtils.LightModeImpl {
    @Override
    public void setLightMode(Window window, boolean dark) {
        // No operation
    }
}
