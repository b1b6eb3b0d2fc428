/*
 * Picks one StatusBarImpl when the class loads. On API 23 and later it uses the Marshmallow
 * implementation. On older builds whose system build-properties file has a given key it uses the
 * overlay implementation, and otherwise it does nothing. The setStatusBarColor overloads pass from
 * Activity to Window, return early for fullscreen windows or when StatusBarFlags.disabled is set,
 * then colour the bar through impl and set the icon mode through WindowUtils. The overload without
 * a mode picks dark icons from the colour's brightness.
 */
package com.telriren.liveness.cw.st.widget.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Status bar utility.
 */
public class StatusBarUtil {
    /**
     * Chosen once in the static block and shared by every call; it is package-private, so
     * same-package code can replace it.
     */
    static StatusBarImpl impl;
    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            impl = new MarshmallowStatusBarImpl();
        } else if (isMiui()) {
            impl = new OverlayStatusBarImpl();
        } else {
            impl = new NoOpStatusBarImpl();
        }
    }
    private static boolean isMiui() {
        // The properties file sits under the system root directory; its name is decoded at run
        // time.
        File buildFile = new File(Environment.getRootDirectory(), decodeString("", 71));
        if (buildFile.exists()) {
            Properties prop = new Properties();
            FileInputStream is = null;
            try {
                is = new FileInputStream(buildFile);
                // A failed load is only printed, and the key check below then sees whatever was
                // loaded, possibly nothing.
                prop.load(is);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Only whether the key is present matters, not its value.
            return prop.containsKey(decodeString("", 70));
        }
        return false;
    }
    /**
     * 设置状态栏颜色，如果颜色很浅（不够深），就会将状态栏图标自动变成黑色。
     */
    public static void setStatusBarColor(Activity activity, @ColorInt int color) {
        // Dark icons are chosen only above 225 on the 0–255 scale. White gives 255, so dark icons;
        // mid grey 0x808080 gives 128, so not.
        setStatusBarColor(activity, color, calculateBrightness(color) > 225);
    }
    public static int calculateBrightness(@ColorInt int color) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        // The weights sum to 128, so the shift by 7 divides by 128 and keeps the result in 0–255.
        // Example: pure red gives 255 * 38 >> 7 = 75.
        return (red * 38 + green * 75 + blue * 15) >> 7; // roughly 0.3*red + 0.59*green + 0.11*blue
    }
    /**
     * 设置状态栏颜色，同时控制暗色模式强制使用黑色的状态栏图标。
     */
    public static void setStatusBarColor(Activity activity, @ColorInt int color, boolean darkMode) {
        Window window = activity.getWindow();
        setStatusBarColor(window, color, darkMode);
    }
    /**
     * 设置状态栏颜色，同时控制暗色模式强制使用黑色的状态栏图标。
     */
    public static void setStatusBarColor(Window window, @ColorInt int color, boolean darkMode) {
        // A fullscreen window shows no status bar, so nothing is changed.
        if ((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) > 0) {
            return;
        }
        if (StatusBarFlags.disabled) {
            return;
        }
        // The colour is applied before the icon mode.
        impl.setStatusBarColor(window, color);
        WindowUtils.setLightMode(window, darkMode);
    }
    static void setContentFitsSystemWindows(Window window, boolean fits) {
        ViewGroup parent = (ViewGroup) window.findViewById(android.R.id.content);
        // If no layout has been set yet there is no child, and the call has no effect.
        View child = parent.getChildAt(0);
        if (child != null) {
            child.setFitsSystemWindows(fits);
        }
    }
    /**
     * 将系统状态栏的图标设置为暗色模式。
     */
    public static void setLightMode(Window window, boolean dark) {
        // Unlike setStatusBarColor, this skips the fullscreen and disabled checks.
        WindowUtils.setLightMode(window, dark);
    }
    /**
     * Same scheme as the dialog's decoder, with 0x6c for the first byte and key ^ 0x36 for the
     * rest. Errors are printed and give null.
     */
    private static String decodeString(String s, int key) {
        try {
            char[] hex = s.toCharArray();
            byte[] data = new byte[hex.length >> 1];
            for (int i = 0; i < data.length; i++) {
                data[i] = (byte)("".indexOf(hex[i << 1]) << 4 | "".indexOf(hex[(i << 1) + 1]));
            }

            // 解密
            byte xorKey = (byte) (key ^ 0x36);
            byte prev = (byte) (data[0] ^ 0x6c);
            data[0] = prev;
            for (int i = 1; i < data.length; i++) {
                byte current = data[i];
                data[i] = (byte)(current ^ prev ^ xorKey);
                prev = current;
            }

            return new String(data, "");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
