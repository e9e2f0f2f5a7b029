/*
 * Converts a race DTO to RaceMetadata by copying uuid, title and image unchanged.
 */
@file:JvmName("RaceMetadataKt")

package com.ixmevel.callevel.respositories.creators.models.presentation

import com.ixmevel.callevel.respositories.creators.models.dto.RacesMetadataDto

val RacesMetadataDto.forPresentation: RaceMetadata get() {
    return RaceMetadata(uuid = uuid,
        title = title,
        image = image)
}
