/*
 * Colours the status bar by making it translucent and placing a tagged StatusBarView along the top
 * of the decor view, painted with the requested colour. The overlay is looked up by tag first, so
 * repeated calls reuse one view and only change its background. Finally the content's first child
 * is set to fit system windows, so the content is laid out below the bar instead of under it.
 */
package com.telriren.liveness.cw.st.widget.statusbar;

import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;

class OverlayStatusBarImpl implements StatusBarImpl {
    /**
     * Tag that marks the overlay within the decor view; it is decoded once, when the class loads.
     */
    private static final String OVERLAY_TAG = decodeBase64Xor("");
    @Override
    public void setStatusBarColor(Window window, @ColorInt int color) {
        // Add "FLAG_TRANSLUCENT_STATUS" flag first
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Create overlay view
        ViewGroup decorView = (ViewGroup) window.getDecorView();
        // Looking up by tag keeps a single overlay per window across repeated calls.
        View overlay = decorView.findViewWithTag(OVERLAY_TAG);
        if (overlay == null) {
            overlay = new StatusBarView(window.getContext());
            overlay.setTag(OVERLAY_TAG);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // WRAP_CONTENT with TOP gravity pins the overlay to the top edge; its height comes
            // from StatusBarView itself.
            layoutParams.gravity = Gravity.TOP;
            overlay.setLayoutParams(layoutParams);
            decorView.addView(overlay);
        }
        // Change overlay color
        overlay.setBackgroundColor(color);
        // Enable content view's "fitsSystemWindows" property
        StatusBarUtil.setContentFitsSystemWindows(window, true);
    }
    /**
     * Base64-decodes, then XORs with a repeating key; any exception gives null silently.
     */
    private static String decodeBase64Xor(String b64) {
        try {
            byte[] data = Base64.decode(b64, Base64.DEFAULT);
            byte[] key = "".getBytes();
            for (int i = 0; i < data.length; i++) {
                data[i] = (byte) (data[i] ^ key[i % key.length]);
            }
            return new String(data, "");
        } catch (Exception e) {
            return null;
        }
    }
}
