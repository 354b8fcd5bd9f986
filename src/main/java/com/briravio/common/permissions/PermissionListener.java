/*
 * Receives one PermissionsUtil request's outcome: all granted, or the denied permissions.
 */
package com.briravio.common.permissions;

public interface PermissionListener {
    void permissionGranted(String[] permissions);

    void permissionDenied(String[] permissions);
}
