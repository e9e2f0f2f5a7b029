/*
 * Serves fixed in-memory running-group data through the group and event provider interfaces. One
 * group, with three members and three upcoming events, is built once at construction and stored in
 * mockGroups. Every lookup ignores its arguments and wraps that group, a part of it, or the
 * attendee fields in a Single. Random member and event ids and the event times are therefore fixed
 * for the life of one instance but differ between instances.
 */
package com.ixmevel.callevel.runningGroups.service

import com.ixmevel.callevel.runningGroups.domain.RunningGroup
import com.ixmevel.callevel.runningGroups.domain.RunningGroupEvent
import com.ixmevel.callevel.runningGroups.domain.RunningGroupEventRsvpStatus
import com.ixmevel.callevel.runningGroups.domain.RunningGroupInfo
import com.ixmevel.callevel.runningGroups.domain.RunningGroupJoinStatus
import com.ixmevel.callevel.runningGroups.domain.RunningGroupLocationInfo
import com.ixmevel.callevel.runningGroups.domain.RunningGroupMember
import com.ixmevel.callevel.runningGroups.domain.RunningGroupMemberStub
import com.ixmevel.callevel.runningGroups.domain.RunningGroupPrivacyInfo
import com.ixmevel.callevel.runningGroups.domain.RunningGroupsAccessLevel
import com.ixmevel.callevel.runningGroups.domain.RunningGroupsDifficultyLevel
import com.ixmevel.callevel.runningGroups.domain.RunningGroupsEventAttendingList
import com.ixmevel.callevel.runningGroups.domain.RunningGroupsEventLevel
import com.ixmevel.callevel.runningGroups.domain.RunningGroupsEventTerrain
import com.ixmevel.callevel.runningGroups.domain.references.RunningGroupUpcomingEvents
import com.ixmevel.callevel.trips.model.ActivityType
import io.reactivex.Single
import java.util.Locale
import java.util.UUID

/**
 * Each result is created with Single.just, so a subscriber gets the stored value at once and the
 * stream never emits an error. Any exception raised while building the argument is thrown at the
 * call site instead.
 */
class MockRunningGroupsProvider : RunningGroupsProvider, RunningGroupsEventProvider {
    /**
     * Property initializers run in declaration order, so this call runs before numAttendees and
     * attendees are set. getMockGroupsList and the builders it calls must not read those two
     * fields. Otherwise attendees would still be null at that point.
     */
    private var mockGroups = getMockGroupsList()

    /**
     * Count reported by getEventAttendingList. No method in this class writes it, so the reported
     * count stays 0.
     */
    private var numAttendees = 0
    /**
     * Returned as the attendee list for every event. It stays empty because no method here adds to
     * it.
     */
    private var attendees = mutableListOf<RunningGroupMember>()

    /**
     * Builds three member stubs with fresh random UUIDs on each call. Two share the name "b", so
     * only the uuid tells them apart. The first has an empty photo link. Their photo links are the
     * same three strings, in the same order, as the attendee photo lists in the group and events.
     */
    private fun getMockMembersList() =
        listOf(
            RunningGroupMemberStub(
                UUID.randomUUID(),
                "a",
                "",
            ),
            RunningGroupMemberStub(
                UUID.randomUUID(),
                "b",
                "https://static0.gamerantimages.com/wordpress/wp-content/uploads/2022/02/Pokemon-Fan-Creates-Incredible-Colored-Pencil-Drawing-of-Near-Mint-Charmander-Card.jpg?q=50&fit=contain&w=943&h=472&dpr=1.5"
            ),
            RunningGroupMemberStub(
                UUID.randomUUID(),
                "b",
                "https://static.wikia.nocookie.net/leonhartimvu/images/8/8c/Tierno_Squirtle.png/revision/latest?cb=20190128082527"
            )
        )

