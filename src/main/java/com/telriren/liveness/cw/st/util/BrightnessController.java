/*
 * Raises an activity's window brightness for a session and puts it back afterwards. enable stores
 * the system brightness setting and sets the window to 200/255. restore writes the stored value
 * back to the window and drops the activity reference. restore has an effect only after enable,
 * because the window is changed only while an activity is held.
 */
package com.telriren.liveness.cw.st.util;

import android.app.Activity;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

public class BrightnessController {

    private Activity activity;

    private int savedBrightness;

    public void enable(final Activity activity) {
        this.activity = activity;
        this.savedBrightness = readSystemBrightness();
        setWindowBrightness(200);// 亮度大概是200/255
    }

    public void restore() {
        setWindowBrightness(savedBrightness);
        this.activity = null;
    }

    private int readSystemBrightness() {
        int systemBrightness = 0;
        if (activity != null) {
            // 默认亮度125/255
            systemBrightness = Settings.System.getInt(activity.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS, 125);
        }
        return systemBrightness;
    }

    private void setWindowBrightness(int brightness) {
        if (activity != null) {
            Window window = activity.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Window brightness is a fraction from 0 to 1, so 200 becomes about 0.78 and a stored
            // 125 becomes about 0.49.
            layoutParams.screenBrightness = brightness / 255.0f;
            window.setAttributes(layoutParams);
        }
    }
}
