/*
 * Registers uni-app application lifecycle hooks; both the main-process and sub-process callbacks
 * are empty, so nothing runs at startup.
 */
package com.misalin.tongdun;

import android.app.Application;

import io.dcloud.feature.uniapp.UniAppHookProxy;

/**
 *
 * UniPlugin Android 的入口
 */
public class AppModuleImpl implements UniAppHookProxy {
    @Override
    public void onCreate(Application application) {
    }

    @Override
    public void onSubProcessCreate(Application application) {
    }
}
