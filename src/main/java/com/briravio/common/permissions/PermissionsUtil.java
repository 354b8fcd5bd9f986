/*
 * Asks for runtime permissions from any Context. requestPermission checks each one and answers at
 * once when none is missing. Otherwise it keeps the listener in a static field and starts
 * PermissionActivity with only the missing ones. That activity asks the system, calls the same
 * listener and finishes. Because the listener is one static field, a second request made before
 * the first is answered replaces it.
 */
package com.briravio.common.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionsUtil {

    private static PermissionListener listener;

    public static void requestPermission(Context context, PermissionListener listener, String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            // Passes the array exactly as given, so one already-granted permission gives an array
            // of length 1.
            listener.permissionGranted(permissions);
            return;
        }
        PermissionsUtil.listener = listener;
        // FLAG_ACTIVITY_NEW_TASK is needed when context is not an Activity, such as the
        // Application.
        context.startActivity(new Intent(context, PermissionActivity.class)
                .putExtra("permissions", missing.toArray(new String[0]))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static class PermissionActivity extends Activity {

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestPermissions(getIntent().getStringArrayExtra("permissions"), 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permissions[i]);
                }
            }
            if (denied.isEmpty()) {
                // Reports the permissions this activity asked for, which are only the ones that
                // were missing, not the caller's full array.
                listener.permissionGranted(permissions);
            } else {
                listener.permissionDenied(denied.toArray(new String[0]));
            }
            finish();
        }
    }
}
