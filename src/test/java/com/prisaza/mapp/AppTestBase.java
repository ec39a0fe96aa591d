/*
 * Each test saves HttpsURLConnection's default socket factory and hostname verifier in
 * keepDefaults, launches the app, starts servers with start and drives the module with call;
 * restoreDefaults then restores those defaults, resets OnInitHttpClientSettings and shuts every
 * started server. Servers append to the shared factoriesAtAccept on each accepted connection.
 */
package com.prisaza.mapp;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.network.NetworkingModule;
import com.prisaza.mapp.UntrustedCertificatesModule.TrustSetter.OnInitHttpClientSettings;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import javax.net.ServerSocketFactory;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import okio.ByteString;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as Android does and plays the JS side against self-signed HTTPS servers on localhost.
 * Restores the JVM-wide HTTPS state after each test so that no test depends on another.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    private final List<MockWebServer> servers = new ArrayList<>();
    private SSLSocketFactory defaultSocketFactory;
    private HostnameVerifier defaultHostnameVerifier;
    /** HttpsURLConnection's default socket factory as each connection reaches a started server, before its handshake. */
    final List<SSLSocketFactory> factoriesAtAccept = new CopyOnWriteArrayList<>();

    /**
     * Runs before the test body, so the saved values predate any launch or trust call that
     * replaces them.
     */
    @Before
    public void keepDefaults() {
        defaultSocketFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        defaultHostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
    }

    @After
    public void restoreDefaults() throws Exception {
        HttpsURLConnection.setDefaultSSLSocketFactory(defaultSocketFactory);
        HttpsURLConnection.setDefaultHostnameVerifier(defaultHostnameVerifier);
        // OnInitHttpClientSettings is reset separately, because restoring the two
        // HttpsURLConnection defaults does not touch it.
        new OnInitHttpClientSettings().update(null, null);
        for (MockWebServer server : servers) {
            server.shutdown();
        }
    }

    /**
     * Each call generates a new key pair, so two results have different SHA-1 thumbprints, while
     * both name localhost and so pass hostname checks for it.
     */
    static HeldCertificate selfSigned() {
        return new HeldCertificate.Builder().commonName("localhost").addSubjectAlternativeName("localhost").build();
    }

    /**
     * Lowercase hex SHA-1 of the DER encoding, the form the tests hand to trust and compare with
     * the module's Thumbprint.
     */
    static String sha1(HeldCertificate certificate) throws Exception {
        return ByteString.of(certificate.certificate().getEncoded()).sha1().hex();
    }

    MockWebServer start(HeldCertificate certificate) throws IOException {
        MockWebServer server = new MockWebServer();
        server.useHttps(new HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(), false);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("ok");
            }
        });
        // MockWebServer creates its listening socket through the no-argument overload and binds it
        // itself, so the others throw to flag any other path.
        server.setServerSocketFactory(new ServerSocketFactory() {
            @Override
            public ServerSocket createServerSocket() throws IOException {
                return new ServerSocket() {
                    @Override
                    public Socket accept() throws IOException {
                        Socket socket = super.accept();
                        // Read after the TCP accept and before the TLS handshake, so it shows the
                        // JVM-wide default in force while the client connected.
                        factoriesAtAccept.add(HttpsURLConnection.getDefaultSSLSocketFactory());
                        return socket;
                    }
                };
            }

            @Override
            public ServerSocket createServerSocket(int port) {
                throw new UnsupportedOperationException();
            }

            @Override
            public ServerSocket createServerSocket(int port, int backlog) {
                throw new UnsupportedOperationException();
            }

            @Override
            public ServerSocket createServerSocket(int port, int backlog, InetAddress address) {
                throw new UnsupportedOperationException();
            }
        });
        server.start();
        servers.add(server);
        return server;
    }

    static ReactApplicationContext launch() {
        // setup() runs the activity through its start-up callbacks; only then is the host's React
        // context taken, with the certificate module in it.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return ((ReactApplication) activity.getApplication()).getReactNativeHost().getCurrentReactContext();
    }

    /** Calls the module as JavaScript does and waits for its promise. */
    static Object call(ReactApplicationContext context, String method, Object... args) throws Exception {
        try {
            // Waits up to 30 seconds; a rejection's cause is rethrown so tests assert on the
            // module's own exception and message.
            return context.callNativeMethod("UntrustedCertificateModule", method, args).get(30, TimeUnit.SECONDS);
        } catch (ExecutionException e) {
            throw (Exception) e.getCause();
        }
    }

    static OkHttpClient networkingClient(ReactApplicationContext context) throws Exception {
        Field field = NetworkingModule.class.getDeclaredField("mClient");
        field.setAccessible(true);
        return (OkHttpClient) field.get(context.getNativeModule(NetworkingModule.class));
    }

    static int get(OkHttpClient client, MockWebServer server) throws IOException {
        // Closing the response frees the connection; a failed handshake escapes as an exception
        // instead of giving a code.
        try (Response response = client.newCall(new Request.Builder().url(server.url("/")).build()).execute()) {
            return response.code();
        }
    }

    static int get(MockWebServer server) throws IOException {
        // HttpsURLConnection, unlike an OkHttp client, uses the JVM-wide default socket factory
        // and hostname verifier, so this checks what was installed globally.
        return ((HttpsURLConnection) server.url("/").url().openConnection()).getResponseCode();
    }
}
