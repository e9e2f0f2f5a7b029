/*
 * Converts a group DTO into GroupMetadata by copying its fields one-to-one.
 */
@file:JvmName("GroupMetadataKt")

package com.ixmevel.callevel.respositories.creators.models.presentation

import com.ixmevel.callevel.respositories.creators.models.dto.GroupsMetadataDto

val GroupsMetadataDto.forPresentation: GroupMetadata get() {
    // joinGroup yields null when the DTO has no join page.
    return GroupMetadata(
        uuid = uuid,
        title = title,
        image = image,
        joinGroupPagePresentation = joinGroup
    )
}
