/*
 * Drives the module's certificateInfo and trust methods through the bridge against self-signed
 * local servers: certificateInfo must describe an untrusted server without touching
 * HttpsURLConnection's defaults, even mid-call, and trust must store the thumbprint and make every
 * client accept that server, while a closed port or a null thumbprint rejects the promise.
 */
package com.prisaza.mapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.network.OkHttpClientProvider;
import com.prisaza.mapp.UntrustedCertificatesModule.ThumbprintStore;

import java.net.ConnectException;
import java.net.ServerSocket;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.tls.HeldCertificate;

import org.junit.Test;

public class UntrustedCertificateModuleTest extends AppTestBase {

    @Test
    public void certificateInfoDescribesUntrustedServerAndLeavesDefaults() throws Exception {
        HeldCertificate certificate = selfSigned();
        MockWebServer server = start(certificate);
        ReactApplicationContext context = launch();
        // Captured after launch, so the comparisons below cover only what certificateInfo itself
        // does.
        SSLSocketFactory socketFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        HostnameVerifier hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

        Map<String, Object> answer = info(context, server);

        assertEquals(false, answer.get("isTrusted"));
        Map<?, ?> certificateInfo = (Map<?, ?>) answer.get("untrustedCertificateInfo");
        // selfSigned sets only the common name, and a self-signed certificate's issuer is its
        // subject, so both read CN=localhost.
        assertEquals("CN=localhost", certificateInfo.get("SubjectDN"));
        assertEquals("CN=localhost", certificateInfo.get("IssuerDN"));
        assertEquals(sha1(certificate), certificateInfo.get("Thumbprint"));
        // Two connections reach the server during one certificateInfo call, and the default
        // factory was the original at both accepts, so no trust-all factory was installed JVM-wide
        // even briefly.
        assertEquals(List.of(socketFactory, socketFactory), factoriesAtAccept);
        assertSame(socketFactory, HttpsURLConnection.getDefaultSSLSocketFactory());
        assertSame(hostnameVerifier, HttpsURLConnection.getDefaultHostnameVerifier());
    }

    @Test
    public void certificateInfoRejectsWhenNothingListens() throws Exception {
        int port;
        // Binding port 0 and closing the socket gives a port that was free a moment ago, so the
        // connect is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        ReactApplicationContext context = launch();

        assertThrows(ConnectException.class, () -> call(context, "certificateInfo", "localhost", port));
    }

    @Test
    public void trustPinsServerForEveryClient() throws Exception {
        HeldCertificate certificate = selfSigned();
        MockWebServer server = start(certificate);
        ReactApplicationContext context = launch();

        // The promise resolves with the string Done on success.
        assertEquals("Done", call(context, "trust", "localhost", sha1(certificate)));

        assertEquals(sha1(certificate), ThumbprintStore.get(context));
        assertEquals(200, get(networkingClient(context), server));
        assertEquals(200, get(OkHttpClientProvider.getOkHttpClient(), server));
        assertEquals(200, get(server));
        // certificateInfo now reports the same server as trusted.
        assertEquals(true, info(context, server).get("isTrusted"));
    }

    @Test
    public void trustRejectsNullThumbprint() {
        ReactApplicationContext context = launch();

        Exception rejection = assertThrows(Exception.class, () -> call(context, "trust", "localhost", null));

        assertEquals("Thumbprint value is null", rejection.getMessage());
        // A rejected thumbprint leaves nothing stored.
        assertNull(ThumbprintStore.get(context));
    }

    private static Map<String, Object> info(ReactApplicationContext context, MockWebServer server) throws Exception {
        return ((WritableMap) call(context, "certificateInfo", server.getHostName(), server.getPort())).toHashMap();
    }
}
