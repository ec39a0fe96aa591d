// Stand-in for React Native's ReactRootView: the view that runs a JS main component.
package com.facebook.react;

import android.content.Context;
import android.widget.FrameLayout;

public class ReactRootView extends FrameLayout {

    private String mJSModuleName;

    public ReactRootView(Context context) {
        super(context);
    }

    public void startReactApplication(ReactNativeHost host, String moduleName) {
        mJSModuleName = moduleName;
        host.createReactContextIfNeeded();
    }

    public String getJSModuleName() {
        return mJSModuleName;
    }
}
