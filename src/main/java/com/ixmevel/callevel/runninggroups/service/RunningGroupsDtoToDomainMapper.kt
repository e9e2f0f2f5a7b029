/*
 * Converts a network RunningGroupsGroupDTO into the RunningGroup domain model in one pass. It
 * parses the uuid and locale strings and hands privacy level and join status to the two type
 * converters, which default to fresh instances but can be injected.
 */
package com.ixmevel.callevel.runningGroups.service

import com.ixmevel.callevel.core.util.Mapper
import com.ixmevel.callevel.runningGroups.data.dto.RunningGroupsGroupDTO
import com.ixmevel.callevel.runningGroups.data.typeConverters.RunningGroupJoinStatusTypeConverter
import com.ixmevel.callevel.runningGroups.data.typeConverters.RunningGroupPrivacyTypeConverter
import com.ixmevel.callevel.runningGroups.domain.RunningGroup
import com.ixmevel.callevel.runningGroups.domain.RunningGroupInfo
import com.ixmevel.callevel.runningGroups.domain.RunningGroupLocationInfo

import java.util.Locale
import java.util.UUID

class RunningGroupsDtoToDomainMapper(
    private val runningGroupPrivacyTypeConverter: RunningGroupPrivacyTypeConverter = RunningGroupPrivacyTypeConverter(),
    private val joinStatusConverter: RunningGroupJoinStatusTypeConverter = RunningGroupJoinStatusTypeConverter()
) : Mapper<RunningGroupsGroupDTO, RunningGroup, Unit> {
    override fun mapItem(item: RunningGroupsGroupDTO, extras: Unit): RunningGroup {
        with(item) {
            // UUID.fromString throws IllegalArgumentException on a malformed uuid, so one bad
            // string fails the whole mapping. Locale(locale) treats the whole string as the
            // language, so a value like "en_US" is not split into language and country. The DTO's
            // activityLevel is stored as difficultyLevel, and the two trailing list arguments are
            // always empty here.
            return RunningGroup(
                info = RunningGroupInfo(
                    UUID.fromString(uuid),
                    groupName,
                    RunningGroupLocationInfo(
                        location.addressName,
                        location.address1,
                        location.address2,
                        location.city,
                        location.state,
                        location.country,
                        location.postalZip
                    ),
                    Locale(locale),
                    email,
                    runningGroupPrivacyTypeConverter.fromString(privacyLevel),
                    description,
                    groupIcon,
                    headerImage,
                    activityType = activityType,
                    difficultyLevel = activityLevel,
                    accessLevel = accessLevel,
                    numMembers = numMembers
                ),
                joinStatus = joinStatusConverter.getJoinStatus(joinStatus, joinDate),
                emptyList(),
                emptyList(),
            )
        }
    }

}
