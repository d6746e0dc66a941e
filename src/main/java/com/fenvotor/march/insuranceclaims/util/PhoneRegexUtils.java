package com.fenvotor.march.insuranceclaims.util;

import java.util.regex.Pattern;

/** Phone number checks. */
public class PhoneRegexUtils {
    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isPhoneNum(String s) {
        return s != null && Pattern.matches("^1\\d{10}$", s);
    }

    /** A mobile number of a known carrier range (13x-19x). */
    public static boolean isRightPhone(String s) {
        return s != null && Pattern.matches("^1[3-9]\\d{9}$", s);
    }
}
