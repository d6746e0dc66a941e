/*
 * Accepts an 18-character ID when its month and day digits are in range and its last character
 * matches the weighted check sum.
 */
package com.fenvotor.march.insuranceclaims.util;

/** Checks an 18-digit resident ID number: birth date and check digit. */
public class CheckIDCard {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    public static boolean checkIDCard(String id) {
        if (id == null || !id.matches("^\\d{17}[\\dXx]$")) return false;
        int month = Integer.parseInt(id.substring(10, 12));
        int day = Integer.parseInt(id.substring(12, 14));
        if (month < 1 || month > 12 || day < 1 || day > 31) return false;
        int sum = 0;
        // E.g. a weighted sum with remainder 2 mod 11 needs the last character X; a lowercase x
        // also passes through toUpperCase.
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * WEIGHTS[i];
        return Character.toUpperCase(id.charAt(17)) == CHECK[sum % 11];
    }
}
