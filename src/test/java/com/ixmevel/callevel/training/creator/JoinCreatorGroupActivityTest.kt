/*
 * Opens JoinCreatorGroupActivity by a creator's internal name against a local StandInServer that
 * holds one creator with one group and its join page. Setup starts the server, points RKURLCreator
 * at its port and adds the creator. Teardown stops the server. waitFor drains the main looper
 * until the screen shows its content or its error layout, then the test reads views and the
 * started intent.
 */
package com.ixmevel.callevel.training.creator

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.AndroidHostRunner
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.training.creator.welcome.JoinCreatorGroupActivity
import com.ixmevel.callevel.training.creator.welcome.JoinCreatorGroupOrigin
import com.ixmevel.callevel.web.RKURLCreator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubserver.StandInServer

/**
 * Joining a creator's group: the welcome screen loads the creator the server publishes and shows
 * its group's join page; "take me there" opens that group's page, and a creator the server does
 * not know shows the error state.
 */
@RunWith(AndroidHostRunner::class)
class JoinCreatorGroupActivityTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private lateinit var server: StandInServer

    @Before
    fun start() {
        server = StandInServer.start(0)
        RKURLCreator.switchServer(server.port)
        // Creator "coach-anna" has one group, "group-42". Its join page's title and body are the
        // texts expected in the title and subtitle views.
        server.addCreator(mapOf(
            "uuid" to "c-1", "internalName" to "coach-anna",
            "about" to mapOf("name" to "Coach Anna", "avatar" to "http://127.0.0.1:1/avatar.png"),
            "groups" to listOf(mapOf(
                "uuid" to "group-42", "title" to "Anna's runners", "image" to "http://127.0.0.1:1/group.png",
                "joinPage" to mapOf("heroImage" to "http://127.0.0.1:1/hero.png", "title" to "Run with Anna", "body" to "Join the group")
            ))
        ))
    }

    @After
    fun stop() {
        server.stop()
    }

    /**
     * Polls for up to 60 s, draining the main looper and then sleeping 25 ms each round, and fails
     * naming what it waited for.
     */
    private fun waitFor(what: String, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out waiting for $what")
    }

    @Test
    fun theJoinPageShowsAndTakeMeThereOpensTheGroup() {
        // The screen looks the creator up by internal name, and ORGANIC marks an in-app opening.
        val intent = JoinCreatorGroupActivity.callingIntent(app, "coach-anna", JoinCreatorGroupOrigin.ORGANIC)
        val screen = Robolectric.buildActivity(JoinCreatorGroupActivity::class.java, intent).setup().get()
        waitFor("the join page") { screen.findViewById<View>(R.id.join_creator_content).visibility == View.VISIBLE }

        assertEquals("Run with Anna", screen.findViewById<TextView>(R.id.title).text.toString())
        assertEquals("Join the group", screen.findViewById<TextView>(R.id.subtitle).text.toString())
        // Opened from within the app (not a marketing link), the screen offers "no, thanks".
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.secondary_btn).visibility)

        // The primary button is "take me there". Draining the looper lets it start the group
        // screen before the intent is read.
        screen.findViewById<View>(R.id.primary_btn).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val opened: Intent = shadowOf(screen).nextStartedActivity
        // The group screen is matched by its class name string.
        assertEquals("com.ixmevel.callevel.runningGroups.ui.group.RunningGroupsGroupActivity", opened.component?.className)
        // The group's uuid from the server is passed on under "rg_group_uuid".
        assertEquals("group-42", opened.getStringExtra("rg_group_uuid"))
    }

    @Test
    fun aCreatorTheServerDoesNotKnowShowsTheError() {
        // The server holds no creator named "nobody".
        val intent = JoinCreatorGroupActivity.callingIntent(app, "nobody", JoinCreatorGroupOrigin.DEEP_LINK)
        val screen = Robolectric.buildActivity(JoinCreatorGroupActivity::class.java, intent).setup().get()
        waitFor("the error state") { screen.findViewById<View>(R.id.creator_error_layout).visibility == View.VISIBLE }
        // The join content stays hidden while the error layout shows.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.join_creator_content).visibility)
    }
}
