package com.telriren;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

public final class RootDetectionSupplier implements Supplier {

    public final Context context;

    public static RootDetectionSupplier create(Context context) {
        return new RootDetectionSupplier(context);
    }

    public RootDetectionSupplier(Context context) {
        this.context = context;
    }

    @Override
    public final Object get() {
        // Code 1 is kept when the first probe succeeds. Otherwise the branches are tried in order
        // (3, 4, 5, 7, 23) and -1 is used when none match, so an earlier hit hides later ones.
        int code = 1;
        if (!StringCodec.isAvailable(context, ObfuscatedStrings.decode("23622f357e796872682f28727e79687268", 65))) {
            if (StringCodec.isAvailable(context, ObfuscatedStrings.decode("23757b3a236872747f726323206b68686f7e", 87))
                    || StringCodec.isAvailable(context, ObfuscatedStrings.decode("23424c0d145f454348455414175c5f5f5849141352475c5140525543405d58", 96))) code = 3;
            else if (StringCodec.isAvailable(context, ObfuscatedStrings.decode("2347490804464e40484848040852530908425f150e47595f585d", 101))) code = 4;
            else if (isMatchRootPathCount(3)) code = 5;
            else if (reportContainsMarker()) code = 7;
            else if (StringCodec.isAvailable(context, ObfuscatedStrings.decode("233d33727c3e322b207b733c252a3c3a3c2670", 31))
                    || StringCodec.isAvailable(context, ObfuscatedStrings.decode("231c125352185a471c0b0d170b0d07", 62))
                    || StringCodec.isAvailable(context, ObfuscatedStrings.decode("234b4504054f0d104b5c5a515043584d41", 105))) code = 23;
            else code = -1;
        }

        DeviceInfo.decrypt("32220e171c495900041848", 120);

        return code;
    }

    /**
     * True when at least count entries of ObfuscatedStrings.ENTRIES are available; with count 3, two hits are not
     * enough.
     */
    private boolean isMatchRootPathCount(int count) {
        // Every entry is probed even after the threshold is reached, so the cost grows with the
        // length of ENTRIES.
        int index = 0;
        for (String path : ObfuscatedStrings.ENTRIES)
            if (StringCodec.isAvailable(context, path)) index++;
        return (index >= count);
    }

    private boolean reportContainsMarker() {
        Context currentContext = context;
        boolean containsMarker = false;
        if (currentContext != null) {
            // The service name is decoded at runtime, and a null context skips this whole check
            // and reports false.
            ActivityManager manager = (ActivityManager) currentContext.getSystemService(ObfuscatedStrings.decode("2115000a08080a1a", 57));

            String result = "";
            // The registry lookup may return null, in which case result stays empty; otherwise a
            // declared method taking the Context and ActivityManager supplies the report text.
            ReflectiveInvoker methodNameDecoder = ProviderRegistry.get(StringCodec.decode("7e606e2f366a6b6a6b7c6d6a6676766a6d2c2363667a716a6126327d6e64666a6e6569766b6b3125326c2424326c7a246c247a7a24327a2424426370", 2));
            if (methodNameDecoder != null) {
                result = (String) methodNameDecoder.invokeDeclared(ClassWrapper.decode("621f", 120), new Class[]{Context.class, ActivityManager.class}, new Object[]{currentContext, manager});
            }
            // A null return is replaced with an empty string so the contains check below cannot
            // throw.
            if (result == null) result = "";

            if (!TextUtils.isEmpty(result)) {
                if (result.contains(ObfuscatedStrings.decode("23464809165d4b48454d43485d1608475e514741475d", 100))) containsMarker = true;
            }
        }
        return containsMarker;
    }

}
