/*
 * Builds a CreatorDescriptor from a CreatorPayloadDto, taking the display name from its about
 * section.
 */
@file:JvmName("CreatorDescriptorKt")

package com.ixmevel.callevel.respositories.creators.models.presentation

import com.ixmevel.callevel.respositories.creators.models.dto.CreatorPayloadDto

/**
 * primaryGroupId is the uuid of the first group only; later groups are dropped, and it is null
 * when groups is null or empty.
 */
internal val CreatorPayloadDto.asDescriptor: CreatorDescriptor
    get() = CreatorDescriptor(
        uuid = uuid,
        internalName = internalName,
        name = about.name,
        primaryGroupId = groups?.firstOrNull()?.uuid
    )
