/*
 * Builds HostnameVerifier instances for two modes: one that accepts every hostname and one that
 * pins a certificate thumbprint. The pinned verifier first defers to OkHttp's standard hostname
 * check. Only if that check rejects the host does it compare the thumbprint of the peer's first
 * certificate with the stored string, and any failure while doing so yields false.
 */
package com.prisaza.mapp.UntrustedCertificatesModule.CustomHostnameVerifiers;

import android.util.Log;

import com.prisaza.mapp.UntrustedCertificatesModule.Sha1Helper;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import okhttp3.internal.tls.OkHostnameVerifier;

public class HostnameVerifiers {

    public static HostnameVerifier getDangerous() {
        return new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                return true;
            }
        };
    }

    /**
     * A null thumbprint is rejected here, so the verifier's equals call never runs on null.
     */
    public static HostnameVerifier getCustom(String thumbprint) throws Exception {
        if(thumbprint == null) {
            throw new Exception("Thumbprint value is null");
        }
        return new CustomHostnameVerifier(thumbprint, OkHostnameVerifier.INSTANCE);
    }

    static class CustomHostnameVerifier implements HostnameVerifier {

        private final String thumbprint;
        private final HostnameVerifier defaultHostVerifier;

        CustomHostnameVerifier(String thumbprint, HostnameVerifier defaultHostVerifier) {
            this.thumbprint = thumbprint;
            this.defaultHostVerifier = defaultHostVerifier;
        }

        @Override
        public boolean verify(String hostname, SSLSession session) {
            // A host that passes the standard check is accepted without the thumbprint being
            // computed.
            if (this.defaultHostVerifier.verify(hostname, session)) {
                return true;
            }
            try {
                // Fall back to comparing the peer certificate's SHA-1 thumbprint with the pinned one.
                String hash = Sha1Helper.getHash(session.getPeerCertificates()[0]);
                return thumbprint.equals(hash);
            } catch (Exception ex) {
                // Exceptions are logged and fall through to false, for instance when the session
                // has no verified peer certificates and getPeerCertificates throws.
                Log.w("HostnameVerifiers", ex.getMessage(), ex);
            }
            return false;
        }
    }
}
