/*
 * Tests the pinning checks directly, without launching the app: CustomTrustManager accepts a chain
 * only when its leaf's SHA-1 equals the pin, and the custom hostname verifier passes a name
 * mismatch only for a pinned leaf.
 */
package com.prisaza.mapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.prisaza.mapp.UntrustedCertificatesModule.CustomHostnameVerifiers.HostnameVerifiers;
import com.prisaza.mapp.UntrustedCertificatesModule.CustomTrustManagers.CustomTrustManager;
import com.prisaza.mapp.UntrustedCertificatesModule.CustomTrustManagers.TrustManagers;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.tls.HeldCertificate;

import org.junit.Test;

public class PinningRulesTest extends AppTestBase {

    /**
     * Accepted and refused cases share this authType, so it is not what decides them.
     */
    private static final String AUTH_TYPE = "ECDHE_ECDSA";

    @Test
    public void trustManagerAcceptsOnlyChainsWhoseLeafIsPinned() throws Exception {
        // A CA signs the leaf, giving a two-certificate chain in which only the leaf carries the
        // pinned thumbprint.
        HeldCertificate root = new HeldCertificate.Builder().certificateAuthority(0).build();
        HeldCertificate leaf = new HeldCertificate.Builder().signedBy(root).build();
        X509Certificate[] chain = {leaf.certificate(), root.certificate()};

        new CustomTrustManager(sha1(leaf)).checkServerTrusted(chain, AUTH_TYPE);

        // The pinned certificate is present but second, so acceptance must depend on the leaf
        // position, not on the pin appearing anywhere.
        X509Certificate[] impostor = {selfSigned().certificate(), leaf.certificate()};
        CertificateException refused = assertThrows(CertificateException.class,
                () -> new CustomTrustManager(sha1(leaf)).checkServerTrusted(impostor, AUTH_TYPE));
        // A mismatch must not report the empty-pin message, which is kept for a null pin.
        assertNotEquals("Trusted certificate is empty", refused.getMessage());
        CertificateException noPin = assertThrows(CertificateException.class,
                () -> new CustomTrustManager(null).checkServerTrusted(chain, AUTH_TYPE));
        assertEquals("Trusted certificate is empty", noPin.getMessage());
    }

    @Test
    public void hostnameVerifierAcceptsMatchingNameElsePinnedLeaf() throws Exception {
        HeldCertificate certificate = selfSigned();
        MockWebServer server = start(certificate);
        SSLContext trustAll = SSLContext.getInstance("TLS");
        // Trusting everything lets the handshake with the self-signed server finish, giving the
        // verifier a real session with its peer certificate.
        trustAll.init(null, TrustManagers.getDangerous(), null);

        try (SSLSocket socket = (SSLSocket) trustAll.getSocketFactory().createSocket(server.getHostName(), server.getPort())) {
            socket.startHandshake();

            assertTrue(HostnameVerifiers.getCustom(sha1(selfSigned())).verify("localhost", socket.getSession()));
            assertTrue(HostnameVerifiers.getCustom(sha1(certificate)).verify("example.com", socket.getSession()));
            assertFalse(HostnameVerifiers.getCustom(sha1(selfSigned())).verify("example.com", socket.getSession()));
        }
    }
}
