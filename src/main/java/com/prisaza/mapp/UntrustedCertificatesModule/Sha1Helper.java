/*
 * Produces a certificate's SHA-1 thumbprint as lowercase hex: getHash digests the encoded
 * certificate and convertToHex writes each byte as two characters, high nibble first.
 */
package com.prisaza.mapp.UntrustedCertificatesModule;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;

public class Sha1Helper {

    public static String getHash(Certificate cert) throws NoSuchAlgorithmException, CertificateEncodingException {
        // 'getEncoded' copies the complete certificate content
        byte[] certificateContent = cert.getEncoded();
        MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
        byte[] sha1CertContent = sha1.digest(certificateContent);
        return convertToHex(sha1CertContent);
    }

    private static String convertToHex(byte[] bytes) {
        StringBuilder result = new StringBuilder();
        for(byte oneByte: bytes) {
            // The unsigned shift and mask keep the value in 0-15 even for negative bytes; for
            // example, 0xA5 (-91) gives 10, written as 'a', and then the low nibble 5, giving
            // "a5".
            int highNibble = (oneByte >>> 4) & 0x0F;
            for (int i=0; i<2;i++) {
                if (0 <= highNibble && highNibble <= 9) {
                    // '0' - '9'
                    result.append((char) (highNibble + '0'));
                }else {
                    // 'a' - 'f'
                    result.append((char) (highNibble -10 + 'a'));
                }
                // Sets up the second loop pass to write the low nibble.
                highNibble = oneByte & 0x0F;
            }
        }
        // A 20-byte SHA-1 digest yields 40 characters.
        return result.toString();
    }
}
