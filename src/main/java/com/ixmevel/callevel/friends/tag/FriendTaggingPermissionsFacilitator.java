package com.ixmevel.callevel.friends.tag;

import com.ixmevel.callevel.core.permissions.Permission;

import io.reactivex.Single;

/**
 * Interface to help out handling permissions
 */
public interface FriendTaggingPermissionsFacilitator {
    /**
     * Determines if the user has already been asked for a permission and has denied it with the "never ask again" option
     * @param permission the permission in question
     * @return Emits true if the user has already been asked for a permission, false otherwise
     */
    Single<Boolean> permissionNeedsRationale(Permission permission);

    /**
     * A method that checks if the user has granted permission for the given permission
     *
     * @param permissionName the permission in question
     * @return Emits true if the user has already allowed permissions, false otherwise
     */
    Single<Boolean> checkSelfPermission(Permission permissionName);

    /**
     * A method used to request permissions from the user
     * @return Emits true if the permissions have been granted and false otherwise
     */
    Single<Boolean> requestPermission(Permission permission);
}
