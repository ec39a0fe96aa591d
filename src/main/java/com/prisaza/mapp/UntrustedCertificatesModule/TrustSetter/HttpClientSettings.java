/*
 * Strategy for installing a prepared OkHttpClient and its factory into React Native networking.
 */
package com.prisaza.mapp.UntrustedCertificatesModule.TrustSetter;

import com.facebook.react.modules.network.OkHttpClientFactory;

import okhttp3.OkHttpClient;

public interface HttpClientSettings {

    void update(OkHttpClient client, OkHttpClientFactory factory) throws Exception;
}
