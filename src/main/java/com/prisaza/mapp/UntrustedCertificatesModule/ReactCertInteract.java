/*
 * Holds the outcome of a certificate check and turns it into React Native bridge maps for
 * JavaScript.
 */
package com.prisaza.mapp.UntrustedCertificatesModule;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

import javax.security.cert.X509Certificate;

class ReactCertInteract {

    private boolean isTrusted;
    private UntrustedCertificateInfo untrustedCertificateInfo;

    public ReactCertInteract(boolean isTrusted)
    {
        this.isTrusted = isTrusted;
    }

    public void setUntrustedCertificateInfo(UntrustedCertificateInfo untrustedCertificateInfo)
    {
        this.untrustedCertificateInfo = untrustedCertificateInfo;
    }

    /**
     * Yields {isTrusted: true} for a trusted host; otherwise adds a nested
     * untrustedCertificateInfo map, so setUntrustedCertificateInfo must be called first or this
     * throws NullPointerException.
     */
    public WritableMap getMap() {
        WritableMap map = Arguments.createMap();
        map.putBoolean("isTrusted", isTrusted);

        if(!isTrusted)
        {
            map.putMap("untrustedCertificateInfo", untrustedCertificateInfo.getMap());
        }

        return map;
    }

    public static class UntrustedCertificateInfo
    {
        private X509Certificate cert;
        private String thumbprint;

        /**
         * Setters return this so CertificateExtract can build the info in one chained expression.
         */
        public UntrustedCertificateInfo setCert(X509Certificate cert)
        {
            this.cert = cert;
            return this;
        }

        public UntrustedCertificateInfo setThumbprint(String hash)
        {
            this.thumbprint = hash;
            return this;
        }

        /**
         * JavaScript reads the keys SubjectDN, IssuerDN and Thumbprint; cert must be set before
         * this call.
         */
        public WritableMap getMap() {
            WritableMap map = Arguments.createMap();
            map.putString("SubjectDN", cert.getSubjectDN().getName());
            map.putString("IssuerDN", cert.getIssuerDN().getName());
            map.putString("Thumbprint", thumbprint);
            return map;
        }
    }
}
