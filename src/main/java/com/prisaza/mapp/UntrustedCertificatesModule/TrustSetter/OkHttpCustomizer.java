/*
 * Produces OkHttp clients that carry a given socket factory, trust manager and hostname verifier.
 * getFactory wraps the three in a CustomOkClientFactory, and getClient builds one client straight
 * away from such a factory. That client and any later ones created through the factory therefore
 * share the same TLS settings.
 */
package com.prisaza.mapp.UntrustedCertificatesModule.TrustSetter;

import com.facebook.react.modules.network.OkHttpClientFactory;
import com.facebook.react.modules.network.OkHttpClientProvider;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

class OkHttpCustomizer {

    static OkHttpClient getClient(X509TrustManager x509TrustManager, HostnameVerifier hostVerifier, SSLSocketFactory sslSocketFactory) {
        return getFactory(x509TrustManager, hostVerifier, sslSocketFactory).createNewNetworkModuleClient();
    }

    static OkHttpClientFactory getFactory(X509TrustManager x509TrustManager, HostnameVerifier hostVerifier, SSLSocketFactory sslSocketFactory) {
        return new CustomOkClientFactory(x509TrustManager, hostVerifier, sslSocketFactory);
    }

    static class CustomOkClientFactory implements OkHttpClientFactory {
        /**
         * These three are stored as given and applied together on every
         * createNewNetworkModuleClient call.
         */
        private X509TrustManager x509TrustManager;
        private HostnameVerifier hostnameVerifier;
        private SSLSocketFactory sslSocketFactory;

        CustomOkClientFactory(X509TrustManager x509TrustManager, HostnameVerifier hostnameVerifier, SSLSocketFactory sslSocketFactory)
        {
            this.x509TrustManager = x509TrustManager;
            this.hostnameVerifier = hostnameVerifier;
            this.sslSocketFactory = sslSocketFactory;
        }

        @Override
        public OkHttpClient createNewNetworkModuleClient(){
            final HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
            // Each call starts from the client OkHttpClientProvider currently returns, so its
            // other settings carry over. The builder replaces only the socket factory, trust
            // manager and hostname verifier, and adds a logging interceptor at BASIC level, which
            // logs request and response lines.
            return OkHttpClientProvider.getOkHttpClient().newBuilder()
                .sslSocketFactory(this.sslSocketFactory, this.x509TrustManager)
                .hostnameVerifier(this.hostnameVerifier)
                .addInterceptor(logging)
                .build();
        }
    }
}
