package com.ixmevel.callevel.core.permissions;

import android.Manifest;

/**
 * A Java enum wrapper for Android App Permissions.
 */
public enum Permission {

    /**
     * Location
     */
    LOCATION(Manifest.permission.ACCESS_FINE_LOCATION, 223),

    /**
     * Access to user contacts
     */
    READ_CONTACTS(Manifest.permission.READ_CONTACTS, 224),

    /**
     * Access to device camera
     */
    CAMERA(Manifest.permission.CAMERA, 225),

    /**
     * Write to external storage
     */
    WRITE_EXTERNAL_STORAGE(Manifest.permission.WRITE_EXTERNAL_STORAGE, 226);

    /**
     * Request codes must stay distinct, because getPermissionByRequestCode returns the first
     * permission whose code matches.
     */
    private String permissionString;
    private int requestCode;

    Permission(String permissionString, int requestCode) {
        this.permissionString = permissionString;
        this.requestCode = requestCode;
    }

    /**
     * Returns null for any code other than 223 to 226, so callers must check the result before
     * using it.
     */
    public static Permission getPermissionByRequestCode(int aRequestCode) {
        if(aRequestCode == LOCATION.getRequestCode()) {
            return LOCATION;
        } else if(aRequestCode == READ_CONTACTS.getRequestCode()) {
            return READ_CONTACTS;
        } else if(aRequestCode == CAMERA.getRequestCode()) {
            return CAMERA;
        } else if(aRequestCode == WRITE_EXTERNAL_STORAGE.getRequestCode()) {
            return WRITE_EXTERNAL_STORAGE;
        }

        return null;
    }

    /**
     * String value of Permission
     * @return Returns the String value of the permissions (e.g. "android.permission.READ_CONTACTS");
     */
    public String getPermissionString() {
        return this.permissionString;
    }

    /**
     * Request Code of this Permission
     * @return Returns the unique Request Code associated with this Permission
     */
    public int getRequestCode() {
        return this.requestCode;
    }

}
