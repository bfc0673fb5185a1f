// Stand-in for the operator's eKYC server, written for running the app here.
// Crypto: the scheme the app uses for values it exchanges with the server.
package stub.server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding; key = first 16 bytes of SHA-256(k1), IV = first 16 bytes of SHA-256(k2)
 * (both as UTF-8); plain text UTF-8; ciphertext standard Base64 without line breaks.
 * A null value gives null; a value that does not decrypt throws.
 */
public final class Crypto {
    /** The fixed pair F of FLOWS §1.2: these literal strings are the keys. */
    public static final String F1 = "deviceMsisdn", F2 = "deviceImsi";

    private Crypto() {}

    public static String enc(String v, String k1, String k2) {
        if (v == null) return null;
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE, k1, k2).doFinal(v.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(out);
        } catch (Exception e) {
            throw new IllegalStateException("encrypt failed", e);
        }
    }

    public static String dec(String x, String k1, String k2) {
        if (x == null) return null;
        try {
            byte[] in = Base64.getDecoder().decode(x);
            return new String(cipher(Cipher.DECRYPT_MODE, k1, k2).doFinal(in), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot decrypt '" + x + "'", e);
        }
    }

    /** enc / dec with the fixed pair F. */
    public static String encF(String v) { return enc(v, F1, F2); }
    public static String decF(String x) { return dec(x, F1, F2); }

    private static Cipher cipher(int mode, String k1, String k2) throws Exception {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(mode, new SecretKeySpec(sha16(k1), "AES"), new IvParameterSpec(sha16(k2)));
        return c;
    }

    private static byte[] sha16(String s) throws Exception {
        byte[] h = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
        return Arrays.copyOf(h, 16);
    }
}
