/*
 * Success payload carrying the uploaded picture id.
 */
package com.ixmevel.callevel.runningGroups.ui.group

import com.google.gson.annotations.JsonAdapter

@JsonAdapter(UploadPhotoGroupEventDeserializer::class)
data class UploadPhotoGroupEventDTO(
        val pictureId: String
)
