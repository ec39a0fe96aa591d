/*
 * Wraps trust managers in the single-element arrays that SSLContext.init expects: getCustom builds
 * a thumbprint-checking CustomTrustManager, and getDangerous builds a DangerousTrustManager.
 */
package com.prisaza.mapp.UntrustedCertificatesModule.CustomTrustManagers;

import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.TrustManager;

public class TrustManagers {

    public static TrustManager[] getCustom(String trustedThumbprint) throws NoSuchAlgorithmException, KeyStoreException {
        return new TrustManager[] { new CustomTrustManager(trustedThumbprint) };
    }

    public static TrustManager[] getDangerous() {
        return new TrustManager[] { new DangerousTrustManager() };
    }
}
