/*
 * Assembles a RunningGroup domain model from a group-details DTO paired with an optional creator.
 * mapItem converts the core details into RunningGroupInfo and resolves privacy and join status
 * through the injected converters. It then hands the creator list and the association list to two
 * private helpers, which both read the same item.creator. fillAssociations also passes each
 * upcoming event to the event mapper. A malformed UUID string in the group, creator, events or
 * training plans makes UUID.fromString throw, so the whole mapping fails instead of returning a
 * partial group.
 */
package com.ixmevel.callevel.runningGroups.data.mappers

import com.ixmevel.callevel.core.util.Mapper
import com.ixmevel.callevel.respositories.creators.Creator
import com.ixmevel.callevel.runningGroups.data.dto.RunningGroupsEventDTO
import com.ixmevel.callevel.runningGroups.data.dto.RunningGroupsGroupDetailsWithCreatorDTO
import com.ixmevel.callevel.runningGroups.data.typeConverters.RunningGroupJoinStatusTypeConverter
import com.ixmevel.callevel.runningGroups.data.typeConverters.RunningGroupPrivacyTypeConverter
import com.ixmevel.callevel.runningGroups.domain.RunningGroup
import com.ixmevel.callevel.runningGroups.domain.RunningGroupCreator
import com.ixmevel.callevel.runningGroups.domain.RunningGroupInfo
import com.ixmevel.callevel.runningGroups.domain.RunningGroupLocationInfo
import com.ixmevel.callevel.runningGroups.domain.association.RunningGroupAssociation
import com.ixmevel.callevel.runningGroups.domain.association.RunningGroupCreatorChallengeMetadata
import com.ixmevel.callevel.runningGroups.domain.association.RunningGroupCreatorChallenges
import com.ixmevel.callevel.runningGroups.domain.association.RunningGroupCreatorFavorites
import com.ixmevel.callevel.runningGroups.domain.association.RunningGroupCreatorTraining
import com.ixmevel.callevel.runningGroups.domain.association.RunningGroupProductMetadata
import com.ixmevel.callevel.runningGroups.domain.association.RunningGroupTrainingPlanMetadata
import com.ixmevel.callevel.runningGroups.domain.association.RunningGroupUpcomingEvents
import java.util.Locale
import java.util.UUID

/**
 * Mapper class for pairing all DTO objects together into a [RunningGroup] domain model.
 *
 * @property eventMapper Associated DTO mapper for mapping upcoming events into domain objects.
 * @property privacyConverter TypeConverter for converting privacy level from string to enum.
 * @property joinStatusConverter TypeConverter for converting join status from DTO into our domain object.
 */
