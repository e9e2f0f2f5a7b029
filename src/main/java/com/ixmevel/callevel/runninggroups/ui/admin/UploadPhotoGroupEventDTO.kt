/*
 * Success payload of a photo upload, holding the returned picture identifier.
 */
package com.ixmevel.callevel.runningGroups.ui.admin

import com.google.gson.annotations.JsonAdapter

@JsonAdapter(UploadPhotoGroupEventDeserializer::class)
data class UploadPhotoGroupEventDTO(
    val pictureId: String
)
