/*
 * Limits money input in an EditText to digits and a single decimal point, with at most two decimal
 * places and a configurable upper bound. Each keystroke is checked against the current text, and a
 * refused edit is undone by returning the text it would have replaced.
 */
package com.altetra.sh_canlian;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CashierInputFilter implements InputFilter {
    /**
     * 金额的小数位数
     */
    private static final int POINTER_LENGTH = 2;
    private static final String POINTER = ".";
    private static final String ZERO = "0";

    /**
     * Default cap of 99999.99; a setter call changes it for that instance only.
     */
    private double MAX_VALUE = 99999.99;

    public double getMAX_VALUE() {
        return MAX_VALUE;
    }

    public void setMAX_VALUE(double MAX_VALUE) {
        this.MAX_VALUE = MAX_VALUE;
    }

    /**
     * Matches any run of digits and points, including the empty string.
     */
    Pattern mPattern = Pattern.compile("([0-9]|\\.)*");
    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        // 删除等特殊字符，直接返回
        String sourceText = source.toString();
        String destText = dest.toString();
        // An empty source is a deletion; returning "" lets it happen unchanged.
        if (TextUtils.isEmpty(sourceText)) {
            return "";
        }
        // 验证非法字符
        Matcher matcher = mPattern.matcher(source);
        // Once the text has a point, a second point is refused outright.
        if (destText.contains(POINTER)) {
            if (!matcher.matches()) {
                return "";
            } else {
                if (POINTER.equals(source.toString())) { // 已经存在小数点的情况下，不能输入小数点
                    return "";
                }
                // 验证小数位精度是否正确
                if (dend - destText.indexOf(".") > POINTER_LENGTH) {
                    // Counts the characters after the existing point up to the edit end; with
                    // "12.34" and the cursor at the end, 5 - 2 = 3 exceeds 2, so a third decimal
                    // is refused.
                    return dest.subSequence(dstart, dend);
                }
            }
        } else {
            if (!matcher.matches()) {
                return "";
            } else {
                // A point cannot be the first character, and after a lone "0" only a point may
                // follow, so "05" cannot be typed.
                if (POINTER.equals(source.toString()) && TextUtils.isEmpty(destText)) {
                    return "";
                }
                if (!POINTER.equals(source.toString()) && ZERO.equals(destText)) {
                    return "";
                }
            }
        }
        double source_double;
        try {
            // Appends the new text to the end of the old text whatever the cursor position, so the
            // cap is checked on that combined value.
            source_double = Double.parseDouble(destText + sourceText);
        } catch (NumberFormatException e) {
            return dest.subSequence(dstart, dend);
        }
        // With the default cap, typing "9" after "99999" gives 999999, which is over the cap, so
        // the edit is refused.
        if (source_double > MAX_VALUE) {
            return dest.subSequence(dstart, dend);
        }
        // Accepts the typed text unchanged.
        return sourceText;
    }
}
