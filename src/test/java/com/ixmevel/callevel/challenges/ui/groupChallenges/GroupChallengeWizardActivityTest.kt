package com.ixmevel.callevel.challenges.ui.groupChallenges

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.test.platform.app.InstrumentationRegistry
import com.google.gson.JsonParser
import com.ixmevel.callevel.AndroidHostRunner
import com.ixmevel.callevel.friends.SocialServer
import com.ixmevel.callevel.friends.boundItems
import com.ixmevel.callevel.friends.waitUntil
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.runningGroups.ui.GroupsFragment
import com.ixmevel.callevel.users.FindUsersActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Creating a group challenge through the wizard that the Challenges tab's create button opens:
 * type, distance, activities, weeks and name, then the invite screen, which lists the users the
 * user follows; on the invites' return the challenge goes up to the server, which holds it under
 * its name for the weeks chosen, and the groups page lists it as a group challenge.
 */
@RunWith(AndroidHostRunner::class)
class GroupChallengeWizardActivityTest {
    private lateinit var social: SocialServer
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        social = SocialServer()
    }

    @After
    fun tearDown() = social.stop()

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
        social.follow(me, fran)
        social.follow(fran, me)
        social.logIn(me)
        // The phone is in touch mode (the user taps through the screens): no text field takes the focus when a screen opens.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true)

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

        // 6: the invites, from the users Mia follows: Fran's Invite, then the invite button.
        var invite: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
        waitUntil { invite = shadowOf(wizard).nextStartedActivityForResult; invite != null }
        assertEquals(FindUsersActivity::class.java.name, invite!!.intent.component!!.className)
        val invites = Robolectric.buildActivity(FindUsersActivity::class.java, invite!!.intent).setup().get()
        val list = invites.findViewById<RecyclerView>(R.id.recyclerView)
        fun fransCell() = boundItems(list).firstOrNull { it.findViewById<TextView>(R.id.username)?.text?.toString() == "Fran Friend" }
        waitUntil { fransCell() != null }
        fransCell()!!.findViewById<View>(R.id.primaryButton).performClick()
        val send = invites.findViewById<View>(R.id.inviteButton)
        waitUntil { send.visibility == View.VISIBLE }
        send.performClick()
        waitUntil { invites.isFinishing }
        assertEquals(fran.id, shadowOf(invites).resultIntent.getLongArrayExtra("users")!!.single())
        shadowOf(wizard).receiveResult(invite!!.intent, shadowOf(invites).resultCode, shadowOf(invites).resultIntent)

        val pulled = { JsonParser.parseString(social.post("pullChallenges", me.token, "")).asJsonObject.getAsJsonObject("challenges") }
        waitUntil { pulled().size() > 0 }
        val created = pulled().entrySet().single().value.asJsonObject
        assertEquals("Winter Miles", created.get("name").asString)
        val days = (created.get("finishTime").asLong - created.get("startTime").asLong) / 86_400_000.0
        assertEquals(28L, Math.round(days))
        waitUntil { wizard.isFinishing }
        assertTrue(wizard.isFinishing)

        // The groups page lists it as one of the user's group challenges.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val groups = GroupsFragment.newInstance()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, groups).commitNow()
        val groupList = groups.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        fun listed() = boundItems(groupList).any { it.findViewById<TextView>(R.id.title)?.text?.toString() == "Winter Miles" }
        waitUntil { listed() }
        assertTrue(listed())
    }
}
