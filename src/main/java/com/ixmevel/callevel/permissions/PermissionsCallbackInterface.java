/*
 * Callback contract for permission requests: it reports the granted permissions and supplies the
 * activity to work with.
 */
package com.ixmevel.callevel.permissions;

import androidx.fragment.app.FragmentActivity;

import com.ixmevel.callevel.core.permissions.Permission;

import java.util.List;

public interface PermissionsCallbackInterface {
    void permissionsGranted(List<Permission> grantedPermissions);

    FragmentActivity getCallbackActivity();
}
