/*
 * Installs thumbprint-based TLS checking in one call. It builds a hostname verifier, an SSL socket
 * factory whose context holds a CustomTrustManager, and a second CustomTrustManager instance. It
 * then sets the socket factory and verifier as HttpsURLConnection defaults, and passes an OkHttp
 * client and factory built from all three to the given settings.
 */
package com.prisaza.mapp.UntrustedCertificatesModule.TrustSetter;

import com.facebook.react.modules.network.OkHttpClientFactory;
import com.prisaza.mapp.UntrustedCertificatesModule.CustomHostnameVerifiers.HostnameVerifiers;
import com.prisaza.mapp.UntrustedCertificatesModule.CustomTrustManagers.CustomTrustManager;
import com.prisaza.mapp.UntrustedCertificatesModule.CustomTrustManagers.TrustManagers;

import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.OkHttpClient;

public class VerifiedThumbprint {

    public static void inject(String thumbprint, HttpClientSettings settings) throws Exception {
        HostnameVerifier hostnameVerifier = HostnameVerifiers.getCustom(thumbprint);
        SSLSocketFactory sslSocketFactory = getSocketFactory(thumbprint);
        // OkHttpCustomizer takes the manager object itself alongside the socket factory. This
        // instance carries the same thumbprint as the one inside the factory's context.
        CustomTrustManager x509TrustManager = new CustomTrustManager(thumbprint);

        OkHttpClient client = OkHttpCustomizer.getClient(x509TrustManager, hostnameVerifier, sslSocketFactory);
        OkHttpClientFactory factory = OkHttpCustomizer.getFactory(x509TrustManager, hostnameVerifier, sslSocketFactory);

        // These defaults are static, so every HttpsURLConnection opened later in the process uses
        // them, not only the OkHttp client built above.
        HttpsURLConnection.setDefaultSSLSocketFactory(sslSocketFactory);
        HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);

        settings.update(client, factory);
    }

    private static SSLSocketFactory getSocketFactory(String thumbprint) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException {
        SSLContext sslContext = SSLContext.getInstance("SSL");
        // Passing null key managers means the context offers no client certificate.
        sslContext.init(null, TrustManagers.getCustom(thumbprint), new SecureRandom());
        return sslContext.getSocketFactory();
    }
}
