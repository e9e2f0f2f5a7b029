package com.ixmevel.callevel.runningGroups.ui.group

import android.app.Application
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.friends.SocialServer
import com.ixmevel.callevel.pro.R
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * A running group's page: a user who is not a member sees the join button; joining goes to the
 * stand-in server, which then counts the user among the members, and the button goes away.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RunningGroupsGroupActivityTest {
    private lateinit var social: SocialServer
    private val groupUuid = "7d4b2a1e-0000-4000-8000-000000000001"

    @Before
    fun setUp() {
        social = SocialServer()
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
        social.stop()
    }

    /** The main looper's work, its frames (the toolbar's menu among them) included. */
    private fun idle() = repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) }

    @Test
    fun aUserJoinsTheGroupFromItsPage() {
        val me = social.createAccount("me@example.com", "Mia Runner")
        social.server.addRunningGroup(
            mapOf(
                "uuid" to groupUuid,
                "groupName" to "River Runners",
                "location" to mapOf("addressName" to "Riverside Park", "city" to "Boston", "country" to "US"),
                "locale" to "en",
                "privacyLevel" to "PUBLIC",
                "description" to "Tuesday tempo runs",
                "activityType" to "RUN",
                "level" to "ALL"
            )
        )
        social.signInApp(ApplicationProvider.getApplicationContext(), me)

        // The page's window is drawn (its toolbar menu made) before the group's details come back
        // from the server, as on a device, where the page loads them when it resumes.
        val controller = Robolectric.buildActivity(
            RunningGroupsGroupActivity::class.java,
            RunningGroupsGroupActivity.newIntent(ApplicationProvider.getApplicationContext(), groupUuid)
        ).create().start().postCreate(null).visible()
        idle()
        controller.resume()
        idle()
        val activity = controller.get()

        val join = activity.findViewById<View>(R.id.join_cta_layout)
        assertEquals(View.VISIBLE, join.visibility)

        activity.findViewById<View>(R.id.join_group_cta).performClick()
        idle()

        val members = social.post("runningGroups/$groupUuid/members", me.token, "")
        assertTrue(members, members.contains("\"userId\":${me.id}"))
        assertEquals(View.GONE, join.visibility)
    }
}
