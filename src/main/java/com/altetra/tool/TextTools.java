/*
 * Reports whether a string is non-null and non-empty; a string of only spaces still counts as
 * having content.
 */
package com.altetra.tool;

public class TextTools {

    public static boolean isEntity(String str) {
        if (str == null) {
            return false;
        }
        if (str.length() == 0) {
            return false;
        }
        return true;
    }
}
