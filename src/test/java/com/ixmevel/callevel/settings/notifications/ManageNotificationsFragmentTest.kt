/*
 * Checks the push notification screen through SettingsScreenTestSupport, which owns the
 * StandInServer started in setUp and stops it in tearDown. The test signs in, sets fifteen
 * switches on the server, opens ManageNotificationsFragment, flips two switches, stops the screen
 * and waits for the server to show the change. While each test runs, I/O work runs on the calling
 * thread, and tearDown clears that hook.
 */
package com.ixmevel.callevel.settings.notifications

import android.app.Application
import android.os.Looper
import androidx.preference.SwitchPreferenceCompat
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.settings.SettingsScreenTestSupport
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StandInServer

/**
 * Push notification settings: the screen shows the switches the server keeps for the user, and a
 * switch changed on the screen reaches the server when the screen stops (the race switch is sent
 * as raceEnabled and read back as racePushEnabled).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ManageNotificationsFragmentTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var support: SettingsScreenTestSupport

    @Before
    fun setUp() {
        support = SettingsScreenTestSupport(app, StandInServer.start(0))
        support.withModules(core = true, notificationChannels = true)
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
        support.stop()
    }

    @Test
    fun theScreenShowsTheServersSwitchesAndSendsAChangedOneBack() {
        val token = support.signIn("push@example.com")
        val names = listOf("like", "comment", "workoutReminders", "runningGroup", "friendRequestInvite", "friendRequestAccepted",
            "friendActivities", "friendFirstActivity", "goalProgress", "trainingTips", "newChallenge", "motivation",
            "updateFromASICS", "race", "shoeProgressPush")
        // Each name gets the Boolean appended as text, so "like" gives likeEnabled=true and
        // "comment" gives commentEnabled=false; only comment and race start off.
        support.call("setUserPushNotificationPreferences",
            names.joinToString("&") { "${it}Enabled=" + (it != "comment" && it != "race") }, token)

        // open returns the controller and a nullable fragment, hence the !! on first use.
        val (controller, fragment) = support.open(ManageNotificationsFragment::class.java)
        shadowOf(Looper.getMainLooper()).idle()
        val like = fragment!!.findPreference<SwitchPreferenceCompat>(fragment.getString(R.string.likeNotificationKey))!!
        val comment = fragment.findPreference<SwitchPreferenceCompat>(fragment.getString(R.string.commentNotificationKey))!!
        val race = fragment.findPreference<SwitchPreferenceCompat>(fragment.getString(R.string.raceNotificationKey))!!
        assertTrue(like.isChecked)
        assertFalse(comment.isChecked)
        assertFalse(race.isChecked)

        // Like goes from on to off and race from off to on, one change in each direction.
        like.performClick()
        race.performClick()
        controller.pause().stop()
        shadowOf(Looper.getMainLooper()).idle()

        // Waits only on the like marker; the remaining checks read the same body, so race must
        // already show its new value by then.
        val stored = support.awaitServer("getUserPushNotificationPreferences", token, "\"likeEnabled\":false")
        assertTrue(stored, stored.contains("\"likeEnabled\":false"))
        assertTrue(stored, stored.contains("\"racePushEnabled\":true"))
        // Comment and motivation were not touched, so they keep their starting values, off and on.
        assertTrue(stored, stored.contains("\"commentEnabled\":false"))
        assertTrue(stored, stored.contains("\"motivationEnabled\":true"))
    }
}
