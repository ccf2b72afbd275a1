package crypto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class KeyUtils {

    /**
     * The first hex digits of the seed's SHA-256: 32 of them (an AES-256 key's bytes) when
     * longKey is true, else 16 (AES-128).
     */
    public static String buildKey(String seed, boolean longKey) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(seed.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                // OR-ing with 0x100 forces three hex digits, and substring(1) keeps two with the
                // leading zero. For example, byte 0x0a gives "10a", then "0a".
                sb.append(Integer.toHexString((b & 0xff) | 0x100).substring(1));
            }
            return sb.substring(0, longKey ? 32 : 16);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
