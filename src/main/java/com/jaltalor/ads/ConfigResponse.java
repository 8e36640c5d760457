/*
 * Plain holder of the config service reply; data starts non-null, so the c fields read as zero
 * until a reply fills them.
 */
package com.jaltalor.ads;

/**
 * The remote config, as the config service's reply holds it.
 */
public class ConfigResponse {
    public int code;
    public boolean valid;
    public Data data = new Data();

    public static class Data {
        public int c01;
        public int c02;
        public int c03;
        public int c04;
        public int c05;
        public int c09;
        public int c11;
        /**
         * AdBanner.shouldShowAd switches its counting rule on this value, as AdFlowTest asserts.
         */
        public int c12;
        public int c14;
    }
}
