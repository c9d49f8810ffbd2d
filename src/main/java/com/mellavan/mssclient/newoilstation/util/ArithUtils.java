/*
 * Wraps BigDecimal arithmetic for amounts. add with both operands, sub and mul round to two
 * decimals half up, muls keeps the full product, and div truncates to a scale the caller picks.
 */
package com.mellavan.mssclient.newoilstation.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;

/***
 * 加减乘中默认返回两位值，四舍五入
 * */
public class ArithUtils {

    /**
     * 加
     */
    public static BigDecimal add(BigDecimal b1, BigDecimal b2) {
        if (EmptyUtils.isNotEmpty(b1) && EmptyUtils.isNotEmpty(b2)) {
            return b1.add(b2).setScale(2, BigDecimal.ROUND_HALF_UP);
        }
        // If EmptyUtils judges one operand empty, the other is returned unrounded: adding an empty
        // value to 1.005 gives 1.005, while add(1.005, 2) gives 3.01.
        if (EmptyUtils.isEmpty(b1)) {
            return b2;
        } else if (EmptyUtils.isEmpty(b2)) {
            return b1;
        }
        return b1.add(b2).setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * 减
     */
    public static BigDecimal sub(BigDecimal b1, BigDecimal b2) {
        return b1.subtract(b2).setScale(2, BigDecimal.ROUND_HALF_UP);

    }

    /***
     * 强制保留两位小数
     * */
    public static String fun(Double amount) {
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMaximumFractionDigits(2);
        // The # integer pattern drops a zero integer part, so 3 formats as "3.00" but 0.5 formats
        // as ".50".
        DecimalFormat df = new DecimalFormat("#.00");
        return df.format(amount);
    }

    /**
     * 乘
     */
    public static BigDecimal mul(BigDecimal b1, BigDecimal b2) {
        return b1.multiply(b2).setScale(2, BigDecimal.ROUND_HALF_UP);

    }
    /**
     * 乘
     */
    public static BigDecimal muls(BigDecimal b1, BigDecimal b2) {
        // With 1.25 times 1.25 this returns 1.5625, where mul returns 1.56.
        return b1.multiply(b2);

    }

    /**
     * 除法，按给定精度去尾；精度小于0时会有异常
     */
    public static BigDecimal div(BigDecimal b1, BigDecimal b2, int scale) {
        if (scale < 0) {
            // 受检异常不经声明直接抛出
            throw ArithUtils.<RuntimeException>sneakyThrow(new IllegalAccessException("精确度不能小于0"));
        }
        // ROUND_DOWN truncates: 10 / 3 at scale 2 gives 3.33. A zero divisor throws
        // ArithmeticException.
        BigDecimal bigDecimal = b1.divide(b2, scale, BigDecimal.ROUND_DOWN);

        if (EmptyUtils.isEmpty(bigDecimal)) {
            return new BigDecimal("0");
        }
        return bigDecimal;
    }

    /**
     * T is inferred as RuntimeException and the erased cast does no check, so the checked
     * exception escapes undeclared; the return type lets callers write throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
