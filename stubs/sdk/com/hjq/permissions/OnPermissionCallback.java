/*
 * Stand-in for the XXPermissions SDK (com.hjq.permissions), which no registry here serves.
 * Only what the app calls. Written from the app's callers.
 */
package com.hjq.permissions;

import java.util.List;

/** The answer to {@link XXPermissions#request}. */
public interface OnPermissionCallback {

    /** permissions: those granted; all: whether every requested permission was granted. */
    void onGranted(List<String> permissions, boolean all);

    /** permissions: those denied; never: whether Android will not ask for them again. */
    void onDenied(List<String> permissions, boolean never);
}
