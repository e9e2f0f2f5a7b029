/*
 * Success response of the upload call, compared and hashed by its data and resultCode.
 */
package com.ixmevel.callevel.runningGroups.ui.admin

/**
 * Upload Picture API response
 */

class UploadPhotoGroupEventResponse {
    /**
     * Read-only from outside, and nothing in this class assigns it.
     */
    var data: UploadPhotoGroupEventDTO? = null
        private set
    /**
     * Zero until set otherwise; it takes part in equals, hashCode and toString.
     */
    private var resultCode: Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UploadPhotoGroupEventResponse) return false

        if (data != other.data) return false
        if (resultCode != other.resultCode) return false
        return true
    }

    /**
     * data may be null here; equals compares the same two fields.
     */
    override fun hashCode(): Int {
        var result = data?.hashCode() ?: 0
        // Combines both fields with a multiplier of 31; for example, null data with resultCode 5
        // gives 31*0+5 = 5.
        result = 31 * result + resultCode.hashCode()
        return result
    }

    override fun toString(): String {
        return "UploadPhotoGroupEventResponse(data=$data, resultCode=$resultCode)"
    }


}
