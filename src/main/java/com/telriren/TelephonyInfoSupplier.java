package com.telriren;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.List;

/**
 * Supplier that probes telephony info via ProviderRegistry.
 */
public final class TelephonyInfoSupplier implements Supplier {
    public final Context context;
    public final TelephonyManager telephonyManager;

    public TelephonyInfoSupplier(Context context, TelephonyManager tm) {
        this.context = context;
        this.telephonyManager = tm;
    }

    @Override
    public Object get() {
        Context context = this.context;
        TelephonyManager tm = this.telephonyManager;

        // Returns null at once when the permission check fails, before any registry lookup.
        if(!PermissionUtils.hasPermission(context, PermissionUtils.decode("1662677b706b602733787a7269776d776b6c2d117a69687662756a6c6677616a78787c",84))){
            return null;
        }
        ReflectiveInvoker serviceProvider = ProviderRegistry
                .get(DeviceInfo.decrypt("12070948510d0c0d0c1b0a0d0111110d0a4b4404011d160d0641571c0f0e1f130c0a004042550b4343550b1d430b431d1d43551d4343250609",126));
        if (serviceProvider != null) {
            // The call result is used only if it is a list of exactly seven entries, each cast to
            // String in order; any other size gives null.
            List l = (List) serviceProvider.invokeByName(PluginService.decode("3b05",9), context, null, tm);
            if(l != null && l.size() == 7){
                return DeviceInfo.joinValues(
                    (String) l.get(0),
                    (String) l.get(1),
                    (String) l.get(2),
                    (String) l.get(3),
                    (String) l.get(4),
                    (String) l.get(5),
                    (String) l.get(6));
            }
        }

        // Also reached when no provider is registered.
        return null;
    }
}
