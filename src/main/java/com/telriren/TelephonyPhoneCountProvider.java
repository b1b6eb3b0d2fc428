/*
 * Reports the phone slot count from TelephonyManager.getPhoneCount, boxed as an Integer; a null
 * manager throws NullPointerException in provide.
 */
package com.telriren;

import android.telephony.TelephonyManager;

public final class TelephonyPhoneCountProvider implements ValueProvider {

    public final TelephonyManager telephonyManager;

    public TelephonyPhoneCountProvider(TelephonyManager telephonyManager) {
        this.telephonyManager = telephonyManager;
    }

    @Override
    public final Object provide() {
        return telephonyManager.getPhoneCount();
    }
}
