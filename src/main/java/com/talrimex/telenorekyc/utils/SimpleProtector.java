/*
 * Turns text into what the app sends to its server and back: encrypt turns UTF-8 text into Base64
 * of AES-CBC ciphertext, decrypt reverses it, and both build their cipher the same way from two
 * key strings. Both sides must use the same pair of key strings; with a different pair, decrypt
 * throws on the padding or returns garbled text.
 */
package com.talrimex.telenorekyc.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts and decrypts the values that the app and its server exchange: AES/CBC/PKCS5Padding
 * with the key taken from SHA-256 of the first key text and the IV from SHA-256 of the second,
 * UTF-8 text, Base64 ciphertext without line breaks.
 */
public class SimpleProtector {

    public static String encrypt(String value, String key1, String key2) throws Exception {
        byte[] out = cipher(Cipher.ENCRYPT_MODE, key1, key2).doFinal(value.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String decrypt(String value, String key1, String key2) throws Exception {
        // NO_WRAP must match the encoder; a Base64 error or bad padding reaches the caller as an
        // exception.
        byte[] out = cipher(Cipher.DECRYPT_MODE, key1, key2).doFinal(Base64.decode(value, Base64.NO_WRAP));
        return new String(out, StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode, String key1, String key2) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(digest(key1), "AES"), new IvParameterSpec(digest(key2)));
        return cipher;
    }

    private static byte[] digest(String key) throws Exception {
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        // Keeps the first 16 of the 32 hash bytes, which gives a 128-bit AES key and the 16-byte
        // IV that CBC needs for AES's block size.
        return Arrays.copyOf(hash, 16);
    }
}
