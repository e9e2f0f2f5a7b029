/*
 * Maps one details DTO, wrapped without creators, through RunningGroupDetailsDtoToDomainMapper and
 * checks the domain group: info fields copied over, the join status built from joinStatus and
 * joinDate, no creators, and one empty upcoming-events section.
 */
package com.ixmevel.callevel.runningGroups.data.mappers

import com.ixmevel.callevel.runningGroups.data.dto.RunningGroupLocationDTO
import com.ixmevel.callevel.runningGroups.data.dto.RunningGroupsGroupDetailsDTO
import com.ixmevel.callevel.runningGroups.data.dto.RunningGroupsGroupDetailsWithCreatorDTO
import com.ixmevel.callevel.runningGroups.domain.RunningGroupJoinStatus
import com.ixmevel.callevel.runningGroups.domain.RunningGroupsAccessLevel
import com.ixmevel.callevel.runningGroups.domain.RunningGroupsDifficultyLevel
import com.ixmevel.callevel.runningGroups.domain.association.RunningGroupUpcomingEvents
import com.ixmevel.callevel.trips.model.ActivityType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.UUID

/** A group's page data: the details response mapped to the domain group its screen shows. */
class RunningGroupDetailsDtoToDomainMapperTest {

    /**
     * A fresh random UUID per instance, sent as text, so the check on group.info.uuid shows the
     * string is parsed back.
     */
    private val uuid = UUID.randomUUID()

    private fun details(joinStatus: String) = RunningGroupsGroupDetailsDTO(
        uuid = uuid.toString(),
        groupName = "Lakeside Runners",
        location = RunningGroupLocationDTO("Park", null, null, "Springfield", null, "US", null),
        locale = "en",
        email = null,
        privacyLevel = "PUBLIC",
        description = "Sunday long runs",
        groupIcon = null,
        headerImage = null,
        infoBlockImage = null,
        accessLevel = RunningGroupsAccessLevel.MEMBER,
        joinStatus = joinStatus,
        joinDate = 1_700_000_000_000L,
        activityType = ActivityType.RUN,
        level = RunningGroupsDifficultyLevel.BEGINNER,
        numMembers = 12,
        upcomingEvents = emptyList(),
        recentMembersProfileImage = listOf("a.png"),
        creatorUuids = null,
        membersCanPost = true
    )

    @Test
    fun groupWithoutCreatorGetsItsDetailsAndAnEmptyEventsSection() {
        // Unit as the second argument: the mapping depends only on the DTO.
        val group = RunningGroupDetailsDtoToDomainMapper()
            .mapItem(RunningGroupsGroupDetailsWithCreatorDTO(details("joined")), Unit)

        assertEquals(uuid, group.info.uuid)
        assertEquals("Lakeside Runners", group.info.name)
        assertEquals(RunningGroupsDifficultyLevel.BEGINNER, group.info.difficultyLevel)
        assertEquals(listOf("a.png"), group.info.recentMembersImgUrls)
        // The lowercase "joined" still maps to JOINED, which carries the DTO's joinDate.
        assertEquals(RunningGroupJoinStatus.JOINED(1_700_000_000_000L), group.joinStatus)
        // creatorUuids is null in the DTO, yet the result holds an empty list.
        assertTrue(group.creators.isEmpty())
        // single() also proves there is exactly one association; the cast fails if it is of
        // another type.
        val events = group.associations.single() as RunningGroupUpcomingEvents
        assertTrue(events.upcomingEvents.isEmpty())
    }
}
