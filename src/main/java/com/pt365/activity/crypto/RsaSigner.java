/*
 * Signs a string with SHA1WithRSA. The private key arrives as Base64 text of a PKCS#8 encoding; it
 * is decoded with Base64Codec and turned into an RSA PrivateKey. The string's UTF-8 bytes are then
 * signed, and the signature is returned Base64-encoded. Any exception in these steps is printed
 * and null is returned instead.
 */
package com.pt365.activity.crypto;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * <p>提供 RSA 数字签名工具类.</p>
 */
public class RsaSigner {

    private static final String ALGORITHM_RSA = "RSA";
    private static final String SIGNATURE_ALGORITHM = "SHA1WithRSA";
    private static final String CHARSET_UTF8 = "UTF-8";

    public static String sign(String signedString, String privateKey) {
        try {
            // If Base64Codec rejects the key text it returns null; the key spec constructor then
            // throws, which lands in the catch and yields null.
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64Codec.decode(privateKey));
            KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM_RSA);
            PrivateKey priK = keyFactory.generatePrivate(keySpec);

            Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
            signature.initSign(priK);
            signature.update(signedString.getBytes(CHARSET_UTF8));

            byte[] signed = signature.sign();
            return Base64Codec.encode(signed);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
