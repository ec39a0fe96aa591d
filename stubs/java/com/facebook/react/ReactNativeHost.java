// Stand-in for React Native's ReactNativeHost: keeps the application's React context and
// creates it, with the modules of the host's packages, when a root view starts the app.
package com.facebook.react;

import android.app.Application;

import com.facebook.react.bridge.ReactApplicationContext;

import java.util.List;

public abstract class ReactNativeHost {

    private final Application mApplication;
    private ReactApplicationContext mReactContext;

    protected ReactNativeHost(Application application) {
        mApplication = application;
    }

    protected abstract List<ReactPackage> getPackages();

    public synchronized ReactApplicationContext getCurrentReactContext() {
        return mReactContext;
    }

    synchronized void createReactContextIfNeeded() {
        if (mReactContext == null) {
            ReactApplicationContext context = new ReactApplicationContext(mApplication);
            for (ReactPackage reactPackage : getPackages()) {
                context.addNativeModules(reactPackage.createNativeModules(context));
            }
            mReactContext = context;
        }
    }
}
