package com.solvono.rseven.util;

import androidx.fragment.app.FragmentActivity;

import com.hjq.permissions.XXPermissions;

public class MyPermissionsUtils {

    public interface HavePermissionListener {
        void havePermission();
    }

    /**
     * Asks for the permissions in turn; havePermission runs once all are granted.
     */
    public static void requestPermissionsTurn(FragmentActivity activity, HavePermissionListener listener, String... permissions) {
        XXPermissions.with(activity).permission(permissions).request((granted, all) -> {
            if (all) {
                listener.havePermission();
            }
        });
    }
}
