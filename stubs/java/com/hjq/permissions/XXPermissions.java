/*
 * Replacement for XXPermissions (not served by any registry): only the members this app calls, over
 * Android's own permission checks and requests. MANAGE_EXTERNAL_STORAGE goes through the system's
 * all-files-access settings page on API 30 and up, and through the storage permissions below it.
 */
package com.hjq.permissions;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class XXPermissions {
    private static boolean scopedStorage;

    private final FragmentActivity activity;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Declares that the app writes only through scoped storage: from API 30 on, Android then grants
     * nothing through WRITE_EXTERNAL_STORAGE, so it counts as granted.
     */
    public static void setScopedStorage(boolean scoped) {
        scopedStorage = scoped;
    }

    public static boolean isGranted(Context context, String... permissions) {
        for (String permission : permissions) {
            if (Permission.MANAGE_EXTERNAL_STORAGE.equals(permission)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? !Environment.isExternalStorageManager()
                        : !isGranted(context, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    return false;
                }
            } else if (!(scopedStorage && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                    && Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission))
                    && ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static XXPermissions with(FragmentActivity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String... names) {
        permissions.addAll(Arrays.asList(names));
        return this;
    }

    /** Calls back at once when all are granted already; otherwise asks the user first. */
    public void request(OnPermissionCallback callback) {
        if (isGranted(activity, permissions.toArray(new String[0]))) {
            callback.onGranted(permissions, true);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = permissions;
        fragment.callback = callback;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, RequestFragment.class.getName()).commitAllowingStateLoss();
    }

    /** A fragment without a view that asks, hears the answer and leaves. */
    public static final class RequestFragment extends Fragment {
        private List<String> permissions;
        private OnPermissionCallback callback;
        private final ActivityResultLauncher<String[]> runtimeRequest =
                registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), result -> done());
        private final ActivityResultLauncher<Intent> settingsRequest =
                registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> done());

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) {  // recreated by the system: the request is gone
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            } else if (permissions.contains(Permission.MANAGE_EXTERNAL_STORAGE) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                settingsRequest.launch(new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                        Uri.parse("package:" + requireContext().getPackageName())));
            } else {
                List<String> runtime = new ArrayList<>(permissions);
                if (runtime.remove(Permission.MANAGE_EXTERNAL_STORAGE)) {
                    runtime.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                    runtime.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                runtimeRequest.launch(runtime.toArray(new String[0]));
            }
        }

        private void done() {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (isGranted(requireContext(), permissions.toArray(new String[0]))) {
                callback.onGranted(permissions, true);
            }
        }
    }
}
