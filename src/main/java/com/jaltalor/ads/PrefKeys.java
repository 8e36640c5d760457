/*
 * Shared string constants for the ads package: configuration keys, the two event names that
 * ConfigHelper.onEventTracked checks before hiding the floating view, and the tag FloatingX uses
 * to look that view up. Every value is computed once when the class loads and cannot change
 * afterwards.
 */
package com.jaltalor.ads;

import com.ByteStringDecoder;

public class PrefKeys {
    public static final String cfgKey01 = ByteStringDecoder.decode(new byte[]{}, "");
    public static final String cfgKey02 = ByteStringDecoder.decode(new byte[]{}, "");
    public static final String cfgKey03 = ByteStringDecoder.decode(new byte[]{}, "");
    public static final String cfgKey04 = ByteStringDecoder.decode(new byte[]{}, "");
    public static final String cfgKey05 = ByteStringDecoder.decode(new byte[]{}, "");
    public static final String cfgKey06 = ByteStringDecoder.decode(new byte[]{}, "");
    public static final String cfgKey07 = ByteStringDecoder.decode(new byte[]{}, "");
    public static final String cfgKey08 = ByteStringDecoder.decode(new byte[]{}, "");
    public static final String cfgKey09 = ByteStringDecoder.decode(new byte[]{}, "");
    public static final String cfgKey10 = ByteStringDecoder.decode(new byte[]{}, "");
    /**
     * These two are the only event names for which onEventTracked hides the floating view; both
     * are checked the same way, so their order does not matter.
     */
    public static final String eventKeyTwo = ByteStringDecoder.decode(new byte[]{}, "");
    public static final String eventKeyOne = ByteStringDecoder.decode(new byte[]{}, "");
    public static final String cfgKey11 = ByteStringDecoder.decode(new byte[]{}, "");
    public static final String cfgKey12 = ByteStringDecoder.decode(new byte[]{}, "");
    public static final String cfgKey13 = ByteStringDecoder.decode(new byte[]{}, "");
    public static final String cfgKey14 = ByteStringDecoder.decode(new byte[]{}, "");
    public static final String cfgKey15 = ByteStringDecoder.decode(new byte[]{}, "");
    public static final String cfgKey16 = ByteStringDecoder.decode(new byte[]{}, "");
    public static final String cfgKey17 = ByteStringDecoder.decode(new byte[]{}, "");
    public static final String cfgKey18 = ByteStringDecoder.decode(new byte[]{}, "");
    public static final String cfgKey19 = ByteStringDecoder.decode(new byte[]{}, "");
    public static final String cfgKey20 = ByteStringDecoder.decode(new byte[]{}, "");
    public static final String cfgKey21 = ByteStringDecoder.decode(new byte[]{}, "");
    /**
     * Passed to FloatingX.isInstalled and control; it must match the tag the view was installed
     * under, otherwise the visibility changes in onEventTracked do nothing.
     */
    public static final String floatingViewTag = ByteStringDecoder.decode(new byte[]{}, "");
}
