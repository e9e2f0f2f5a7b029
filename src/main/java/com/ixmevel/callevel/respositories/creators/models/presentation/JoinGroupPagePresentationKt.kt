/*
 * Builds a join-page model from a group DTO only when the DTO has one.
 */
@file:JvmName("JoinGroupPagePresentationKt")

package com.ixmevel.callevel.respositories.creators.models.presentation

import com.ixmevel.callevel.respositories.creators.models.dto.GroupsMetadataDto

val GroupsMetadataDto.joinGroup: JoinGroupPagePresentation? get() {
    // A null joinPage gives null; otherwise heroImage becomes backgroundImage, body becomes
    // description, and groupId takes the group's own uuid.
    return joinPage?.let {
        JoinGroupPagePresentation(
            title = it.title,
            groupId = uuid,
            backgroundImage = it.heroImage,
            description = it.body
        )
    }
}
