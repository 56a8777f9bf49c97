package com.solnefen.daishu.util;

/**
 * description: 解码口令中的商品id和分享人uid
 */
public class Base64 {

    public static byte[] decode(String str) {
        return android.util.Base64.decode(str, android.util.Base64.DEFAULT);
    }
}
