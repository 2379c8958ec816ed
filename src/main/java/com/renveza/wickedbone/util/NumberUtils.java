/*
 * Small numeric helpers: build a 16-bit value from a low and a high byte, find the min or max of a
 * list of shorts, and round a double to an int.
 */
package com.renveza.wickedbone.util;

import java.math.BigDecimal;
import java.util.List;

public class NumberUtils {
    public static int combineBytes(byte low, byte high) {
        // Masking makes both bytes unsigned: low 0x34 and high 0x12 give 0x1234 (4660), and high
        // 0xFF gives 0xFF00, not a negative value.
        return ((low & 0xff) | ((high << 8) & 0xff00)) & 0xFFFF;
    }

    public static short combineBytesToShort(byte low, byte high) {
        // The cast reinterprets the value, so 0xFFFF becomes -1.
        return (short) combineBytes(low, high);
    }

    public static short minShort(List<Short> list) {
        // The list must be non-empty, since get(0) runs first.
        short min = list.get(0);
        for (short value : list)
            if (value < min)
                min = value;
        return min;
    }

    public static short maxShort(List<Short> list) {
        short max = list.get(0);
        for (short value : list)
            if (value > max)
                max = value;
        return max;
    }

    public static int toRoundedInt(double src) {

        BigDecimal decimal = new BigDecimal(src);

        // Rounding to two decimals and then intValue truncates the fraction: 2.999 becomes 3.00
        // and then 3, but 2.5 stays 2.50 and becomes 2.
        return decimal.setScale(2, BigDecimal.ROUND_HALF_UP).intValue();

    }

}
