/*
 * Pairs the uploaded picture data with the integer result code of the upload.
 */
package com.ixmevel.callevel.runningGroups.ui.admin

data class UploadImageResponse(
    val data: PictureDataResponse,
    val resultCode: Int,
)
