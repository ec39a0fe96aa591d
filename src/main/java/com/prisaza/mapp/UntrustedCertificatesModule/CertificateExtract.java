/*
 * Checks whether a host's TLS certificate passes normal validation and, if it does not, connects
 * again to capture the server's certificate for display. validate first opens a ClosableSslSession
 * with default settings. A handshake or peer-verification failure sends control to
 * processUntrusted, which repeats the connection through a socket factory built from
 * TrustManagers.getDangerous and reads the peer chain. Try-with-resources closes each session.
 */
package com.prisaza.mapp.UntrustedCertificatesModule;

import android.util.Log;

import com.prisaza.mapp.UntrustedCertificatesModule.CustomTrustManagers.TrustManagers;

import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.security.cert.X509Certificate;

/**
 * Extracts untrusted ssl certificate from the server
 */
class CertificateExtract {

    private static final String LTAG = "CertificateExtract";

    /**
     * Returns a trusted result when the default handshake succeeds; any other exception propagates
     * to the caller.
     */
    ReactCertInteract validate(String hostname, int port) throws Exception {
        try (ClosableSslSession sslSession = new ClosableSslSession()) {
            sslSession.get(hostname, port);
            //Validation passed. Hostname is trusted and no need to extract ssl certificate
            return new ReactCertInteract(true);
        }
        catch (SSLPeerUnverifiedException | SSLHandshakeException ex)
        {
            Log.e(LTAG, "Catch SSLPeerUnverifiedException or SSLHandshakeException");
            // Only these two failure types lead to a second connection.
            return processUntrusted(hostname, port);
        }
    }

    private ReactCertInteract processUntrusted(String hostname, int port) throws Exception {
        ReactCertInteract untrustedCert = new ReactCertInteract(false);

        // Trust-all mode covers this one connection only, never the process-wide defaults
        try (ClosableSslSession untrustedSslSession = new ClosableSslSession(trustAllSSLSocketFactory())) {
            SSLSession session = untrustedSslSession.get(hostname, port);

            X509Certificate[] certificates = session.getPeerCertificateChain();

            // Index 0 is the first certificate the peer sent. The same entry is read in both
            // certificate types because Sha1Helper takes the java.security.cert form.
            ReactCertInteract.UntrustedCertificateInfo info = new ReactCertInteract.
                    UntrustedCertificateInfo()
                    .setCert(certificates[0])
                    .setThumbprint(Sha1Helper.getHash(session.getPeerCertificates()[0]));

            untrustedCert.setUntrustedCertificateInfo(info);

            return untrustedCert;
        }
    }

    private SSLSocketFactory trustAllSSLSocketFactory() throws Exception
    {
        SSLContext context = SSLContext.getInstance("SSL");
        TrustManager[] dangerousTMs = TrustManagers.getDangerous();
        // A null key-manager array means no client certificate is offered, and the supplied trust
        // managers replace default validation for sockets from this context only.
        context.init(null, dangerousTMs, new SecureRandom());
        return context.getSocketFactory();
    }
}
