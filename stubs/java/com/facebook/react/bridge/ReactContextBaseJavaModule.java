// Stand-in for React Native's ReactContextBaseJavaModule: the base of a native module.
package com.facebook.react.bridge;

public abstract class ReactContextBaseJavaModule implements NativeModule {

    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
    }
}
