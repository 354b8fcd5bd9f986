/*
 * Reads install-wide identifiers: a random UUID made on the first call and kept in SpUtils, so
 * later calls return the same id, and the package's versionCode, or 0 when the package lookup
 * fails.
 */
package com.briravio.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.UUID;

public class AppUtils {

    public static String getUniqueId(Context context) {
        String id = SpUtils.getString("unique_id");
        if (StringUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            SpUtils.put("unique_id", id);
        }
        return id;
    }

    public static int getAppVersionNo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
