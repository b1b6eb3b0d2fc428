package com.telriren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class DigestHelperTest {

    @Test
    public void hexIsUppercaseAndPadsEachByteToTwoDigits() {
        // Each byte gives two uppercase digits: 0 -> 00, 10 -> 0A, -1 -> FF, 127 -> 7F.
        assertEquals("000AFF7F", DigestHelper.toHex(new byte[]{0, 10, -1, 127}));
        assertEquals("", DigestHelper.toHex(null));
    }

    @Test
    public void digestIsStableHexAndEmptyOnNull() {
        String a = DigestHelper.digest("partner|key");
        assertEquals(a, DigestHelper.digest("partner|key"));
        assertNotEquals(a, DigestHelper.digest("partner|key2"));
        assertEquals(a.toUpperCase(), a);
        assertEquals(0, a.length() % 2);
        // Null input gives an empty string, not an exception.
        assertEquals("", DigestHelper.digest(null));
    }
}