    // Each event ends 2.5 hours after it starts
    fun getMockEventsList() =
        listOf(
            RunningGroupEvent(
                UUID.randomUUID(),
                "Central Park 5mi, 5k",
                "ASICS New York",
                System.currentTimeMillis(),
                System.currentTimeMillis() + (1000*60*60*2.5).toLong(),
                Locale.US,
                RunningGroupLocationInfo(
                    "New York, New York - Public",
                    "Address 1",
                    "Address 2",
                    "New York",
                    "New York",
                    "US",
                    "AAA BBB"
                ),
                "https://images.ctfassets.net/u0haasspfa6q/2sMNoIuT9uGQjKd7UQ2SMQ/1bb98e383745b240920678ea2daa32e5/sell_landscape_photography_online",
                "",
                "Come and join us at ASICS New York for our Free annual spring run. We have practice runs/walks open to all runner and walkers with multiple groups pace leaders. Get to know your local community, meet friends and find inpiration! Dont forget to tag us in your activity! Contact this email for further details or questions events@mail.example",
                "",
                RunningGroupsAccessLevel.ADMIN,
                RunningGroupsEventLevel.ALL,
                RunningGroupsEventTerrain.ROAD,
                ActivityType.SNOWBOARD,
                3,
                100,
                listOf("", "https://static0.gamerantimages.com/wordpress/wp-content/uploads/2022/02/Pokemon-Fan-Creates-Incredible-Colored-Pencil-Drawing-of-Near-Mint-Charmander-Card.jpg?q=50&fit=contain&w=943&h=472&dpr=1.5", "https://static.wikia.nocookie.net/leonhartimvu/images/8/8c/Tierno_Squirtle.png/revision/latest?cb=20190128082527"),
                RunningGroupEventRsvpStatus.NONE
            ),
            RunningGroupEvent(
                UUID.randomUUID(),
                "Event 2",
                "ASICS New York",
                System.currentTimeMillis(),
                System.currentTimeMillis() + (1000*60*60*2.5).toLong(),
                Locale.US,
                RunningGroupLocationInfo(
                    "New York, New York - Public",
                    "Address 1",
                    "Address 2",
                    "New York",
                    "New York",
                    "US",
                    "AAA BBB"
                ),
                "https://images.ctfassets.net/u0haasspfa6q/2sMNoIuT9uGQjKd7UQ2SMQ/1bb98e383745b240920678ea2daa32e5/sell_landscape_photography_online",
                "https://media.istockphoto.com/vectors/unique-logo-design-for-a-running-club-a-symbol-for-a-sports-a-a-vector-id933560094",
                "Come and join us at ASICS New York for our Free annual spring run. We have practice runs/walks open to all runner and walkers with multiple groups pace leaders. Get to know your local community, meet friends and find inpiration! Dont forget to tag us in your activity! Contact this email for further details or questions events@mail.example",
                "organizer@events.example",
                RunningGroupsAccessLevel.ADMIN,
                RunningGroupsEventLevel.ALL,
                RunningGroupsEventTerrain.ROAD,
                ActivityType.BIKE,
                3,
                100,
                listOf("", "https://static0.gamerantimages.com/wordpress/wp-content/uploads/2022/02/Pokemon-Fan-Creates-Incredible-Colored-Pencil-Drawing-of-Near-Mint-Charmander-Card.jpg?q=50&fit=contain&w=943&h=472&dpr=1.5", "https://static.wikia.nocookie.net/leonhartimvu/images/8/8c/Tierno_Squirtle.png/revision/latest?cb=20190128082527"),
                RunningGroupEventRsvpStatus.ATTENDING
            ),
            RunningGroupEvent(
                UUID.randomUUID(),
                "Event 3",
                "ASICS New York",
                System.currentTimeMillis(),
                System.currentTimeMillis() + (1000*60*60*2.5).toLong(),
                Locale.US,
                RunningGroupLocationInfo(
                    "New York, New York - Public",
                    "Address 1",
                    "Address 2",
                    "New York",
                    "New York",
                    "US",
                    "AAA BBB"
                ),
                "https://images.ctfassets.net/u0haasspfa6q/2sMNoIuT9uGQjKd7UQ2SMQ/1bb98e383745b240920678ea2daa32e5/sell_landscape_photography_online",
                "",
                "Come and join us at ASICS New York for our Free annual spring run. We have practice runs/walks open to all runner and walkers with multiple groups pace leaders. Get to know your local community, meet friends and find inpiration! Dont forget to tag us in your activity! Contact this email for further details or questions events@mail.example",
                null,
                RunningGroupsAccessLevel.ADMIN,
                null,
                null,
                ActivityType.RUN,
                3,
                100,
                listOf("", "https://static0.gamerantimages.com/wordpress/wp-content/uploads/2022/02/Pokemon-Fan-Creates-Incredible-Colored-Pencil-Drawing-of-Near-Mint-Charmander-Card.jpg?q=50&fit=contain&w=943&h=472&dpr=1.5", "https://static.wikia.nocookie.net/leonhartimvu/images/8/8c/Tierno_Squirtle.png/revision/latest?cb=20190128082527"),
                RunningGroupEventRsvpStatus.ATTENDING
            )
        )


