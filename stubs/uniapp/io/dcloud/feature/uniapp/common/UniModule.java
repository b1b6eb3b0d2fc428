// Stands in for the uni-app host: the base class of a native plugin module. The host creates the
// module and hands it the page instance whose context the module works in.
package io.dcloud.feature.uniapp.common;

public abstract class UniModule {
    public UniSDKInstance mUniSDKInstance;
}
