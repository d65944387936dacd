/*
 * Helpers that box a long array into a List, supply a colon as the separator and hash text to a
 * 64-character lower-case hex SHA-256 string; none of them keeps state.
 */
package com.lorredex.push.core;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 * Pieces of the request signature (session id) of fallback events.
 */
public class IdUtils {

    public static List<Long> toLongList(long[] values) {
        // The list is sized to the array length; a null array throws NullPointerException.
        List<Long> list = new ArrayList<>(values.length);
        for (long value : values) list.add(value);
        return list;
    }

    public static String getSeparator() {
        return ":";
    }

    /** SHA-256 of the text, as lower-case hex. */
    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            // Masking with 0xff stops a negative byte from sign-extending, so each byte gives
            // exactly two hex digits; for example, -1 becomes ff.
            for (byte b : digest) hex.append(String.format("%02x", b & 0xff));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
