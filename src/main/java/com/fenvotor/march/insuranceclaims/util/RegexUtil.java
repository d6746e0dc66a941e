package com.fenvotor.march.insuranceclaims.util;

/** ID-card number check. */
public class RegexUtil {
    /** An 18-digit number with a valid check digit, or an old 15-digit one. */
    public static boolean isRealIDCard(String id) {
        if (id != null && id.matches("^\\d{15}$")) return true;
        return CheckIDCard.checkIDCard(id);
    }
}
