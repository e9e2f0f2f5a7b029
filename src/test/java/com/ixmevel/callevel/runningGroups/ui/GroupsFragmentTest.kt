/*
 * Hosts GroupsFragment in a bare AppCompatActivity and reads the titles its RecyclerView has
 * bound, polling with waitUntil until the awaited rows appear. SocialServer supplies the account,
 * groups, membership, account settings and challenges, and logIn makes the app act as that
 * account. The first test checks which seeded groups show and in what order; the second checks the
 * subtitle of a weekly distance challenge row.
 */
package com.ixmevel.callevel.runningGroups.ui

import android.Manifest
import android.app.Application
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.AndroidHostRunner
import com.ixmevel.callevel.friends.SocialServer
import com.ixmevel.callevel.friends.boundItems
import com.ixmevel.callevel.friends.waitUntil
import com.ixmevel.callevel.pro.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The Community tab's groups page: the groups the user belongs to, then, for a user who agreed to
 * share a location, the public groups of their country, as the stand-in server has them.
 */
@RunWith(AndroidHostRunner::class)
class GroupsFragmentTest {
    /**
     * A new server per test instance, stopped in tearDown.
     */
    private val social = SocialServer()
    private val app: Application = ApplicationProvider.getApplicationContext()

    @After
    fun tearDown() = social.stop()

    private fun group(uuid: String, name: String, country: String, privacy: String, city: String = "Boston") = mapOf(
        "uuid" to uuid,
        "groupName" to name,
        "location" to mapOf("addressName" to "Park", "city" to city, "country" to country),
        "locale" to "en",
        "privacyLevel" to privacy,
        "description" to "Runs around $city",
        "activityType" to "RUN",
        "level" to "ALL"
    )

    @Test
    fun showsTheUsersGroupsThenThePublicGroupsOfTheirCountry() {
        val me = social.createAccount("me@example.com", "Mia Runner")
        // River Runners is private but the account is made a MEMBER below, so it must list first;
        // Harbor Striders is public in the user's country; Thames Trotters is public elsewhere and
        // must not show.
        social.server.addRunningGroup(group("7d4b2a1e-0000-4000-8000-00000000000a", "River Runners", "United States", "PRIVATE"))
        social.server.addRunningGroup(group("7d4b2a1e-0000-4000-8000-00000000000b", "Harbor Striders", "United States", "PUBLIC"))
        social.server.addRunningGroup(group("7d4b2a1e-0000-4000-8000-00000000000c", "Thames Trotters", "United Kingdom", "PUBLIC"))
        social.server.setRunningGroupAccessLevel("7d4b2a1e-0000-4000-8000-00000000000a", "me@example.com", "MEMBER")
        // The user's country and the location consent, as the account's settings have them from another device.
        social.setSettings(me, "{\"isoCountryCode\":\"US\",\"acceptedLocationEventsChallenges\":true}")
        // Coarse location is granted alongside the consent in the settings; both belong to the
        // setup for the public section.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        social.logIn(me)

        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = GroupsFragment.newInstance()
        // commitNow attaches the fragment at once, so requireView works right after.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        val names = setOf("River Runners", "Harbor Striders", "Thames Trotters")
        // Keeps only the three seeded names, so other rows such as headers don't enter the order
        // check.
        fun titles() = boundItems(list).mapNotNull { it.findViewById<TextView>(R.id.title)?.text?.toString() }.filter { it in names }
        // Waits for two, then reads again: the list must equal exactly the two names in order, so
        // a third group appearing fails it.
        waitUntil { titles().size >= 2 }
        val titles = titles()
        assertEquals(listOf("River Runners", "Harbor Striders"), titles)
    }

    @Test
    fun aGroupChallengeOfAFractionalDistanceReadsItsDistancePerWeek() {
        val me = social.createAccount("me@example.com", "Mia Runner")
        val now = System.currentTimeMillis()
        // A day in milliseconds: the challenge began a day ago and ends in six days; its
        // cumulativeDistance of 2,414.016 meters is 1.5 × 1,609.344, hence 1.5 miles.
        val day = 86_400_000L
        // A friend's weekly group challenge of 1.5 miles, to which the user is invited (the phone's
        // locale, the US, counts in miles).
        social.server.addChallenge("ch-1", mapOf(
            "name" to "Lunch Laps", "creatorType" to "USER", "startTime" to now - day, "finishTime" to now + 6 * day,
            "durationInMillis" to 7 * day, "challengeTeams" to emptyList<Any>(), "optInDeadline" to now + 6 * day,
            "triggers" to listOf(mapOf("triggerId" to "t-1", "triggerType" to 4, "cumulativeDistance" to 2_414.016,
                "startDate" to now - day, "endDate" to now + 6 * day))))
        social.logIn(me)

        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = GroupsFragment.newInstance()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        fun row() = boundItems(list).firstOrNull { it.findViewById<TextView>(R.id.title)?.text?.toString() == "Lunch Laps" }
        waitUntil { row() != null }
        // The distance shows one decimal and the per-week wording.
        assertEquals("1.5 miles per week", row()!!.findViewById<TextView>(R.id.subtitle).text.toString())
    }
}
