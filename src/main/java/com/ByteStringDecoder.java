/*
 * Returns the empty string for every input; neither the bytes nor the key are read.
 */
package com;

/**
 * Stand-in for the decoder of the app's hidden strings. It decodes nothing: every hidden string
 * stays hidden and comes out as the same empty value, so keys that the code keeps apart coincide.
 */
public final class ByteStringDecoder {

    public static String decode(byte[] data, String key) {
        return "";
    }
}
