/*
 * Each call builds a new ECB-mode cipher and returns Base64 text.
 */
package kd.bos.encrypt;

import java.nio.charset.StandardCharsets;
import java.util.*;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** Stand-in for the platform's encrypter: AES of javax.crypto, the key string's bytes cut to keyBits, Base64. */
public class EncrypterFactory {

    public static EncrypterFactory getAesEncrypter() {
        return new EncrypterFactory();
    }

    public String encrypt(String text, String key, int keyBits) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), keyBits / 8), "AES"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
