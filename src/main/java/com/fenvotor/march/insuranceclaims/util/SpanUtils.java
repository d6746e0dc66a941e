/*
 * Shows a string in a TextView with styling applied to one substring. Every method runs the same
 * guard and falls back to plain setText when the string or substring is empty or absent. Otherwise
 * it wraps the string in a SpannableString, finds the first occurrence of the substring and
 * attaches style spans to that range before setting it on the view. The methods differ only in
 * which spans they attach: foreground color, background color, size or underline.
 */
package com.fenvotor.march.insuranceclaims.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

public class SpanUtils {

    /**
     * 设置字符串中固定字符颜色
     */
    public static void setFixedTextColor(TextView tv, String str, String span, int color) {
        // TextUtils.isEmpty treats null like an empty string, so a null str or span lands here
        // instead of reaching contains; str is then shown without styling.
        if (TextUtils.isEmpty(str) ||
                TextUtils.isEmpty(span) || !str.contains(span)) {
            tv.setText(str);
            return;
        }

        SpannableString spannableString = new SpannableString(str);
        ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(color);
        // Only the first match is styled. For str "共100元100" and span "100", startIndex is 1 and
        // endIndex is 4, and the later "100" stays plain. The end index is exclusive, so the range
        // covers exactly span.length() characters.
        int startIndex = str.indexOf(span);
        int endIndex = startIndex + span.length();
        // The INCLUSIVE_INCLUSIVE flag only affects how the span would grow if text were inserted
        // at either edge of the range; it does not widen the colored text itself.
        spannableString.setSpan(foregroundSpan, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        tv.setText(spannableString);
    }

    /**
     * 设置字符串中固定字符背景色，字体颜色，字体大小
     */
    public static void setFixedTextColorBg(TextView tv, String str, String span, int color , int colorBg, float size) {
        if (TextUtils.isEmpty(str) ||
                TextUtils.isEmpty(span) || !str.contains(span)) {
            tv.setText(str);
            return;
        }

        SpannableString spannableString = new SpannableString(str);
        ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(color);
        BackgroundColorSpan backgroundSpan = new BackgroundColorSpan(colorBg);
        // The float size is cast down, so 15.9 becomes 15. The single-argument AbsoluteSizeSpan
        // constructor reads the value as pixels, not sp or dp.
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan((int)size);
        int startIndex = str.indexOf(span);
        int endIndex = startIndex + span.length();
        // Three spans are stacked on the same range. Each styles a different attribute, so the
        // order of these calls does not change the result.
        spannableString.setSpan(backgroundSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(foregroundSpan, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(sizeSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv.setText(spannableString);
    }

    /**
     * 设置字符串中固定字符的字符大小
     */
    public static void setFixedTextSize(TextView tv, String str, String span, float size) {
        if (TextUtils.isEmpty(str) ||
                TextUtils.isEmpty(span) || !str.contains(span)) {
            tv.setText(str);
            return;
        }

        SpannableString spannableString = new SpannableString(str);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan((int)size);
        int startIndex = str.indexOf(span);
        int endIndex = startIndex + span.length();
        spannableString.setSpan(sizeSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv.setText(spannableString);
    }

    /**
     * 设置字符串中固定字符的字符大小和颜色
     */
    public static void setFixedTextColorSize(TextView tv, String str, String span, float size, int color) {
        if (TextUtils.isEmpty(str) ||
                TextUtils.isEmpty(span) || !str.contains(span)) {
            tv.setText(str);
            return;
        }

        SpannableString spannableString = new SpannableString(str);
        ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(color);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan((int)size);
        int startIndex = str.indexOf(span);
        int endIndex = startIndex + span.length();
        spannableString.setSpan(sizeSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(foregroundSpan, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        tv.setText(spannableString);
    }

    /**
     * 设置字符串中固定字符的下划线和颜色
     */
    public static void setFixedTextUnderlineColor(TextView tv, String str, String span, int color) {
        if (TextUtils.isEmpty(str) ||
                TextUtils.isEmpty(span) || !str.contains(span)) {
            tv.setText(str);
            return;
        }

        SpannableString spannableString = new SpannableString(str);
        UnderlineSpan underlineSpan = new UnderlineSpan();
        ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(color);
        int startIndex = str.indexOf(span);
        int endIndex = startIndex + span.length();
        spannableString.setSpan(underlineSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(foregroundSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv.setText(spannableString);
    }

}
