/*
 * Turns a ChallengesMetadataDto into a ChallengesPresentation, mapping each challenge through
 * asMetadata in its original order; a null challenge list yields an empty list.
 */
@file:JvmName("ChallengesPresentationKt")

package com.ixmevel.callevel.respositories.creators.models.presentation

import com.ixmevel.callevel.respositories.creators.models.dto.ChallengesMetadataDto

internal val ChallengesMetadataDto.forPresentation: ChallengesPresentation
    get() = ChallengesPresentation(
        title = title,
        subtitle = subtitle,
        challenges = challenges?.map { it.asMetadata }?.toList() ?: emptyList()
    )
