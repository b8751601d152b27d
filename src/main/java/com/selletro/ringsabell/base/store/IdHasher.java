package com.selletro.ringsabell.base.store;

import android.content.Context;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class IdHasher {
    private static String md5Hex(String s) {
        MessageDigest m = null;
        try {
            m = MessageDigest.getInstance("MD5");
        }
        catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // Uses the char count as the byte length, which only matches for single-byte text.
        m.update(s.getBytes(), 0, s.length());

        // BigInteger drops leading zeros, so the hex string can be shorter than 32 characters.
        String hash = new BigInteger(1, m.digest()).toString(16);
        return hash;
    }

    // Row ids are stored as a salted MD5 so product ids are not readable in the database
    public static String hashId(String productId, Context context) {
        String m = "SALT_PLACEHOLDER";

        return md5Hex(interleave(m, productId));
    }

    // Alternates the byte values (plus 2) of both strings, cycling the shorter one
    private static String interleave(String s1, String s2) {
        int max = s1.length() > s2.length() ? s1.length() : s2.length();
        String result = "";

        for (int i = 0; i < max; i++) {
            // Appends decimal numbers rather than characters, e.g. 'a' (97) becomes "99".
            result += s1.substring(i % s1.length(), i % s1.length() + 1).getBytes()[0] + 2;
            result += s2.substring(i % s2.length(), i % s2.length() + 1).getBytes()[0] + 2;
        }

        return result;
    }
}
