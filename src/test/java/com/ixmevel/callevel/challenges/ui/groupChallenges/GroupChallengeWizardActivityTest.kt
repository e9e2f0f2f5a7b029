package com.ixmevel.callevel.challenges.ui.groupChallenges

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonParser
import com.ixmevel.callevel.core.io.LongRunningIOService
import com.ixmevel.callevel.friends.SocialServer
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.users.FindUsersActivity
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

/**
 * Creating a group challenge through the wizard that the Challenges tab's create button opens:
 * type, distance, activities, weeks and name, then the invite screen; on the invites' return the
 * challenge goes up to the server, which holds it under its name for the weeks chosen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GroupChallengeWizardActivityTest {
    private lateinit var social: SocialServer
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        social = SocialServer()
    }

    @After
    fun tearDown() = social.stop()

    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 60_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** The wizard's current stage page, once the stage before it has been replaced. */
    private fun page(wizard: GroupChallengeWizardActivity): View {
        shadowOf(Looper.getMainLooper()).idle()
        return wizard.supportFragmentManager.fragments.last().requireView()
    }

    private fun enter(page: View, text: String) {
        page.findViewById<EditText>(R.id.primary_edit_text).setText(text)
        page.findViewById<View>(R.id.next_button).performClick()
    }

    @Test
    fun aWeeklyDistanceChallengeIsCreatedOnTheServerAfterTheInvites() {
        val me = social.createAccount("me@example.com", "Mia Runner")
        val fran = social.createAccount("fran@example.com", "Fran Friend")
        social.signInApp(app, me)
        RKPreferenceManager.getInstance(app).sharedPreferences.edit()
            .putLong("creationTime", System.currentTimeMillis() / 1000 - 86_400).commit()
        // The app's IO tasks run in its LongRunningIOService, which they bind to.
        val service = Robolectric.buildService(LongRunningIOService::class.java).create().startCommand(0, 1).get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, LongRunningIOService::class.java), service.onBind(Intent(app, LongRunningIOService::class.java)))

        val wizard = Robolectric.buildActivity(GroupChallengeWizardActivity::class.java,
            GroupChallengeWizardActivity.getStartingIntent(app)).setup().get()
        // 1 of 6: the type; the second button is a weekly distance. 2: the distance.
        page(wizard).findViewById<ViewGroup>(R.id.container).getChildAt(1).performClick()
        enter(page(wizard), "10")
        // 3: the activities, "Select All", then next (the chips are read off the main thread).
        val activities = page(wizard)
        activities.findViewById<ViewGroup>(R.id.chipCollection).getChildAt(0).performClick()
        activities.findViewById<View>(R.id.next_button).performClick()
        waitUntil { page(wizard).findViewById<View>(R.id.primary_edit_text) != null }
        // 4: the weeks, 5: the name.
        enter(page(wizard), "4")
        enter(page(wizard), "Winter Miles")

        var invite: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
        waitUntil { invite = shadowOf(wizard).nextStartedActivityForResult; invite != null }
        assertEquals(FindUsersActivity::class.java.name, invite!!.intent.component!!.className)
        shadowOf(wizard).receiveResult(invite!!.intent, Activity.RESULT_OK,
            Intent().putExtra("users", longArrayOf(fran.id)).putExtra("emails", arrayOf<String>()))

        val pulled = { JsonParser.parseString(social.post("pullChallenges", me.token, "")).asJsonObject.getAsJsonObject("challenges") }
        waitUntil { pulled().size() > 0 }
        val created = pulled().entrySet().single().value.asJsonObject
        assertEquals("Winter Miles", created.get("name").asString)
        val days = (created.get("finishTime").asLong - created.get("startTime").asLong) / 86_400_000.0
        assertEquals(28L, Math.round(days))
        waitUntil { wizard.isFinishing }
        assertTrue(wizard.isFinishing)
    }
}
