/*
 * Walks the URL by code point. Each character above 127 becomes its UTF-8 percent-encoding, and a
 * space becomes "%20". All other ASCII characters, including '%', pass through unchanged.
 */
package com.daltelor.my_mooc.utils;

import java.net.URLEncoder;

/**
 * 地址编码：把中文等非ASCII字符和空格按UTF-8编码，地址的结构（/ : ? & = 等）保持不变
 */
public class MyURLEncode {

    public static String changeURLEncode(String url) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < url.length(); ) {
            // Stepping by Character.charCount keeps surrogate pairs together, so characters
            // outside the BMP are encoded as one code point.
            int cp = url.codePointAt(i);
            String ch = new String(Character.toChars(cp));
            if (cp > 127) {
                sb.append(URLEncoder.encode(ch, "UTF-8"));
            } else if (cp == ' ') {
                sb.append("%20");
            } else {
                sb.append(ch);
            }
            i += Character.charCount(cp);
        }
        return sb.toString();
    }
}
