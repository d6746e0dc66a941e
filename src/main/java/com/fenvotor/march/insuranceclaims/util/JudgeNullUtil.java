/*
 * Non-null and non-empty tests for lists and strings; a string of spaces counts as filled.
 */
package com.fenvotor.march.insuranceclaims.util;

import java.util.List;

/** "Is there something in it" checks. */
public class JudgeNullUtil {
    public static boolean iList(List<?> list) {
        return list != null && !list.isEmpty();
    }

    public static boolean iStr(String s) {
        return s != null && !s.isEmpty();
    }
}
