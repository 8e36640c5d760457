/*
 * Encrypts and decrypts strings with RC4, optionally wrapped in Base64. RC4 XORs the data with a
 * keystream rebuilt from a fresh key state on every crypt call, so one routine serves both
 * directions. decryptFromBase64 therefore undoes encryptToBase64 when given the same key and
 * charset. A null source or key yields null.
 */
package com.jaltalor.util;

import android.util.Base64;

import com.ByteStringDecoder;

import java.io.UnsupportedEncodingException;

public class RcCodec {

    // 默认秘钥
    public static String defaultKey = ByteStringDecoder.decode(new byte[]{}, "");

    /**
     * @param src     源数据
     * @param key     秘钥
     * @param charset 字符集
     * @return 密文字符串
     */
    public static String encryptToBase64(String src, String key, String charset) throws UnsupportedEncodingException {
        if (src != null && key != null) {
            byte[] encryptBytes = encrypt(src, key, charset);
            return Base64.encodeToString(encryptBytes, Base64.DEFAULT);
        }
        return null;
    }

    /**
     * @return 密文
     */
    public static byte[] encrypt(String src, String key, String charset) throws UnsupportedEncodingException {
        if (src != null && key != null) {
            // A null or empty charset falls back to the platform default encoding; decryption must
            // use the matching choice.
            return charset != null && !charset.isEmpty() ? RcCodec.crypt(src.getBytes(charset), key) : RcCodec.crypt(src.getBytes(), key);
        } else {
            return null;
        }
    }

    /**
     * @param src     密文
     * @param key     秘钥
     * @param charset 字符集
     * @return 原文字符串
     */
    public static String decryptFromBase64(String src, String key, String charset) throws UnsupportedEncodingException {
        if (src != null && key != null) {
            // Android's DEFAULT Base64 adds line breaks when encoding and skips them when
            // decoding, so the two methods round-trip.
            byte[] srcBytes = Base64.decode(src, Base64.DEFAULT);
            return charset != null && !charset.isEmpty() ? new String(RcCodec.crypt(srcBytes, key), charset) : new String(RcCodec.crypt(srcBytes, key));
        } else {
            return null;
        }
    }

    /**
     * RC4密码生成算法
     *
     * @param bytesKey 秘钥
     * @return 密码字符数组
     */
    private static byte[] createKeyState(String bytesKey) {
        // Key bytes use the platform default charset, whatever charset the data uses.
        byte[] key = bytesKey.getBytes();
        int x = 0;
        int y = 0;
        int keyLen = key.length;
        byte[] state = new byte[256];

        for (int i = 0; i < 256; i++) {
            state[i] = (byte) i;
        }

        // An empty key gives null instead of a state table.
        if (keyLen == 0) {
            return null;
        } else {
            for (int i = 0; i < 256; ++i) {
                // The + binds tighter than &, so the whole sum is masked. With key "ab" (97, 98):
                // at i=0, y=97 and state[0] swaps with state[97]; at i=1, y=98+1+97=196 and
                // state[1] swaps with state[196].
                y = (key[x] & 255) + (state[i] & 255) + y & 255;
                byte tmpIndex = state[i];
                state[i] = state[y];
                state[y] = tmpIndex;
                ++x;
                x %= keyLen;
            }

            return state;
        }
    }

    /**
     * RC4执行加密或解密算法
     *
     * @param bytesIn 明文或密码字符串
     * @param key     秘钥
     * @return 加密或解密的字符数组
     */
    private static byte[] crypt(byte[] bytesIn, String key) {
        int x = 0;
        int y = 0;
        // A fresh state on each call means every message starts at the beginning of the keystream.
        byte[] state = RcCodec.createKeyState(key);
        byte[] bytesOut = new byte[bytesIn.length];
        for (int i = 0; i < bytesIn.length; ++i) {
            ++x;
            x &= 255;
            y = (state[x] & 255) + y & 255;
            byte tmpIndex = state[x];
            state[x] = state[y];
            state[y] = tmpIndex;
            int xorIndex = (state[x] & 255) + (state[y] & 255) & 255;
            bytesOut[i] = (byte) (bytesIn[i] ^ state[xorIndex]);
        }

        return bytesOut;
    }
}
