/*
 * Wraps one private SharedPreferences file. init must run first, since every other method reads
 * the static sp field. Absent keys read as the empty string, and getBean parses a stored JSON
 * string with fastjson.
 */
package com.briravio.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;

public class SpUtils {

    private static SharedPreferences sp;

    public static void init(Context context) {
        sp = context.getSharedPreferences("app_config", Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return sp.getString(key, "");
    }

    public static void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public static void remove(String key) {
        sp.edit().remove(key).apply();
    }

    public static <T> T getBean(String key, Class<T> clazz) {
        return JSON.parseObject(getString(key), clazz);
    }
}
