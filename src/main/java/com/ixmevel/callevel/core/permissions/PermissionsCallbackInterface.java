package com.ixmevel.callevel.core.permissions;

import androidx.fragment.app.FragmentActivity;

import java.util.List;

/**
 * PermissionsCallbackInterface should be implemented by any Activity that intends to receive a callback
 * upon a successful OS permissions grant.
 */
public interface PermissionsCallbackInterface {
    /**
     * Callback upon successful permission grant.
     * @param grantedPermissions List of permissions that were granted
     */
    void permissionsGranted(List<Permission> grantedPermissions);

    /**
     * Get the callback activity
     * @return callback activity
     */
    FragmentActivity getCallbackActivity();
}
