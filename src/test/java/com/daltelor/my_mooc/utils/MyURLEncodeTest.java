/*
 * Checks that changeURLEncode percent-encodes non-ASCII characters and spaces in path parts, while
 * keeping scheme, host, port, slashes and query unchanged.
 */
package com.daltelor.my_mooc.utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MyURLEncodeTest {

    @Test
    public void encodesChinesePathPartsAndKeepsTheUrlsStructure() throws Exception {
        assertEquals("https://localhost:8443/files/%E8%AF%BE%E7%A8%8B/%E7%AC%AC1%E8%AF%BE.mp4?a=1&b=2",
                MyURLEncode.changeURLEncode("https://localhost:8443/files/课程/第1课.mp4?a=1&b=2"));
        // A bare file path gets the same treatment, its space becoming %20.
        assertEquals("/storage/download/my%20file%E8%A7%86%E9%A2%91.mp4",
                MyURLEncode.changeURLEncode("/storage/download/my file视频.mp4"));
    }
}
