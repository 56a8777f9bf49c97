/*
 * Formats bank card numbers for display.
 */
package com.solnefen.daishu.util;

public class RegexValidateUtil {

    /**
     * 银行卡号每4位加一个空格：6222000011112222 显示 6222 0000 1111 2222
     */
    public static String bankNumberFormat(String bankNumber) {
        // The lookahead adds a space only when another digit follows, so "62220000111" becomes
        // "6222 0000 111" with no trailing space.
        return bankNumber.replaceAll("(\\d{4})(?=\\d)", "$1 ");
    }
}
