/*
 * Produces a parameter signature from a map.
 */
package com.jalralio.sdk.social.helper;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

public class SignUtil {

    /**
     * 参数按key排序，key=value以&amp;连接，取MD5小写十六进制
     */
    public static String sign(Map map) {
        StringBuilder sb = new StringBuilder();
        if (map != null) {
            // The TreeMap copy sorts keys by natural order, so keys must be mutually comparable
            // and non-null. For example, {b=2, a=1} becomes a=1&b=2. Values are not encoded, and a
            // null map hashes empty input.
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) new TreeMap<Object, Object>(map)).entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(entry.getKey()).append('=').append(entry.getValue());
            }
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            // %032x keeps leading zeros, so the result is always 32 lowercase hex digits.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
