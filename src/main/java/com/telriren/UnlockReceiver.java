/*
 * Broadcast receiver that reacts to one decoded action and reads the current network type on each
 * matching broadcast. When that type moves from -1 or 0 to any other value, it calls the
 * callback's onBound and unregisters itself. lastType carries the previous reading between
 * broadcasts. Every exception during handling is swallowed, so a failing lookup leaves lastType
 * unchanged.
 */
package com.telriren;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class UnlockReceiver extends BroadcastReceiver {
    public final BindCallback callback;
    /**
     * Starts at 0, so a first matching broadcast with any type other than -1 or 0 triggers the
     * callback.
     */
    public int lastType;

    public UnlockReceiver(BindCallback callback) {
        this.lastType = 0;
        this.callback = callback;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String targetAction = "4845405c574c47000a415b1007464b4a0a27464b4a414c5d57555557474c564143454348";
        // The action is compared by equals on the decoded string, so an intent with a null action
        // never matches.
        if (UnlockReceiver.decode(targetAction, 6).equals(intent.getAction())) {
            try {
                int type = NetworkTypeUtil.getNetworkType(context);
                String msgUnlockRaw = "7d7a6d466b6a616c7d6a7775757767515a77646f6d68786d4c5d6c6c6675797d223f6b565d6c6c6675792f1e47637f2f7777";
                UnlockReceiver.decode(msgUnlockRaw, 38);
                String msgUnlock = "05185819061334391d01510909";
                UnlockReceiver.decode(msgUnlock, 88);
                // Notify once when the type changes from none/unknown to an actual value.
                if (this.lastType == -1 || this.lastType == 0) {
                    if (type != -1 && type != 0) {
                        // With a null callback nothing is notified and the receiver stays
                        // registered, though lastType is still updated.
                        if (this.callback != null) {
                            this.callback.onBound();
                            try {
                                // Unregistering stops further broadcasts to this receiver; any
                                // failure here is ignored and lastType is still updated.
                                context.unregisterReceiver(this);
                            }
                            catch (Throwable throwable) {
                            }
                        }
                    }
                }
                this.lastType = type;
            }
            catch (Throwable busy) {
            }
        }
    }

    // Decodes a hex string whose bytes are XOR-chained with the given key.
    public static String decode(String data, int key) {
        // Uses the same scheme as NativeLibLoader.decode, but the mask is key ^ 0x4C and the first
        // byte is XORed with 0x29; for key 6 the mask is 0x4A.
        try {
            int length = data.length() / 2;
            char[] chars = data.toCharArray();
            byte[] bytes = new byte[length];
            String hex = "0123456789abcdef";
            for (int i = 0; i < length; ++i) {
                int pos = i * 2;
                int val = hex.indexOf(chars[pos]) << 4;
                int hexNum = hex.indexOf(chars[pos + 1]);
                bytes[i] = (byte)(val | hexNum);
            }
            byte keyByte = (byte)(key ^ 0x4C);
            bytes[0] = (byte)(bytes[0] ^ 0x29);
            for (int outerIndex = 1; outerIndex < length; ++outerIndex) {
                bytes[outerIndex] = (byte)(bytes[outerIndex] ^ bytes[outerIndex - 1] ^ keyByte);
            }
            return new String(bytes, "UTF-8");
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }
}
