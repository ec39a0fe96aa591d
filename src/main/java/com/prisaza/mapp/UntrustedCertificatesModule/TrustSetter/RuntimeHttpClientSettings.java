/*
 * Applies a client while the React context is live: it first performs the same provider update as
 * OnInitHttpClientSettings, then swaps the client held by the already-created NetworkingModule.
 */
package com.prisaza.mapp.UntrustedCertificatesModule.TrustSetter;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.network.NetworkingModule;
import com.facebook.react.modules.network.OkHttpClientFactory;

import java.lang.reflect.Field;

import okhttp3.OkHttpClient;

public class RuntimeHttpClientSettings implements HttpClientSettings {

    private ReactApplicationContext context;

    public RuntimeHttpClientSettings(ReactApplicationContext context) {
        this.context = context;
    }

    @Override
    public void update(OkHttpClient client, OkHttpClientFactory factory) throws Exception {
        new OnInitHttpClientSettings().update(client, factory);
        updateReactNetworkModule(client);
    }

    private void updateReactNetworkModule(OkHttpClient client) throws NoSuchFieldException, IllegalAccessException {
        // The provider update does not touch this module's private mClient field, so the new
        // client is written into it separately through reflection.
        NetworkingModule networkingModule = context.getNativeModule(NetworkingModule.class);
        Field field = networkingModule.getClass().getDeclaredField("mClient");
        field.setAccessible(true);
        field.set(networkingModule, client);
    }
}
