/*
 * Shows the update prompt: hands UpdateAppUtils the APK URL, a title made of a fixed prefix plus
 * the version name, and the description.
 */
package com.briravio.common.utils;

import update.UpdateAppUtils;

public class AppUpdateUtil {

    public static void showUpdateDialog(String url, String version, String content) {
        UpdateAppUtils.getInstance()
                .apkUrl(url)
                .updateTitle("发现新版本 " + version)
                .updateContent(content)
                .update();
    }
}
