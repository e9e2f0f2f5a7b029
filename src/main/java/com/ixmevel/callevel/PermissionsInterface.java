/*
 * Callback that checkPermissions invokes once every listed permission is already granted.
 */
package com.ixmevel.callevel;

public interface PermissionsInterface {
    void permissionsGranted();
}
