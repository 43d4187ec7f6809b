/*
 * Performs decimal arithmetic on numbers given as strings and rounds each result half-up to a
 * chosen number of decimal places. Operands are parsed with new BigDecimal, so values stay exact
 * until the single final rounding. Any method taking a scale rejects a negative one with
 * IllegalArgumentException but accepts zero. Non-numeric input throws, except in mul, which
 * returns "0.00" instead.
 */
package com.lc.mingjianguser.util;

import java.math.BigDecimal;

/**
 * 用于 | 含有BigDecimal的计算
 */

public class BigDecimalUtils {

    /**
     * 提供精确加法计算的add()方法
     *
     * @param value1 被加数
     * @param value2 加数
     * @return 两个参数的和
     */
    public static String add(String value1, String value2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("保留的小数位数必须大于零");
        }
        BigDecimal b1 = new BigDecimal(value1);
        BigDecimal b2 = new BigDecimal(value2);
        // The sum is rounded once: add("1.005", "2", 2) computes 3.005 exactly and returns "3.01".
        return b1.add(b2).setScale(scale, BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * 提供精确加法计算的add()方法
     *
     * @param value1 被加数1
     * @param value2 被加数2
     * @param value3 被加数3
     * @param value4 加数
     * @return 四个参数的和
     */
    public static String add(String value1, String value2, String value3, String value4, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("保留的小数位数必须大于零");
        }
        BigDecimal b1 = new BigDecimal(value1);
        BigDecimal b2 = new BigDecimal(value2);
        BigDecimal b3 = new BigDecimal(value3);
        BigDecimal b4 = new BigDecimal(value4);
        // All four values are summed exactly before one rounding, so add("0.1", "0.2", "0.3",
        // "0.004", 2) gives 0.604 and returns "0.60".
        return b1.add(b2).add(b3).add(b4).setScale(scale, BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * 提供精确减法计算的sub()方法
     *
     * @param value1 被减数
     * @param value2 减数
     * @return 两个参数的差
     */
    public static String sub(String value1, String value2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("保留的小数位数必须大于零");
        }
        BigDecimal b1 = new BigDecimal(value1);
        BigDecimal b2 = new BigDecimal(value2);
        // HALF_UP rounds ties away from zero, so sub("5", "1.234", 2) returns "3.77" and a
        // difference of -0.125 becomes "-0.13".
        return b1.subtract(b2).setScale(scale, BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * 提供精确的乘法运算的mul()方法
     *
     * @param value1 被乘数
     * @param value2 乘数
     * @return 两个参数的积
     */
    public static String mul(String value1, String value2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("保留的小数位数必须大于零");
        }
        // Any exception, such as from a non-numeric operand, yields "0.00" whatever the scale:
        // mul("abc", "2", 4) returns "0.00", not "0.0000".
        try {
            BigDecimal b1 = new BigDecimal(value1);
            BigDecimal b2 = new BigDecimal(value2);
            return b1.multiply(b2).setScale(scale, BigDecimal.ROUND_HALF_UP).toString();
        } catch (Exception e) {
            return "0.00";
        }


    }

    /**
     * 提供（相对）精确的除法运算。当发生除不尽的情况时，由scale参数指
     * 定精度，以后的数字四舍五入。
     *
     * @param value1 被除数
     * @param value2 除数
     * @param scale  表示表示需要精确到小数点以后几位。
     * @return 两个参数的商
     */
    public static String div(String value1, String value2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("保留的小数位数必须大于零");
        }
        BigDecimal b1 = new BigDecimal(value1);
        BigDecimal b2 = new BigDecimal(value2);
        // Giving a scale lets a non-terminating quotient round instead of throwing, so div("10",
        // "3", 2) returns "3.33". A zero divisor still throws ArithmeticException.
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).toString();

    }

    public static double round(double v, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("保留的小数位数必须大于零");
        }
        // Double.toString keeps the short decimal form, so round(2.675, 2) returns 2.68, where new
        // BigDecimal(2.675) would hold 2.67499... and round down.
        BigDecimal b = new BigDecimal(Double.toString(v));
        return b.setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static String round(String v, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("保留的小数位数必须大于零");
        }
        BigDecimal b = new BigDecimal(v);
        // Unlike the double overload, this keeps trailing zeros: round("1.5", 2) returns "1.50".
        return b.setScale(scale, BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * 取余
     */
    public static String remainder(String v1, String v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("保留的小数位数必须大于零");
        }
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        // The remainder takes the sign of the dividend, so remainder("-7", "3", 0) returns "-1".
        return b1.remainder(b2).setScale(scale, BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * 大小比较
     */

    public static boolean compare(String v1, String v2) {
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        // compareTo ignores scale, so "1.0" and "1" count as equal and give false; only a strictly
        // larger v1 gives true.
        if (b1.compareTo(b2) > 0) {
            return true;
        } else {
            return false;
        }
    }

}
