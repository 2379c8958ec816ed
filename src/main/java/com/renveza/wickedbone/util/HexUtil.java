package com.renveza.wickedbone.util;

public class HexUtil {

    /**
     * Two upper-case hex digits per byte, no separators. For example, {0xa7, 0x02} gives "A702".
     * A null array gives an empty string.
     */
    public static String toHexString(byte[] data) {
        StringBuilder builder = new StringBuilder();
        if (data != null) {
            for (byte b : data) {
                builder.append(String.format("%02X", b & 0xFF));
            }
        }
        return builder.toString();
    }
}
