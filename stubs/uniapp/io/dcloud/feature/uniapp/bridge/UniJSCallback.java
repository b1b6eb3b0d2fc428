// Stands in for the uni-app host: a JavaScript callback that a module method receives.
package io.dcloud.feature.uniapp.bridge;

public interface UniJSCallback {
    void invoke(Object data);
}
