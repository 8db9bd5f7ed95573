/*
 * Turns the 16 MD5 bytes of the data into 32 lower-case hex digits.
 */
package com.segment.framework.common;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests of byte data as lower-case hex strings.
 */
public final class HashUtil {
    private HashUtil() {
    }

    public static String md5(byte[] data) throws NoSuchAlgorithmException {
        StringBuilder hex = new StringBuilder(32);
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            // Each byte gives two digits, high nibble first, and leading zeros are kept: byte 0x0a
            // gives "0a".
            hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return hex.toString();
    }
}
