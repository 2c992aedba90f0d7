/*
 * Unlike StringUtils.isEmpty, a string of only whitespace also counts as empty.
 */
package com.daltelor.my_mooc.utils;

/**
 * 文本工具
 */
public class TextStringUtils {

    /**
     * null、空字符串或只有空白
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }
}
