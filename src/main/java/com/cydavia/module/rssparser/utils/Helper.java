/*
 * Two static string helpers: one gives a URL an http or https scheme, the other returns a string's
 * MD5 digest as lowercase hex.
 */
package com.cydavia.module.rssparser.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Helper {
    public static String prepareUrl(String url) {
        if(url == null) return url;

        if(url.toLowerCase().startsWith("https://")) return url;
        if(url.toLowerCase().startsWith("http://")) return url;

        return "http://" + url;
    }

    public static String md5String(String string) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(string.getBytes());
            byte[] digest = md.digest();
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // The 0xFF mask turns negative bytes positive, and the loop below pads to two
                // digits, so byte 0x0A becomes "0a".
                String h = Integer.toHexString(b & 0xFF);
                while (h.length() < 2)
                    h = "0" + h;
                sb.append(h);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }
}