class RunningGroupDetailsDtoToDomainMapper(
    private val eventMapper: RunningGroupsEventDtoToDomainMapper = RunningGroupsEventDtoToDomainMapper(),
    private val privacyConverter: RunningGroupPrivacyTypeConverter = RunningGroupPrivacyTypeConverter(),
    private val joinStatusConverter: RunningGroupJoinStatusTypeConverter = RunningGroupJoinStatusTypeConverter()
) : Mapper<RunningGroupsGroupDetailsWithCreatorDTO, RunningGroup, Unit> {

    /**
     * Extracts the creator of the running group and converts it into a list of [RunningGroupCreator].
     */
    private fun creatorList(creator: Creator?): List<RunningGroupCreator> {
        // A null creator yields an empty list through orEmpty; otherwise the list holds exactly
        // one entry. The creatorId must be a valid UUID string, or UUID.fromString throws
        // IllegalArgumentException.
        return creator?.let {
            listOf(
                RunningGroupCreator(
                    uuid = UUID.fromString(it.creatorId),
                    infoId = it.infoPageId,
                    name = it.name,
                    profilePic = it.avatar
                )
            )
        }.orEmpty()
    }

    /**
     * Builds the list of associations: the upcoming events and, when there is a creator,
     * the creator's training, favorites and challenges.
     * */
    private fun fillAssociations(
        creator: Creator?,
        list: List<RunningGroupsEventDTO>
    ): List<RunningGroupAssociation> {
        // Each association's priority is the list size at the moment it is added. Priorities
        // therefore run 0, 1, 2 in insertion order, and the order of the blocks below decides each
        // one's priority.
        val associations: MutableList<RunningGroupAssociation> = mutableListOf()

        // The events entry is added whenever there is no creator, even if the event list is empty.
        // With a creator, it is added only if there is at least one event. For example, a creator
        // with no events skips this block, so the creator's first block takes priority 0.
        if (creator == null || list.isNotEmpty()) {
            associations.add(
                RunningGroupUpcomingEvents(
                    title = "",
                    subTitle = null,
                    priority = associations.size,
                    upcomingEvents = list.map {
                        // Each event goes through the injected event mapper. One event with a bad
                        // UUID or an unknown enum name makes the whole group mapping throw.
                        eventMapper.mapItem(it, Unit)
                    }
                )
            )
        }

        // Each of the three creator blocks is optional and is skipped when null. For example, with
        // three events, training and challenges but no favourites, the priorities come out as
        // events 0, training 1 and challenges 2.
        creator?.let {
            it.training?.let { training ->
                associations.add(
                    RunningGroupCreatorTraining(
                        title = training.title,
                        subTitle = null,
                        priority = associations.size,
                        planMetadata = training.plans.map {
                            // Each plan uuid must parse as a UUID, otherwise the entire group
                            // mapping throws.
                            RunningGroupTrainingPlanMetadata(
                                planId = UUID.fromString(it.uuid),
                                title = it.name,
                                subTitle = it.shortDescription,
                                heroImage = it.imageUrl
                            )
                        }
                    )
                )
            }

            it.favourites?.let { favorites ->
                associations.add(
                    RunningGroupCreatorFavorites(
                        title = favorites.title,
                        subTitle = null,
                        priority = associations.size,
                        products = favorites.products.map {
                            // The product's infoPageName becomes internalId unparsed, so any
                            // string passes straight through.
                            RunningGroupProductMetadata(
                                internalId = it.infoPageName,
                                title = it.title,
                                subTitle = it.subtitle,
                                heroImage = it.image
                            )
                        }
                    )
                )
            }

            // Unlike the training and favourites blocks, which set subTitle to null, this block
            // carries the DTO's own subtitle.
            it.challenges?.let { challenges ->
                associations.add(
                    RunningGroupCreatorChallenges(
                        title = challenges.title,
                        subTitle = challenges.subtitle,
                        priority = associations.size,
                        challenges = challenges.challenges.map {
                            RunningGroupCreatorChallengeMetadata(
                                id = it.id,
                                title = it.title,
                                subTitle = it.subtitle,
                                heroImage = it.image
                            )
                        }
                    )
                )
            }
        }

        return associations
    }

    /**
     * Maps a [RunningGroupsGroupDetailsWithCreatorDTO] to a [RunningGroup] domain model.
     */
    override fun mapItem(
        item: RunningGroupsGroupDetailsWithCreatorDTO,
        extras: Unit
    ): RunningGroup {
        // Latitude and longitude are not passed to RunningGroupLocationInfo here, unlike in the
        // event mapper, so the group location relies on the constructor's defaults for them. The
        // Locale is built from the raw locale string without validation. Privacy is resolved by
        // the injected converter, so that converter's handling of unknown values decides what
        // happens on bad input.
        val coreDomain = item.detailsDTO.let { coreInfo ->
            RunningGroupInfo(
                uuid = UUID.fromString(coreInfo.uuid),
                name = coreInfo.groupName,
                location = RunningGroupLocationInfo(
                    addressName = coreInfo.location.addressName,
                    address1 = coreInfo.location.address1,
                    address2 = coreInfo.location.address2,
                    city = coreInfo.location.city,
                    state = coreInfo.location.state,
                    country = coreInfo.location.country,
                    postalZip = coreInfo.location.postalZip
                ),
                locale = Locale(coreInfo.locale),
                email = coreInfo.email,
                privacy = privacyConverter.fromString(coreInfo.privacyLevel),
                description = coreInfo.description,
                iconImgUrl = coreInfo.groupIcon,
                headerImgUrl = coreInfo.headerImage,
                infoBlockImage = coreInfo.infoBlockImage,
                accessLevel = coreInfo.accessLevel,
                activityType = coreInfo.activityType,
                difficultyLevel = coreInfo.level,
                numMembers = coreInfo.numMembers,
                recentMembersImgUrls = coreInfo.recentMembersProfileImage,
                membersCanPost = coreInfo.membersCanPost,
            )
        }

        // The member stubs are never filled by this mapper and always start empty. The creators and
        // the associations both come from the same optional creator.
        return RunningGroup(
            info = coreDomain,
            joinStatus = joinStatusConverter.getJoinStatus(
                item.detailsDTO.joinStatus,
                item.detailsDTO.joinDate
            ),
            memberStubs = listOf(),
            creators = creatorList(item.creator),
            associations =  fillAssociations(item.creator, item.detailsDTO.upcomingEvents)
        )
    }
}
