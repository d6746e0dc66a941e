/*
 * Encrypts text with DES in CBC mode and PKCS5 padding and returns it as Base64 without line
 * breaks, or null on any failure.
 */
package com.fenvotor.march.insuranceclaims.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/** DES for the payment PIN. */
public class EncryptUtils {

    /** DES/CBC/PKCS5Padding of text (UTF-8) with an 8-byte key and iv, as Base64. */
    public static String encryptDES(String text, String key, String iv) {
        try {
            SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            // Only the first 8 bytes of iv are used, and DESKeySpec reads the first 8 key bytes; a
            // key or iv shorter than 8 UTF-8 bytes throws, which ends in null.
            cipher.init(Cipher.ENCRYPT_MODE,
                    factory.generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))),
                    new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8), 0, 8));
            byte[] out = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }
}
