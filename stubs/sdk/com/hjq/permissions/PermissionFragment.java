/*
 * Part of the stand-in for the XXPermissions SDK: a headless fragment that asks Android for the
 * permissions through its activity and turns the answer into OnPermissionCallback calls.
 */
package com.hjq.permissions;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class PermissionFragment extends Fragment {

    static final String TAG = "xx_permissions_request_";

    private ArrayList<String> permissions;
    private OnPermissionCallback callback;
    private boolean asked;

    private final ActivityResultLauncher<String[]> launcher =
            registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), this::onResult);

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
            launcher.launch(permissions.toArray(new String[0]));
        }
    }

    private void onResult(Map<String, Boolean> result) {
        FragmentActivity activity = getActivity();
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String p : permissions) {
            boolean ok = activity != null
                    ? ContextCompat.checkSelfPermission(activity, p) == PackageManager.PERMISSION_GRANTED
                    : Boolean.TRUE.equals(result.get(p));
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
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
