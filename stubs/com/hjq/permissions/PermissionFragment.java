package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the XXPermissions stand-in: a fragment without a view that asks the system for the
 * permissions and hands the answer to the OnPermission, then removes itself.
 */
public final class PermissionFragment extends Fragment {
    private List<String> permissions;
    private OnPermission callback;

    static void request(Activity activity, List<String> permissions, OnPermission callback) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = permissions;
        fragment.callback = callback;
        activity.getFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (callback != null) {
            requestPermissions(permissions.toArray(new String[0]), 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] names, int[] results) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean quick = false;
        for (int i = 0; i < names.length; i++) {
            if (results[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(names[i]);
            } else {
                denied.add(names[i]);
                quick |= !shouldShowRequestPermissionRationale(names[i]);
            }
        }
        OnPermission done = callback;
        callback = null;
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        if (!granted.isEmpty()) {
            done.hasPermission(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            done.noPermission(denied, quick);
        }
    }
}
