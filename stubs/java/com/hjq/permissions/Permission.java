/*
 * Replacement for XXPermissions' Permission names (XXPermissions is not served by any registry):
 * only the name this app uses.
 */
package com.hjq.permissions;

public final class Permission {
    public static final String MANAGE_EXTERNAL_STORAGE = "android.permission.MANAGE_EXTERNAL_STORAGE";

    private Permission() {
    }
}
