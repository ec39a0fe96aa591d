/*
 * Checks server certificate chains with the platform's default X509 trust manager first. If that
 * check rejects the chain, the chain is still accepted when the SHA-1 hash of its first
 * certificate equals the configured thumbprint. A null thumbprint rejects every server chain
 * before any check runs.
 */
package com.prisaza.mapp.UntrustedCertificatesModule.CustomTrustManagers;

import android.util.Log;

import com.prisaza.mapp.UntrustedCertificatesModule.Sha1Helper;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class CustomTrustManager implements X509TrustManager {

    private static final String TAG = "CustomTrustManager";
    private X509TrustManager nativeX509TrustManager;
    private String trustedThumbprint;

    public CustomTrustManager(String trustedThumbprint) throws NoSuchAlgorithmException, KeyStoreException {
        this.trustedThumbprint = trustedThumbprint;
        TrustManagerFactory factory = TrustManagerFactory.getInstance("X509");
        // A null KeyStore makes the factory use the system's default trust anchors, and the first
        // manager it returns is cast and used as the X509 one.
        factory.init((KeyStore) null);
        nativeX509TrustManager = (X509TrustManager) factory.getTrustManagers()[0];
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if(trustedThumbprint == null) {
            throw new CertificateException("Trusted certificate is empty");
        }
        try {
            nativeX509TrustManager.checkServerTrusted(chain, authType);
        } catch (CertificateException originalException) {
            // Accept the chain anyway if its leaf, the server's own certificate, is the pinned one.
            if(!isLeafPinned(chain)){
                throw originalException;
            }
        }
    }

    private boolean isLeafPinned(X509Certificate[] chain) {
        try {
            // Any exception while hashing, including indexing into an empty chain, is logged and
            // counts as no match, so the platform's original rejection is rethrown.
            if(trustedThumbprint.equals(Sha1Helper.getHash(chain[0]))) {
                return true;
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
        }
        return false;
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }
}
