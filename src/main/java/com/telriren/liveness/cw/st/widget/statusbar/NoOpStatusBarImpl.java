/*
 * Status bar colouring that does nothing, used where no other implementation applies.
 */
package com.telriren.liveness.cw.st.widget.statusbar;

import android.view.Window;

import androidx.annotation.ColorInt;

class NoOpStatusBarImpl implements StatusBarImpl {
    @Override
    public void setStatusBarColor(Window window, @ColorInt int color) {
        // No operation
    }
}
