package com.telriren;

import android.content.Context;

import java.io.File;

public final class ConfigWriteTask implements Runnable {
    public final ConfigHolder config;
    public final Context context;
    public final boolean enabled;

    public ConfigWriteTask(ConfigHolder config, Context context, boolean enabled) {
        this.config = config;
        this.context = context;
        this.enabled = enabled;
    }

    /**
     * Writes the held value to preferences and to a file in the app's files directory; any failure is
     * ignored silently.
     */
    @Override
    public final void run() {
        try {
            PrefsStore.putString(this.context, SecureStoreUtils.buildKey(ConfigHolder.decode("1d39323525292d2b252524", 121), this.enabled), this.config.value);
            File file = new File(this.context.getFilesDir().getAbsolutePath(), SecureStoreUtils.buildKey(ConfigHolder.decode("67602a3d32", 106), this.enabled));
            FileUtils.writeText(file, this.config.value);
        } catch (Exception ignored) {
        }
    }
}
