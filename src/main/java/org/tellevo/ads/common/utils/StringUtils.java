package org.tellevo.ads.common.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * String checks and hashes; digests are lower-case hex.
 */
public final class StringUtils {
    private static final char[] HEX = "0123456789abcdef".toCharArray();
    private static final SecureRandom random = new SecureRandom();

    private StringUtils() {
    }

    public static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    public static boolean isNotBlank(String value) {
        return !isBlank(value);
    }

    public static String encryptMD5(String value) {
        return digest("MD5", value);
    }

    public static String encryptSHA1(String value) {
        return digest("SHA-1", value);
    }

    /**
     * Returns length random hex digits.
     */
    public static String getRandomHEXValue(int length) {
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // Each digit is uniform over 0 to f; length 0 gives "", and a negative length throws
            // from the StringBuilder.
            builder.append(HEX[random.nextInt(16)]);
        }
        return builder.toString();
    }

    private static String digest(String algorithm, String value) {
        try {
            // UTF-8 so the same text hashes the same on every device; a null value throws
            // NullPointerException.
            byte[] bytes = MessageDigest.getInstance(algorithm).digest(value.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // Each nibble picks one digit, and the mask drops the sign extension: byte -93
                // (0xA3) gives "a3".
                builder.append(HEX[(b >> 4) & 0xf]).append(HEX[b & 0xf]);
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 and SHA-1 are required on every Java platform, so this is not reached in
            // practice.
            throw new IllegalStateException(e);
        }
    }
}
