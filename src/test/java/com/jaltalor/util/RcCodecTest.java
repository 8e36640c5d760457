/*
 * Checks RcCodec against a fixed RC4 vector and checks that its Base64 form round-trips a JSON
 * body under one key and charset.
 */
package com.jaltalor.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RcCodecTest {

    @Test
    public void matchesThePublishedRc4VectorAndRoundTrips() throws Exception {
        // Key "Key", plaintext "Plaintext": BB F3 16 E8 D9 40 AF 0A D3
        byte[] expected = {(byte) 0xBB, (byte) 0xF3, 0x16, (byte) 0xE8, (byte) 0xD9, 0x40, (byte) 0xAF, 0x0A, (byte) 0xD3};
        // encrypt returns raw bytes, compared here one by one.
        assertArrayEquals(expected, RcCodec.encrypt("Plaintext", "Key", "UTF-8"));

        String body = "{\"code\":200,\"data\":{\"c12\":1}}";
        String sent = RcCodec.encryptToBase64(body, "device-key", "UTF-8");
        // An encoded text equal to the body would mean the codec left it unchanged; decrypting
        // with the same key and charset must then restore the body exactly.
        assertNotEquals(body, sent);
        assertEquals(body, RcCodec.decryptFromBase64(sent, "device-key", "UTF-8"));
    }
}
