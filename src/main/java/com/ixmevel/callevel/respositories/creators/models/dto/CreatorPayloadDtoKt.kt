/*
 * Adapts a CreatorPayloadDto to the Creator interface through an anonymous object whose getters
 * read the payload on every access, so nothing is converted up front. Optional sections become
 * presentation models through the imported forPresentation, asPresentation, welcomePage and
 * joinGroup extensions, and absent list sections become empty lists.
 */
@file:JvmName("CreatorPayloadDtoKt")

package com.ixmevel.callevel.respositories.creators.models.dto

import com.ixmevel.callevel.respositories.creators.Creator
import com.ixmevel.callevel.respositories.creators.models.presentation.ChallengesPresentation
import com.ixmevel.callevel.respositories.creators.models.presentation.CreatorTraining
import com.ixmevel.callevel.respositories.creators.models.presentation.FavoritesMetadata
import com.ixmevel.callevel.respositories.creators.models.presentation.GroupMetadata
import com.ixmevel.callevel.respositories.creators.models.presentation.JoinGroupPagePresentation
import com.ixmevel.callevel.respositories.creators.models.presentation.RaceMetadata
import com.ixmevel.callevel.respositories.creators.models.presentation.WelcomePresentation
import com.ixmevel.callevel.respositories.creators.models.presentation.asPresentation
import com.ixmevel.callevel.respositories.creators.models.presentation.forPresentation
import com.ixmevel.callevel.respositories.creators.models.presentation.joinGroup
import com.ixmevel.callevel.respositories.creators.models.presentation.welcomePage

internal fun CreatorPayloadDto.getAsCreator(): Creator {
    // Inside the object expression, this refers to the new object, so the payload is captured
    // under its own name.
    val creatorDto = this
    return object : Creator {
        override val creatorId: String
            get() = creatorDto.uuid
        override val name: String
            get() = creatorDto.about.name
        override val internalName: String
            get() = creatorDto.internalName
        override val avatar: String
            get() = creatorDto.about.avatar
        override val description: String?
            get() = creatorDto.about.description
        override val infoPageId: String?
            get() = creatorDto.about.infoPage
        override val welcomePresentation: WelcomePresentation?
            get() = creatorDto.welcomePage
        /**
         * Each read maps the races again and yields a new list; a null races value gives an empty
         * list.
         */
        override val racesMetadata: List<RaceMetadata>
            get() = creatorDto.races
                ?.map { it.forPresentation }
                ?.toList()
                ?: emptyList()

        override val favourites: FavoritesMetadata?
            get() = creatorDto.favorites?.forPresentation

        override val challenges: ChallengesPresentation?
            get() = creatorDto.challenges?.forPresentation

        /**
         * Follows the same null-to-empty rule as races, applied to groups.
         */
        override val groupsMetadata: List<GroupMetadata>
            get() = creatorDto.groups
                ?.map { it.forPresentation }
                ?.toList()
                ?: emptyList()

        /**
         * Only the first group feeds the join page; null or empty groups give null.
         */
        override val joinGroupPagePresentation: JoinGroupPagePresentation?
            get() = creatorDto.groups?.firstOrNull()?.joinGroup

        /**
         * Null training stays null; otherwise asPresentation converts it.
         */
        override val training: CreatorTraining?
            get() = creatorDto.training?.asPresentation
    }
}
