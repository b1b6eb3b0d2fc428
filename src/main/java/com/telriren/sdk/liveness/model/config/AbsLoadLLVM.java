/*
 * Its static initializer runs STLiveness.loadLLVM before any subclass is first initialized.
 */
package com.telriren.sdk.liveness.model.config;

import com.telriren.sdk.liveness.STLiveness;

public class AbsLoadLLVM {
    static {
        STLiveness.loadLLVM();
    }
}
