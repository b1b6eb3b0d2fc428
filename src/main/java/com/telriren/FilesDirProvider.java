/*
 * Returns the absolute path of the app's files directory, or a decoded fallback string when
 * getFilesDir returns null.
 */
package com.telriren;

import android.content.Context;

public final class FilesDirProvider implements Supplier {

    public final Context appContext;

    public FilesDirProvider(Context context){
        this.appContext = context;
    }

    @Override
    public final Object get() {
        if (appContext.getFilesDir() != null) {
            return appContext.getFilesDir().getAbsolutePath();
        }
        return DeviceInfo.decrypt("1215180308041543501b082b361c100f2e340243181050034a57020019", 108);
    }
}
