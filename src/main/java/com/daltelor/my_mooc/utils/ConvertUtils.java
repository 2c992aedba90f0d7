/*
 * Converts strings to numbers. strToInt first tries an integer parse and, on failure, parses the
 * text as a double and truncates toward zero, so "3.9" gives 3 and "-3.9" gives -3; input neither
 * parse accepts still throws. strToFloat returns 0 on any failure.
 */
package com.daltelor.my_mooc.utils;

/**
 * 类型转换工具
 *
 */
public class ConvertUtils {

    /**
     * String转int型
     *
     * @param source 输入数据
     * @return 如果source能被转换，则返回转换后的整型。
     */
    public static int strToInt(String source) {
        int result = 0;
        try {
            result = Integer.parseInt(source);
        } catch (Exception e) {
            result = (int) (Double.parseDouble(source));
        }
        return result;
    }

    /**
     * String转float型
     *
     * @param source 输入数据
     * @return 如果source能被转换，则返回转换后的浮点型，否则返回0。
     */
    public static float strToFloat(String source) {
        float result = 0f;
        try {
            result = Float.parseFloat(source);
        } catch (Exception e) {
            LoggerUtils.e(e.getMessage());
        }
        return result;
    }


}
