/*
 * Supplies a device identifier, or null. When a permission check passes, it queries a content
 * provider, reads the second column of the first row, parses it as a decimal long and returns it
 * as lowercase hexadecimal. Without the permission, or on any Throwable during the query, the
 * result stays null.
 */
package com.telriren;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

public final class DeviceInfoCollector implements Supplier {

    public final Context context;

    public DeviceInfoCollector(Context context) {
        this.context = context;
    }

    @Override
    public final Object get() {
        String deviceId = null;
        if (PermissionUtils.hasPermission(context, StringDecryptor.decode("55000e4f45040c040705474303061a110a0146520e111513010d1b0d514518194452191b1308160c160a0d4c701b08091714181a1b0813060a1a", 85))) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver()
                        .query(
                                Uri.parse(StringDecryptor.decode("553a372c273d2c7823367a3a34757f3e363e3d3f7d79393c202b303b7c7f22237e7f22202132293c3020", 111)),
                                null,
                                null,
                                new String[]{StringDecryptor.decode("573c39252e353e08053e", 106)},
                                null);

                // Only the first row is read, and the projection is null, so the provider decides
                // which column sits at index 1.
                if (cursor != null && cursor.moveToFirst()) {
                    String idValue = cursor.getString(1);
                    if (!TextUtils.isEmpty(idValue)) {
                        // "255" becomes "ff" and "-1" becomes "ffffffffffffffff"; a non-numeric
                        // value throws, is caught below, and leaves deviceId null.
                        long id = Long.parseLong(idValue);
                        deviceId = Long.toHexString(id);
                    }
                    Log.d(StringDecryptor.decode("7146675d5f5e5f7b6e6765", 43), StringDecryptor.decode("512f3c1e193802007337", 116) + deviceId);
                }
            } catch (Throwable ignored) {
            } finally {
                // Closing is guarded on its own so a failing close cannot escape get.
                try {
                    if (cursor != null) {
                        cursor.close();
                    }
                } catch (Throwable ignored) {
                }
            }
        } else {
            StringDecryptor.decode("7177566c6e070b4a51100d420c1356545c475943594542", 26);
        }

        return deviceId;
    }
}
