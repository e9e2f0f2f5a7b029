/*
 * Parses hand-written service JSON with a bare Gson into RunningGroupsDTO, so every default and
 * mapping checked here comes from the DTO's own reading, not from Gson settings. The group(...)
 * helper fixes the shared fields and takes the rest per test. Cases cover nulls and missing fields
 * read as defaults, an activity name mapped to an enum, an error envelope read as its code, and a
 * list dropped when one entry can't be read.
 */
package com.ixmevel.callevel.runningGroups.service

import android.app.Application
import com.google.gson.Gson
import com.ixmevel.callevel.core.network.WebServiceResult
import com.ixmevel.callevel.logging.log.CrashLogger
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.runningGroups.data.dto.RunningGroupsDTO
import com.ixmevel.callevel.runningGroups.domain.RunningGroupsAccessLevel
import com.ixmevel.callevel.runningGroups.domain.RunningGroupsDifficultyLevel
import com.ixmevel.callevel.trips.model.ActivityType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** How the groups lists of the web service (groups near the user, the user's groups) are read. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RunningGroupsRKServiceDeserializerTest {

    /**
     * Null address parts are sent on purpose; addressName must come back as empty text.
     */
    private val location = """{"addressName":null,"address1":null,"address2":null,"city":"Boston","state":"MA","country":"US","postalZip":null}"""

    /**
     * extra is spliced after headerImage and its comma, so it must be fields with no leading or
     * trailing comma.
     */
    private fun group(uuid: String, extra: String) =
        """{"uuid":"$uuid","groupName":"Park Runners","location":$location,"locale":"en","email":null,"privacyLevel":"PUBLIC",""" +
            """"description":"Easy runs","groupIcon":null,"headerImage":"https://img.example/h.jpg",$extra}"""

    /** The deserializer logs what it reads; Crashlytics has no FirebaseApp here, so the log goes nowhere. */
    @Before
    fun quietCrashLog() {
        LogUtil.initializeWithThirdPartyLogger(object : CrashLogger {
            override fun setString(key: String, value: String) = Unit
            override fun setUserIdentifier(identifier: String) = Unit
            override fun logException(t: Throwable) = Unit
            override fun log(message: String) = Unit
            override fun log(priority: Int, tag: String, message: String) = Unit
        })
    }

    private fun read(json: String): RunningGroupsDTO = Gson().fromJson(json, RunningGroupsDTO::class.java)

    @Test
    fun joinedGroupIsReadWithTheUsersAccessAndItsDefaults() {
        // level is null and creatorUuids absent; the checks expect ALL and an empty list as their
        // defaults.
        val json = """{"resultCode":0,"data":{"groups":[${group("g1",
            """"accessLevel":"MEMBER","activityType":"RUN","level":null,"joinStatus":"JOINED","joinDate":1700000000000,"numMembers":12""")}]}}"""

        val dto = read(json)

        assertEquals(0, dto.resultCode)
        val g = dto.groupDTOS.single()
        assertEquals("g1", g.uuid)
        assertEquals("Boston", g.location.city)
        // Null text fields, here addressName and groupIcon, are read as empty strings.
        assertEquals("", g.location.addressName)
        assertEquals("", g.groupIcon)
        assertEquals(RunningGroupsAccessLevel.MEMBER, g.accessLevel)
        assertEquals(ActivityType.RUN, g.activityType)
        assertEquals(RunningGroupsDifficultyLevel.ALL, g.activityLevel)
        assertEquals(1700000000000L, g.joinDate)
        assertEquals(12, g.numMembers)
        assertTrue(g.creatorUuids.isEmpty())
    }

    @Test
    fun groupNotJoinedHasNoJoinDate() {
        // activityType is given as "Walking" rather than an enum constant name, and joinDate is
        // null.
        val json = """{"resultCode":0,"data":{"groups":[${group("g2",
            """"accessLevel":"NONE","activityType":"Walking","level":"BEGINNER","joinStatus":"NONE","joinDate":null,"numMembers":0,"creatorUuids":["c1"]""")}]}}"""

        val g = read(json).groupDTOS.single()

        // A null joinDate reads as 0.
        assertEquals(0L, g.joinDate)
        assertEquals(ActivityType.WALK, g.activityType)
        assertEquals(RunningGroupsDifficultyLevel.BEGINNER, g.activityLevel)
        assertEquals(listOf("c1"), g.creatorUuids)
    }

    @Test
    fun errorAnswerGivesItsCodeAndNoGroups() {
        // No resultCode field: the code comes from error.code instead.
        val dto = read("""{"error":{"code":-20},"data":{"groups":[]}}""")

        assertEquals(-20, dto.resultCode)
        assertTrue(dto.groupDTOS.isEmpty())
    }

    @Test
    fun oneMalformedGroupDropsTheWholeList() {
        val good = group("g1", """"accessLevel":"MEMBER","activityType":"RUN","level":"ALL","joinStatus":"JOINED","joinDate":1,"numMembers":1""")
        // The second group has only a uuid, so it cannot be read.
        val json = """{"resultCode":0,"data":{"groups":[$good,{"uuid":"g2"}]}}"""

        val dto = read(json)

        // One unreadable entry replaces the whole answer with UnknownError's code and no groups,
        // dropping the valid first group too.
        assertEquals(WebServiceResult.UnknownError.resultCode, dto.resultCode)
        assertTrue(dto.groupDTOS.isEmpty())
    }
}
