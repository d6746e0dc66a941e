/*
 * Reprints a numeric string with at most two decimals and no trailing zeros ("12.50" to "12.5",
 * "7.00" to "7"); unparseable text comes back unchanged.
 */
package com.fenvotor.march.insuranceclaims.util;

import java.text.DecimalFormat;

public class MoneyUtils {

    public static String formatMoney(String money) {
        try {
            DecimalFormat df = new DecimalFormat("#.##");
            return df.format(Double.parseDouble(money));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return money;
        }
    }
}
