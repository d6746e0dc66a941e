package com.fenvotor.march.insuranceclaims.util;

import java.util.Formatter;

/**
 * 数学计算类
 *
 */
public class MathUtils {

    /**
     * transform double value into a format with 2 decimals.
     * @param v the double value to be transformed
     * @return the value with 2 decimal digits, or an empty string for values close to zero
     */
    public static String format4(double v) {

        if(!JudgeNullUtil.iStr(String.valueOf(v) )) {
            return "";
        }

        // Values within 1E-8 of zero, including -0.0, give "" rather than "0.00".
        if (Math.abs(v) < 1E-8) {
            return "";
        }

        // Rounds to two places in the default locale, e.g. 2.5 → "2.50".
        return (new Formatter()).format("%.2f", v).toString();
    }

}
