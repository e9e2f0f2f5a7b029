/*
 * Result of a bulk image upload: picture data plus a result code.
 */
package com.ixmevel.callevel.runningGroups.ui.group.announcements.photos

data class BulkUploadImagesResponse (
    val data: PicturesDataResponse,
    val resultCode: Int
)
