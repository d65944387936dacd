/*
 * Seals and opens short strings with AES-GCM. Encrypt draws a fresh 12-byte random IV, encrypts
 * under a key derived from the package name and the device's ANDROID_ID, and returns Base64 of the
 * IV followed by the cipher text and tag. Decrypt splits that same layout back apart. Both return
 * null on null input or on any failure, after logging the error, so callers must treat null as "no
 * value".
 */
package com.lorredex.push.core;

import android.content.Context;
import android.provider.Settings;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the push client's stored values (ids, user info, referrer) with AES-GCM under a key
 * derived from the app package and the device. Output: Base64 of IV followed by cipher text.
 */
public class CryptoUtils {

    private static final int IV_LENGTH = 12;

    /**
     * The key is the first 16 bytes of SHA-256 over "package:androidId", giving AES-128. If
     * ANDROID_ID cannot be read, the seed ends in "null", and a value can be opened only while the
     * same seed comes out again.
     */
    private static SecretKeySpec key(Context context) throws Exception {
        String device = null;
        try {
            device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception ignored) {
        }
        String seed = context.getPackageName() + ":" + device;
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(seed.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(digest, 0, 16, "AES");
    }

    public static String encrypt(Context context, String plain) {
        if (plain == null || context == null) return null;
        try {
            byte[] iv = new byte[IV_LENGTH];
            // A new random IV on every call keeps each (key, IV) pair unique, which GCM needs.
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key(context), new GCMParameterSpec(128, iv));
            byte[] sealed = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[iv.length + sealed.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(sealed, 0, out, iv.length, sealed.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            ChabokLog.e(ChabokLog.TAG, "Cannot encrypt value", e);
            return null;
        }
    }

    /**
     * @return the plain text, or null when the value is null or was not made by {@link #encrypt}
     */
    public static String decrypt(Context context, String sealed) {
        if (sealed == null || context == null) return null;
        try {
            byte[] in = Base64.decode(sealed, Base64.NO_WRAP);
            // Twelve bytes or fewer leave no room for the 16-byte tag. Even an empty plain text
            // seals to 28 bytes (12 IV plus 16 tag).
            if (in.length <= IV_LENGTH) return null;
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // The IV is read from the first 12 bytes. A wrong key or altered bytes make the tag
            // check in doFinal throw, which lands in the catch and yields null.
            cipher.init(Cipher.DECRYPT_MODE, key(context), new GCMParameterSpec(128, in, 0, IV_LENGTH));
            byte[] plain = cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            ChabokLog.e(ChabokLog.TAG, "Cannot decrypt value", e);
            return null;
        }
    }
}
