/*
 * Strategy for giving a window's status bar a background colour.
 */
package com.telriren.liveness.cw.st.widget.statusbar;

import android.view.Window;

import androidx.annotation.ColorInt;

interface StatusBarImpl {
    void setStatusBarColor(Window window, @ColorInt int color);
}
