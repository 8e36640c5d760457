package com.jaltalor.ads;

import com.ByteStringDecoder;

public class AdStrings {

    public static final String stringOne = ByteStringDecoder.decode(
            new byte[] {}, "");
    public static final String stringFour = ByteStringDecoder.decode(
            new byte[] {}, "");
    public static final String stringFive = ByteStringDecoder.decode(
            new byte[] {}, "");
}
