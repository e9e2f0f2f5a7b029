package com.ixmevel.callevel.me

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.AndroidHostRunner
import com.ixmevel.callevel.database.managers.GoalManager
import com.ixmevel.callevel.friends.SocialServer
import com.ixmevel.callevel.friends.waitUntil
import com.ixmevel.callevel.pro.R
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import java.net.URLEncoder
import java.util.UUID

/**
 * The Me page's primary goal cell of a signed-in user: on resume it shows the user's goals that the
 * goal sync brought from the server.
 */
@RunWith(AndroidHostRunner::class)
class MePrimaryGoalFragmentTest {
    private val app: android.app.Application = ApplicationProvider.getApplicationContext()
    private val social = SocialServer()

    @After
    fun tearDown() = social.stop()

    @Test
    fun aReachedGoalWhoseTargetDateHasPassedShowsAsCompleted() {
        val me = social.createAccount("goals@example.com", "Goal Setter")
        // A 10 km total distance goal, set and run to the end on another device, due yesterday.
        val day = 24 * 60 * 60 * 1000L
        val now = System.currentTimeMillis()
        val goal = "[{\"uuid\":\"${UUID.randomUUID()}\",\"goalType\":3,\"startDate\":${now - 30 * day},\"targetDate\":${now - day}," +
            "\"jsonData\":{\"ActivityType\":\"Running\",\"Distance\":10000,\"CurrentProgressValue\":10000}}]"
        social.post("pushGoalsList", me.token, "addedOrModifiedGoals=${URLEncoder.encode(goal, "UTF-8")}")
        social.logIn(me)

        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val fragment = MePrimaryGoalFragment()
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // The goal sync that the cell starts brings the goal; the user comes back to the page.
        waitUntil { GoalManager.getInstance(app).goals.isNotEmpty() }
        controller.pause().resume()

        assertNotNull(fragment.requireView().findViewById<View>(R.id.completedGoalCell))
        assertNull(fragment.requireView().findViewById<View>(R.id.no_goal_cell))
    }
}
