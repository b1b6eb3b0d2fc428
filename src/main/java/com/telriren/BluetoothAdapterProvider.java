package com.telriren;

import android.bluetooth.BluetoothAdapter;

/**
 * Hands the default Bluetooth adapter to the native engine.
 */
public final class BluetoothAdapterProvider implements ValueProvider {
    @Override
    public final Object provide() {
        // getDefaultAdapter returns null on devices without Bluetooth, and that null is handed on.
        return BluetoothAdapter.getDefaultAdapter();
    }
}
