/*
 * Success response pairing the picture payload with a private, mutable result code.
 */
package com.ixmevel.callevel.runningGroups.ui.group

data class UploadPhotoGroupEventResponse(
        val data: UploadPhotoGroupEventDTO,
        private var resultCode: Int
)
