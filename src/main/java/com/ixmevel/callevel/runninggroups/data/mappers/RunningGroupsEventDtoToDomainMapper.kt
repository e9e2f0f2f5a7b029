/*
 * Turns one event DTO into a RunningGroupEvent. It copies dates and text through, builds a full
 * location including coordinates, and replaces missing optional fields with defaults.
 * RunningGroupDetailsDtoToDomainMapper uses it by default for each upcoming event, so an exception
 * here also aborts mapping of the enclosing group.
 */
package com.ixmevel.callevel.runningGroups.data.mappers

import com.ixmevel.callevel.core.util.Mapper
import com.ixmevel.callevel.runningGroups.data.dto.RunningGroupsEventDTO
import com.ixmevel.callevel.runningGroups.domain.RunningGroupEvent
import com.ixmevel.callevel.runningGroups.domain.RunningGroupEventRsvpStatus
import com.ixmevel.callevel.runningGroups.domain.RunningGroupLocationInfo
import com.ixmevel.callevel.runningGroups.domain.RunningGroupsAccessLevel
import com.ixmevel.callevel.runningGroups.domain.RunningGroupsEventLevel
import com.ixmevel.callevel.runningGroups.domain.RunningGroupsEventTerrain
import com.ixmevel.callevel.trips.model.ActivityType
import java.util.Locale
import java.util.UUID

class RunningGroupsEventDtoToDomainMapper : Mapper<RunningGroupsEventDTO, RunningGroupEvent, Unit> {

    /**
     * Missing optional fields fall back to defaults: header image and logo to an empty string,
     * level and terrain to NONE, activityType to RUN and maxCapacity to 0. A level, terrain or
     * rsvpStatus name that is present but unknown is not defaulted, because valueOf throws. For
     * example, a null level gives NONE, while a level string that matches no constant fails the
     * whole mapping.
     */
    override fun mapItem(item: RunningGroupsEventDTO, extras: Unit) =
        RunningGroupEvent(
            uuid = UUID.fromString(item.eventUuid),
            name = item.eventName,
            groupName = item.groupName,
            startDateLong = item.startDate,
            endDateLong = item.endDate,
            locale = Locale(item.locale),
            location = item.location.let {
                // Unlike the group details mapper, this mapper passes latitude and longitude into
                // the location.
                RunningGroupLocationInfo(
                    addressName = it.addressName,
                    address1 = it.address1,
                    address2 = it.address2,
                    city = it.city,
                    state = it.state,
                    country = it.country,
                    postalZip = it.postalZip,
                    latitude = it.latitude,
                    longitude = it.longitude,
                )
            },
            headerImgUrl = item.headerImage ?: "",
            groupLogo = item.groupLogo ?: "",
            description = item.description,
            email = item.email,
            accessLevel = RunningGroupsAccessLevel.accessLevelFromName(item.accessLevel),
            level = item.level?.let { RunningGroupsEventLevel.valueOf(it) } ?: RunningGroupsEventLevel.NONE,
            terrain = item.terrain?.let { RunningGroupsEventTerrain.valueOf(it) } ?: RunningGroupsEventTerrain.NONE,
            activityType = item.activityType ?: ActivityType.RUN,
            attendeesNum = item.numAttendees,
            maxCapacity = item.maxCapacity?.toInt() ?: 0,
            attendeesImgUrls = item.recentMembersProfileImage,
            rsvpStatus = RunningGroupEventRsvpStatus.valueOf(item.rsvpStatus)
        )
}
