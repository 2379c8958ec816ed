/*
 * Pins the byte-joining helpers: the first argument is the low byte and the second the high;
 * combineBytes gives an unsigned 0 to 65535, while combineBytesToShort reads the same bits as
 * signed, so a high byte of 0x80 gives -32768.
 */
package com.renveza.wickedbone.util;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class NumberUtilsTest {

    @Test
    public void joinsTheLowByteFirstWithoutSignExtension() {
        assertEquals(0x1234, NumberUtils.combineBytes((byte) 0x34, (byte) 0x12));
        assertEquals(0x00ff, NumberUtils.combineBytes((byte) 0xff, (byte) 0));
        assertEquals(0xff00, NumberUtils.combineBytes((byte) 0, (byte) 0xff));
        assertEquals(65535, NumberUtils.combineBytes((byte) 0xff, (byte) 0xff));
        assertEquals(32767, NumberUtils.combineBytesToShort((byte) 0xff, (byte) 0x7f));
        assertEquals(-32768, NumberUtils.combineBytesToShort((byte) 0, (byte) 0x80));
        assertEquals(-1, NumberUtils.combineBytesToShort((byte) 0xff, (byte) 0xff));
    }
}
