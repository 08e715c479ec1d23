package com.obtevik.api.request.security;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Payload encryption of the v7 requests and the media link: AES/CBC/PKCS5 with the SHA-256 of the key text,
 * a random IV before the cipher text, all in Base64. The stub server uses the same methods.
 */
public final class APIEncryption {
    private APIEncryption() {}

    public static String encryptBase64(String plain, String key) throws Exception {
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Cipher c = cipher(Cipher.ENCRYPT_MODE, key, iv);
        byte[] enc = c.doFinal(plain.getBytes(StandardCharsets.UTF_8));
        byte[] out = Arrays.copyOf(iv, 16 + enc.length);
        System.arraycopy(enc, 0, out, 16, enc.length);
        return Base64.getEncoder().encodeToString(out);
    }

    public static String decryptBase64(String encoded, String key) throws Exception {
        byte[] in = Base64.getDecoder().decode(encoded.trim());
        Cipher c = cipher(Cipher.DECRYPT_MODE, key, Arrays.copyOf(in, 16));
        return new String(c.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
    }

    /** Base64 SHA-256 of the bytes (the seed the client key is stored under). */
    public static String digestBase64(byte[] data) {
        try {
            return Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(data));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Cipher cipher(int mode, String key, byte[] iv) throws Exception {
        byte[] k = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(mode, new SecretKeySpec(k, "AES"), new IvParameterSpec(iv));
        return c;
    }
}
