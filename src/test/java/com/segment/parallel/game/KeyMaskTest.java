/*
 * Sweeps key codes through KeyMask.mapBit to check that mapped codes use single bits that together
 * cover all 32 bits of an int, and pins a few codes to exact bits.
 */
package com.segment.parallel.game;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;
import org.junit.Test;

public class KeyMaskTest {
    @Test
    public void eachMappedKeyOwnsOneBitAndOnlyDigitPairsShare() {
        KeyMask k = new KeyMask();
        Map<Integer, Integer> bitToCode = new HashMap<>();
        int all = 0;
        for (int code = -5; code < 400; code++) {
            int bit = k.mapBit(code);
            // 0 marks an unmapped code.
            if (bit == 0) {
                continue;
            }
            assertEquals("single bit for " + code, 1, Integer.bitCount(bit));
            Integer other = bitToCode.put(bit, code);
            if (other != null) {
                // A bit may be reused only by a code 137 above the earlier one, as 7 and 144
                // through 16 and 153.
                assertEquals("only 7..16 share with 144..153", other + 137, code);
            }
            all |= bit;
        }
        // -1 has every bit set.
        assertEquals("all 32 bits used", -1, all);
        assertEquals(32, bitToCode.size());
        assertEquals(0x1, k.mapBit(19));
        assertEquals(0x10000, k.mapBit(66));
        assertEquals(0x8000, k.mapBit(76));
        // The top bit is the int sign bit, so this literal is negative.
        assertEquals(0x80000000, k.mapBit(43));
        assertEquals(k.mapBit(7), k.mapBit(144));
        assertEquals(k.mapBit(16), k.mapBit(153));
        assertEquals(0, k.mapBit(18));
        assertEquals(0, k.mapBit(154));
    }
}
