/*
 * Treats null, empty and whitespace-only strings, such as "  ", as empty.
 */
package com.briravio.common.utils;

public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
