/*
 * Shows short toasts from anywhere through a context stored once by init, which must run before
 * showToast.
 */
package com.briravio.common.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    private static Context context;

    public static void init(Context context) {
        ToastUtils.context = context;
    }

    public static void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
