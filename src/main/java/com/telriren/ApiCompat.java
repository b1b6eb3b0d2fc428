/*
 * Static helpers, most of which forward one call to the platform or a UI library: a preferred
 * color space on bitmap decode options, keyboard-cluster marking on an app bar, an insertion
 * action-mode callback on an editor view, and ExifInterface construction from a file descriptor or
 * a stream. The methods share no state and can be called in any order.
 */
package com.telriren;

import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;
import android.media.ExifInterface;
import android.view.ActionMode;

import com.google.android.material.appbar.AppBarLayout;

import io.dcloud.common.core.ui.keyboard.DCEditText;

import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;

public final class ApiCompat {

    public static void noOp() {}

    public static void noOpSecond() {}

    public static void setPreferredColorSpace(BitmapFactory.Options options, ColorSpace colorSpace) {
        options.inPreferredColorSpace = colorSpace;
    }

    public static void setKeyboardNavigationCluster(AppBarLayout appBarLayout, boolean cluster) {
        appBarLayout.setKeyboardNavigationCluster(cluster);
    }

    public static void setCustomInsertionActionModeCallback(final DCEditText dcEditText, final ActionMode.Callback actionModeCallback) {
        dcEditText.setCustomInsertionActionModeCallback(actionModeCallback);
    }

    /**
     * An IOException from the ExifInterface constructor reaches the caller as is; no fallback
     * instance is returned.
     */
    public static ExifInterface createExifInterface(FileDescriptor fileDescriptor) throws IOException {
        return new ExifInterface(fileDescriptor);
    }

    public static ExifInterface createExifInterface(InputStream inputStream) throws IOException {
        return new ExifInterface(inputStream);
    }
}
