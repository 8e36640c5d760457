/*
 * Holds the app's decoded string constants, each computed once by ByteStringDecoder.decode when
 * the class first initializes. Because these are static finals set from a method call rather than
 * compile-time literals, every reader gets the value decode returned at that moment. The tests use
 * several of the numbered constants as ad placement ids: 06 for the reward video, 09 for the
 * interstitial, 15 for the banner, 17 for the top-right template ad and 24 for the flow template
 * ad.
 */
package com.jaltalor.ads;

import com.ByteStringDecoder;

/**
 * Constants only; nothing here changes after class initialization, so any change to decode shows
 * up on the next process start.
 */
public class AdStrings {

    /**
     * Decoded together with the rest of the constants during class initialization; its readers are
     * outside these files.
     */
    public static final String appKeyPrefix = ByteStringDecoder.decode(
            new byte[] {}, "");
    public static final String configUrl = ByteStringDecoder.decode(
            new byte[] {}, "");
    public static final String eventUrl = ByteStringDecoder.decode(
            new byte[] {}, "");
    public static final String encodedString01 = ByteStringDecoder.decode(
            new byte[] {}, "");
    public static final String encodedString02 = ByteStringDecoder.decode(
            new byte[] {}, "");
    public static final String encodedString03 = ByteStringDecoder.decode(
            new byte[] {}, "");
    public static final String encodedString04 = ByteStringDecoder.decode(
            new byte[] {}, "");
    public static final String encodedString05 = ByteStringDecoder.decode(
            new byte[] {}, "");
    /**
     * Placement id passed to RewardAdController in the reward and failure tests.
     */
    public static final String encodedString06 = ByteStringDecoder.decode(
            new byte[] {}, "");
    public static final String encodedString07 = ByteStringDecoder.decode(
            new byte[] {}, "");
    public static final String encodedString08 = ByteStringDecoder.decode(
            new byte[] {}, "");
    /**
     * Placement id passed to the full-screen InterstitialAdController in the failure test.
     */
    public static final String encodedString09 = ByteStringDecoder.decode(
            new byte[] {}, "");
    public static final String encodedString10 = ByteStringDecoder.decode(
            new byte[] {}, "");
    public static final String encodedString11 = ByteStringDecoder.decode(
            new byte[] {}, "");
    public static final String encodedString12 = ByteStringDecoder.decode(
            new byte[] {}, "");
    public static final String encodedString13 = ByteStringDecoder.decode(
            new byte[] {}, "");
    public static final String encodedString14 = ByteStringDecoder.decode(
            new byte[] {}, "");
    /**
     * Placement id of the MediationBannerAd shown in the bottom frame in the tests.
     */
    public static final String encodedString15 = ByteStringDecoder.decode(
            new byte[] {}, "");
    public static final String encodedString16 = ByteStringDecoder.decode(
            new byte[] {}, "");
    /**
     * Placement id of the TemplateAdController2 shown in the top-right frame in the tests.
     */
    public static final String encodedString17 = ByteStringDecoder.decode(
            new byte[] {}, "");
    public static final String encodedString18 = ByteStringDecoder.decode(
            new byte[] {}, "");
    public static final String encodedString19 = ByteStringDecoder.decode(
            new byte[] {}, "");
    public static final String encodedString20 = ByteStringDecoder.decode(
            new byte[] {}, "");
    public static final String encodedString21 = ByteStringDecoder.decode(
            new byte[] {}, "");
    public static final String encodedString22 = ByteStringDecoder.decode(
            new byte[] {}, "");
    public static final String encodedString23 = ByteStringDecoder.decode(
            new byte[] {}, "");
    /**
     * Placement id of the TemplateAdController that shows in slot A once a flow has chosen it.
     */
    public static final String encodedString24 = ByteStringDecoder.decode(
            new byte[] {}, "");
    public static final String encodedString25 = ByteStringDecoder.decode(
            new byte[] {}, "");
    public static final String encodedString26 = ByteStringDecoder.decode(
            new byte[] {}, "");
    public static final String encodedString27 = ByteStringDecoder.decode(
            new byte[] {}, "");
}
