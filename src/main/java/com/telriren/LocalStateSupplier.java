/*
 * Resolves a locally stored string into the shared ConfigHolder singleton and returns it. The
 * sources are tried in this order: a value already in the holder; in trace mode only, a legacy
 * preference entry, which is moved into the holder, written back on a background ConfigWriteTask
 * thread and then removed; the current preference entry; and finally a file in the app's files
 * directory after SecureStoreUtils migration. Whatever the holder ends up with is returned,
 * subject to a length check.
 */
package com.telriren;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

public final class LocalStateSupplier implements Supplier {
    public final Context context;
    public final SdkConfig sdkConfig;

    public LocalStateSupplier(Context context, SdkConfig sdkConfig) {
        this.context = context;
        this.sdkConfig = sdkConfig;
    }

    @Override
    public final Object get() {
        Context context = this.context;
        SdkConfig sdkConfig = this.sdkConfig;
        ConfigHolder configHolder = ConfigHolder.INSTANCE;
        String result = null;
        if (context != null) {
            boolean isTracing = sdkConfig.traceMode;
            SecureStoreUtils.saveSecureKey(context, ConfigHolder.decode("1d040f0818141016181819", 68), isTracing);
            if (TextUtils.isEmpty(configHolder.value)) {
                if (isTracing) {
                    String legacyKey = ConfigHolder.decode("1d161d1c1b170b", 86);
                    String stored = context.getSharedPreferences(PrefsStore.prefsName, Context.MODE_PRIVATE).getString(legacyKey, "");
                    if (!TextUtils.isEmpty(stored)) {
                        if (!TextUtils.isEmpty(stored)) {
                            configHolder.value = stored;
                        }
                        if (!TextUtils.isEmpty(configHolder.value)) {
                            boolean refreshTracing = sdkConfig.traceMode;
                            Thread thread = new Thread(new ConfigWriteTask(configHolder, context, refreshTracing));
                            thread.setName(ConfigHolder.decode("3d474647465140474b5b5b47401d", 17));
                            thread.start();
                        }
                        PrefsStore.remove(context, ConfigHolder.decode("1d191213141804", 89));
                    }
                }
                // The key is built from the decoded name and the trace flag, so trace and
                // non-trace modes read separate entries.
                String storedValue = context.getSharedPreferences(PrefsStore.prefsName, Context.MODE_PRIVATE).getString(SecureStoreUtils.buildKey(ConfigHolder.decode("1d78737464686c6a646465", 56), isTracing), "");
                // Only a stored value replaces the holder, so a value migrated above is kept.
                if (!TextUtils.isEmpty(storedValue)) {
                    result = storedValue;
                    configHolder.value = result;
                }
            }
            // Migration runs even when the holder is already filled, and it runs before the file
            // fallback below reads the file.
            SecureStoreUtils.migrate(context, new File(context.getFilesDir().getAbsolutePath(), ConfigHolder.decode("672862757a", 34)).getAbsolutePath(), ConfigHolder.decode("1d202b2c3c3034323c3c3d", 96), isTracing);
            if (TextUtils.isEmpty(configHolder.value)) {
                configHolder.value = FileUtils.readText(new File(context.getFilesDir().getAbsolutePath(), SecureStoreUtils.buildKey(ConfigHolder.decode("670842555a", 2), isTracing)));
            }
            result = configHolder.value;
        }
        // Values of 70 characters or fewer are discarded.
        if (result == null || result.length() > 70) {
            // A null context leaves result null, which is returned as is. A 71-character value
            // passes, while a 70-character value yields null.
            return result;
        }
        return null;
    }
}
