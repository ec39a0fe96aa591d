// Stand-in for React Native's NetworkingModule: JavaScript's fetch goes through its client (mClient),
// taken from OkHttpClientProvider when the React context creates the module.
package com.facebook.react.modules.network;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

import okhttp3.OkHttpClient;

public class NetworkingModule extends ReactContextBaseJavaModule {

    private final OkHttpClient mClient;

    public NetworkingModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mClient = OkHttpClientProvider.createClient();
    }

    @Override
    public String getName() {
        return "Networking";
    }
}
