/*
 * Builds a ChallengeMetadata from a ChallengeDescriptionDto, copying each field one to one, with
 * the DTO's uuid becoming the id.
 */
@file:JvmName("ChallengeMetadataKt")

package com.ixmevel.callevel.respositories.creators.models.presentation

import com.ixmevel.callevel.respositories.creators.models.dto.ChallengeDescriptionDto

internal val ChallengeDescriptionDto.asMetadata: ChallengeMetadata
    get() = ChallengeMetadata(
        id = this.uuid,
        title = this.title,
        subtitle = this.subtitle,
        image = this.image
    )
