/*
 * Part of the stand-in for the XXPermissions SDK: a headless (platform) fragment that asks Android
 * for the permissions and turns the answer into OnPermissionCallback calls. A platform fragment
 * gets its answer straight from the activity (dispatchRequestPermissionsResultToFragment), so an
 * activity that overrides onRequestPermissionsResult without calling super (the app's
 * ViewBindingActivity does) does not swallow it.
 */
package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public final class PermissionFragment extends Fragment {

    static final String TAG = "xx_permissions_request_";
    private static final int REQUEST_CODE = 1024;

    private ArrayList<String> permissions;
    private OnPermissionCallback callback;
    private boolean asked;

    static PermissionFragment create(ArrayList<String> permissions, OnPermissionCallback callback) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = permissions;
        fragment.callback = callback;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated without its request (e.g. after a configuration change): nothing to ask.
        if (permissions == null) {
            remove();
            return;
        }
        if (!asked) {
            asked = true;
            requestPermissions(permissions.toArray(new String[0]), REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] asked, int[] results) {
        if (requestCode != REQUEST_CODE) return;
        Activity activity = getActivity();
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String p : permissions) {
            boolean ok = activity != null && activity.checkSelfPermission(p) == PackageManager.PERMISSION_GRANTED;
            if (ok) granted.add(p); else denied.add(p);
        }
        OnPermissionCallback cb = callback;
        callback = null;
        remove();
        if (cb == null) return;
        if (denied.isEmpty()) {
            cb.onGranted(granted, true);
            return;
        }
        // "Never ask again": Android no longer shows its dialog, so no rationale is offered.
        boolean never = false;
        if (activity != null) {
            for (String p : denied) {
                if (!activity.shouldShowRequestPermissionRationale(p)) {
                    never = true;
                    break;
                }
            }
        }
        if (!granted.isEmpty()) {
            cb.onGranted(granted, false);
        }
        cb.onDenied(denied, never);
    }

    private void remove() {
        if (isAdded()) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
