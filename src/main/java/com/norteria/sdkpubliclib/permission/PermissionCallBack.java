package com.norteria.sdkpubliclib.permission;

/**
 * The user's answer to a permission request.
 */
public interface PermissionCallBack {
    void accept(String permission);

    void reject(String permission);

    void alwaysReject(String permission);
}
