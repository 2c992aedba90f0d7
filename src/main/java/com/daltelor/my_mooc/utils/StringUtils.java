/*
 * Null-or-empty test and an http/https URL check done with one precompiled pattern.
 */
package com.daltelor.my_mooc.utils;

import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtils {
    /**
     * The scheme matches in any case. After "//" the first character may not be whitespace, '/',
     * '$', '.', '?' or '#', and the rest may contain no whitespace.
     */
    private static final Pattern HTTP_URL = Pattern.compile("^https?://[^\\s/$.?#][^\\s]*$", Pattern.CASE_INSENSITIVE);

    /**
     * null或空字符串
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 是否为http或https地址
     */
    public static boolean checkHTTPURL(String url) {
        // The URL is trimmed before matching, so surrounding spaces are accepted.
        return url != null && HTTP_URL.matcher(url.trim()).matches();
    }
}