    /**
     * Builds a single group with a fixed UUID, so its id stays the same across instances, unlike
     * the random member and event ids. It has join status NONE and the members from
     * getMockMembersList. Its references hold exactly one RunningGroupUpcomingEvents wrapping the
     * three events from getMockEventsList. Each event starts at the current time when this runs.
     * Its end adds 1000*60*60 = 3,600,000 ms times 2.5, which is 9,000,000.0 as a Double and
     * becomes 9,000,000 ms after toLong. The end reads the clock again, so the gap is at least 2.5
     * hours.
     */
    fun getMockGroupsList() =
        listOf(
            RunningGroup(
                RunningGroupInfo(
                    UUID.fromString("823bd2b6-df80-4502-8803-25c8832ab791"),
                    "ASICS New York",
                    RunningGroupLocationInfo(
                        "New York, New York - Public",
                        "Address 1",
                        "Address 2",
                        "New York",
                        "New York",
                        "US",
                        "AAA BBB"
                    ),
                    Locale.US,
                    "group@mail.example",
                    RunningGroupPrivacyInfo.PUBLIC,
                    "Lorem ipsum dolor sit amet, consectetur adipiscing elit. Ultrices dictum enim varius ullamcorper commodo. Enim auctor risus sapien ut malesuada urna rhoncus, elemen",
                    "https://w7.pngwing.com/pngs/33/460/png-transparent-asics-sport-new-balance-nike-shoe-wide-blue-text-logo.png",
                    "https://images.ctfassets.net/u0haasspfa6q/2sMNoIuT9uGQjKd7UQ2SMQ/1bb98e383745b240920678ea2daa32e5/sell_landscape_photography_online",
                    RunningGroupsAccessLevel.NONE,
                    ActivityType.SNOWBOARD,
                    RunningGroupsDifficultyLevel.ALL,
                    3,
                    listOf("", "https://static0.gamerantimages.com/wordpress/wp-content/uploads/2022/02/Pokemon-Fan-Creates-Incredible-Colored-Pencil-Drawing-of-Near-Mint-Charmander-Card.jpg?q=50&fit=contain&w=943&h=472&dpr=1.5", "https://static.wikia.nocookie.net/leonhartimvu/images/8/8c/Tierno_Squirtle.png/revision/latest?cb=20190128082527")
                ),
                RunningGroupJoinStatus.NONE,
                getMockMembersList(),
                emptyList(),
                listOf(
                    RunningGroupUpcomingEvents(getMockEventsList()),
                )
            )
        )

    /**
     * The page number is ignored, so every page returns the same one-group list.
     */
    override fun getMyGroups(page: Long) = Single.just(mockGroups)

    /**
     * The coordinates are ignored, so any location yields the same one-group list as getMyGroups.
     */
    override fun getNearbyGroups(latitude: Double, longitude: Double) = Single.just(mockGroups)

    /**
     * The country string is ignored, so any country, even an empty one, yields the same list.
     */
    override fun getNearbyGroups(country: String) = Single.just(mockGroups)

    /**
     * Returns the only group for any id, since groupUuid is never compared. first() would throw
     * NoSuchElementException on an empty list, but getMockGroupsList always yields one group.
     */
    override fun getGroupDetails(groupUuid: String) = Single.just(mockGroups.first())

    /**
     * Both ids are ignored. The result is always the first upcoming event of the first
     * RunningGroupUpcomingEvents reference: the "Central Park 5mi, 5k" event with RSVP status
     * NONE. first() is evaluated eagerly before Single.just. If the group had no such reference or
     * no events, NoSuchElementException would be thrown here rather than delivered through the
     * Single.
     */
    override fun getEventDetails(groupUuid: String, eventUuid: String) = Single.just(
        mockGroups.first().references.filterIsInstance<RunningGroupUpcomingEvents>().map{
            // Identity mapping. The elements pass through unchanged, so the first filtered
            // reference is what gets picked.
            it
        }.first().upcomingEvents.first()
    )

    /**
     * Ignores both ids and reports numAttendees with attendees for every event. With the fields
     * untouched, that is a count of 0 and an empty list, even though the events themselves carry
     * three attendee photos.
     */
    override fun getEventAttendingList(groupUuid: String, eventUuid: String) = Single.just(RunningGroupsEventAttendingList(numAttendees, attendees))
}
