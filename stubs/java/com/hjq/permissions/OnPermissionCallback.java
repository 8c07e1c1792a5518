/*
 * Replacement for XXPermissions' callback (XXPermissions is not served by any registry). It is
 * called only when permissions are granted.
 */
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    void onGranted(List<String> permissions, boolean all);
}
