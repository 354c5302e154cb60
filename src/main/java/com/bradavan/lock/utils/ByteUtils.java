package com.bradavan.lock.utils;

public class ByteUtils {

    /**
     * Upper-case hex, two digits per byte, e.g. {0x01, 0x1A} gives "011A". Null gives null.
     */
    public static String bytesToHexString(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            hex.append(String.format("%02X", b & 0xFF));
        }
        return hex.toString();
    }
}
