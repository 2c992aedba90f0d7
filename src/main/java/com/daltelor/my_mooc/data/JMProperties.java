/*
 * Fills a map once at class load, from "1".."26" to "A".."Z". For example, "3" maps to "C", and
 * any key outside 1 to 26 returns null.
 */
package com.daltelor.my_mooc.data;

import java.util.HashMap;
import java.util.Map;

/**
 * 常量：选项序号（从1开始）对应的选项字母
 */
public class JMProperties {
    public static Map<String, String> answerTagMap = new HashMap<>();

    static {
        for (int i = 0; i < 26; i++) {
            answerTagMap.put(String.valueOf(i + 1), String.valueOf((char) ('A' + i)));
        }
    }
}
