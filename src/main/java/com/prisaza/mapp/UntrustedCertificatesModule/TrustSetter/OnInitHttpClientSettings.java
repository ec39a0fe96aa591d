/*
 * Registers the factory with OkHttpClientProvider, then writes the given client into the
 * provider's private static sClient field by reflection; null is passed as the target because the
 * field is static.
 */
package com.prisaza.mapp.UntrustedCertificatesModule.TrustSetter;

import com.facebook.react.modules.network.OkHttpClientFactory;
import com.facebook.react.modules.network.OkHttpClientProvider;

import java.lang.reflect.Field;

import okhttp3.OkHttpClient;

public class OnInitHttpClientSettings implements HttpClientSettings {

    @Override
    public void update(OkHttpClient client, OkHttpClientFactory factory) throws Exception {
        OkHttpClientProvider.setOkHttpClientFactory(factory);
        Field field = OkHttpClientProvider.class.getDeclaredField("sClient");
        field.setAccessible(true);
        field.set(null, client);
    }
}
