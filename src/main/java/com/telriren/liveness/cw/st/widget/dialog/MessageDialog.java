/*
 * Creates a DialogFragment that can carry a message string in its arguments bundle under
 * KEY_MESSAGE. newInstance attaches a bundle only when the message is non-empty. decodeString
 * turns the encoded key constant into text once, when the class loads.
 */
package com.telriren.liveness.cw.st.widget.dialog;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.DialogFragment;

public class MessageDialog extends DialogFragment {
    public static final String KEY_MESSAGE = decodeString("", 57);

    public static MessageDialog newInstance() {
        // Passes null, which TextUtils.isEmpty treats as empty, so this dialog gets no arguments
        // bundle.
        return newInstance(null);
    }

    public static MessageDialog newInstance(String message) {
        MessageDialog dialog = new MessageDialog();
        // For a null or empty message no Bundle is set, so getArguments() stays null and any
        // reader of KEY_MESSAGE must allow for that.
        if (!TextUtils.isEmpty(message)) {
            Bundle bundle = new Bundle();
            bundle.putString(KEY_MESSAGE, message);
            dialog.setArguments(bundle);
        }
        return dialog;
    }
    private static String decodeString(String s, int key) {
        try {
            char[] hex = s.toCharArray();
            byte[] data = new byte[hex.length >> 1];
            for (int i = 0; i < data.length; i++) {
                data[i] = (byte)("".indexOf(hex[i << 1]) << 4 | "".indexOf(hex[(i << 1) + 1]));
            }

            // 解密
            byte xorKey = (byte) (key ^ 0x23);
            // The first byte is XORed with 0x78 alone; each later byte is XORed with the previous
            // stored byte and with key ^ 0x23.
            byte prev = (byte) (data[0] ^ 0x78);
            data[0] = prev;
            for (int i = 1; i < data.length; i++) {
                byte current = data[i];
                data[i] = (byte)(current ^ prev ^ xorKey);
                prev = current;
            }

            return new String(data, "");
        } catch (Exception e) {
            e.printStackTrace();
            // Any decoding error is printed and gives null, so KEY_MESSAGE itself can be null.
            return null;
        }
    }
}
