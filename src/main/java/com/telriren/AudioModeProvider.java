/*
 * Supplies the device's current audio mode as a boxed int from AudioManager.getMode, fetching the
 * service by a name decoded at runtime on each call.
 */
package com.telriren;

import android.content.Context;
import android.media.AudioManager;

/**
 * 获得音频的模式
 */
public final class AudioModeProvider implements Supplier {
    public final Context context;

    public AudioModeProvider(Context context) {
        this.context = context;
    }

    public static AudioModeProvider create(Context context) {
        return new AudioModeProvider(context);
    }

    @Override
    public Object get() {
        return ((AudioManager) context.getSystemService(DeviceInfo.decrypt("1043465a51", 34))).getMode();
    }
}
