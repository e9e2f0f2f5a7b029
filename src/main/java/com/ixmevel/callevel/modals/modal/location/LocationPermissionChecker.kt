/*
 * Abstraction reporting whether location permission still has to be requested.
 */
package com.ixmevel.callevel.modals.modal.location

interface LocationPermissionChecker {
    val needsPermission: Boolean
}
