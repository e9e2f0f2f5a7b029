/*
 * Declares an Rx-based contract for asking about and requesting the Android runtime permissions
 * listed in Permission. Requests return a Single that emits once with the outcome, while the
 * grant, requested and rationale checks answer at once as plain Booleans. RequestPermissionsResult
 * holds a permission result as a value whose equality is based on content.
 */
package com.ixmevel.callevel.core.util

import android.Manifest

import io.reactivex.Single

import java.util.Arrays

interface PermissionsFacilitatorRx {
    /**
     * Each constant carries the matching Manifest permission string, which is what the OS calls
     * need.
     */
    enum class Permission(val permissionString: String) {
        ACCESS_FINE_LOCATION(Manifest.permission.ACCESS_FINE_LOCATION),
        ACCESS_COARSE_LOCATION(Manifest.permission.ACCESS_COARSE_LOCATION),
        READ_CONTACTS(Manifest.permission.READ_CONTACTS),
        WRITE_STORAGE(Manifest.permission.WRITE_EXTERNAL_STORAGE),
        CAMERA(Manifest.permission.CAMERA),
        ACTIVITY_RECOGNITION(Manifest.permission.ACTIVITY_RECOGNITION),
        POST_NOTIFICATIONS(Manifest.permission.POST_NOTIFICATIONS),
        READ_MEDIA_IMAGES(Manifest.permission.READ_MEDIA_IMAGES)
    }

    /**
     * Its fields match the arguments of Android's onRequestPermissionsResult callback: the request
     * code, the permission names and their parallel grant codes.
     */
    data class RequestPermissionsResult constructor(val requestCode: Int,
                                                    val permissions: Array<String?>,
                                                    val grantResults: IntArray) {
        /**
         * Data classes compare array properties by reference, so equals is overridden to compare
         * array contents with Arrays.equals. Two results with equal but separate arrays are
         * therefore equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as RequestPermissionsResult

            if (requestCode != other.requestCode) return false
            if (!Arrays.equals(permissions, other.permissions)) return false
            if (!Arrays.equals(grantResults, other.grantResults)) return false

            return true
        }

        /**
         * Hashes the array contents so that it agrees with equals, folding each part in with the
         * usual 31 multiplier.
         */
        override fun hashCode(): Int {
            var result = requestCode
            result = 31 * result + Arrays.hashCode(permissions)
            result = 31 * result + Arrays.hashCode(grantResults)
            return result
        }
    }

    /**
     * The map is keyed by each requested Permission and is true where it was granted.
     */
    fun requestPermissions(permissions: List<Permission>) : Single<Map<Permission, Boolean>>
    fun requestPermission(permission: Permission) : Single<Boolean>
    fun hasPermissionBeenGranted(permission: Permission): Boolean
    /**
     * Whether the OS prompt for this permission has been shown before.
     */
    fun hasPermissionBeenRequested(permission: Permission): Boolean
    /**
     * Whether the OS advises explaining the permission before asking again.
     */
    fun needsRationale(permission: Permission): Boolean
}
