/*
 * Checks the admin's group creation flow by driving the real screens with Robolectric against a
 * SocialServer that has one logged-in account. Each test fills the form through the same helpers:
 * enterText types into the dialog a cell opens, and pickPlace answers the location search with a
 * built Place. After every step the tests look at the cell subtitles, the location text and
 * whether Next is enabled. The main looper is idled after every click, because dialogs, results
 * and state changes arrive through posted tasks.
 */
package com.ixmevel.callevel.runningGroups.ui.admin

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.model.AddressComponent
import com.google.android.libraries.places.api.model.AddressComponents
import com.google.android.libraries.places.api.model.Place
import com.ixmevel.callevel.AndroidHostRunner
import com.ixmevel.callevel.friends.SocialServer
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.runningGroups.ui.group.CreateGroupUploadCoverActivity
import com.ixmevel.callevel.runningGroups.ui.group.PublicGroupsActivity
import com.ixmevel.callevel.ui.ActionCell
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/**
 * An admin creates a public running group through its screens: the welcome page's Next opens the
 * form, the form's Next is enabled only once the view model finds the name, location and e-mail
 * valid (a place without a city is no location; a malformed e-mail is refused with its warning),
 * and Next then opens the cover photo step.
 */
@RunWith(AndroidHostRunner::class)
class RunningGroupsCreateGroupActivityTest {
    /**
     * A new server for each test: setUp creates it and logs an account in, and tearDown stops it,
     * so no accounts or sessions carry over between tests.
     */
    private lateinit var social: SocialServer
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        social = SocialServer()
        // The account is logged in before any screen is built, so the form runs as a signed-in
        // user from its first frame.
        social.logIn(social.createAccount("coach@example.com", "Cora Coach"))
    }

    @After
    fun tearDown() = social.stop()

    /**
     * Runs the main looper's queue three times, so a task posted by another task (a dialog
     * opening, a result being handled) also finishes before the test reads the views.
     */
    private fun idle() = repeat(3) { shadowOf(Looper.getMainLooper()).idle() }

    /** Taps the cell, types the text into the dialog it opens and confirms it. */
    private fun enterText(form: Activity, cellId: Int, text: String) {
        // The click, the dialog and the confirm each take effect through posted tasks, so the
        // looper is idled after each one; without that, getLatestDialog could return an older
        // dialog or none.
        form.findViewById<View>(cellId).performClick()
        idle()
        // The field is looked up by the framework edit id first and then by a depth-first search
        // of the dialog's views; the non-null assertion fails the test if neither finds one.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        (dialog.findViewById<EditText>(android.R.id.edit) ?: findEditText(dialog.window!!.decorView))!!.setText(text)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
    }

    /**
     * Depth-first search that checks children in order and returns the first EditText it meets, or
     * null when the tree holds none.
     */
    private fun findEditText(view: View): EditText? = when (view) {
        is EditText -> view
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findEditText(view.getChildAt(it)) }
        else -> null
    }

    /** Picks a place on the location search screen that the location cell opens. */
    private fun pickPlace(controller: ActivityController<RunningGroupsCreateGroupActivity>, place: Place) {
        // The location cell starts the search screen for a result. The test takes that started
        // intent and gives the form an OK result with the place under the key the form reads, as
        // if the user had picked it.
        val form = controller.get()
        form.findViewById<View>(R.id.rg_create_group_location).performClick()
        idle()
        val search = shadowOf(form).nextStartedActivityForResult
        shadowOf(form).receiveResult(search.intent, Activity.RESULT_OK, Intent().putExtra("places/selected_place", place))
        idle()
    }

    /**
     * The name, address and coordinates are fixed and only the address components change between
     * tests; the tests show that the city comes from these components and not from the formatted
     * address.
     */
    private fun place(components: List<AddressComponent>): Place = Place.builder()
        .setDisplayName("Riverside Park")
        .setFormattedAddress("1 River Rd, Cambridge, MA 02139, USA")
        .setLocation(LatLng(42.36, -71.11))
        .setAddressComponents(AddressComponents.newInstance(components))
        .build()

    /**
     * The locality entry is the city and comes first, followed by state and country; drop(1) in
     * one test therefore removes exactly the city.
     */
    private val cambridge = listOf(
        AddressComponent.builder("Cambridge", listOf("locality")).build(),
        AddressComponent.builder("MA", listOf("administrative_area_level_1")).build(),
        AddressComponent.builder("United States", listOf("country")).build()
    )

    @Test
    fun theWelcomePageOpensTheFormAndAValidFormGoesOnToTheCover() {
        val welcome = Robolectric.buildActivity(PublicGroupsActivity::class.java, PublicGroupsActivity.newIntent(app)).setup().get()
        idle()
        welcome.findViewById<View>(R.id.next_button).performClick()
        idle()
        // The form is built from the exact intent the welcome page started, so any extras the
        // welcome page adds reach it.
        val formIntent = shadowOf(welcome).nextStartedActivity
        assertEquals(RunningGroupsCreateGroupActivity::class.java.name, formIntent.component!!.className)

        val controller = Robolectric.buildActivity(RunningGroupsCreateGroupActivity::class.java, formIntent).setup()
        val form = controller.get()
        idle()
        val next = form.findViewById<View>(R.id.rg_create_group_next_btn)
        // With nothing entered, Next is off and the name cell's subtitle shows the required label.
        assertFalse(next.isEnabled)
        assertEquals(form.getString(R.string.running_groups_create_group_label_required),
            form.findViewById<ActionCell>(R.id.rg_create_group_name).subtitle.toString())

        enterText(form, R.id.rg_create_group_name, "Cambridge Dawn Patrol")
        // A name clears the required label, but Next stays off because no location has been chosen
        // yet.
        assertEquals("", form.findViewById<ActionCell>(R.id.rg_create_group_name).subtitle.toString())
        assertFalse(next.isEnabled)

        pickPlace(controller, place(cambridge))
        // The text joins the display name, the locality and the first-level administrative area,
        // and leaves out the country. No e-mail has been typed, yet Next turns on, so an empty
        // e-mail does not block it.
        assertEquals("Riverside Park, Cambridge, MA", form.findViewById<ActionCell>(R.id.rg_create_group_location).endText)
        assertTrue(next.isEnabled)

        next.performClick()
        idle()
        val cover = shadowOf(form).nextStartedActivity
        assertEquals(CreateGroupUploadCoverActivity::class.java.name, cover.component!!.className)
        // Building the cover activity from the form's intent checks that it can start with what
        // the form passed.
        Robolectric.buildActivity(CreateGroupUploadCoverActivity::class.java, cover).setup()
    }

    @Test
    fun aPlaceWithoutACityIsNoLocation() {
        val controller = Robolectric.buildActivity(RunningGroupsCreateGroupActivity::class.java,
            RunningGroupsCreateGroupActivity.newIntent(app)).setup()
        val form = controller.get()
        idle()
        enterText(form, R.id.rg_create_group_name, "Cambridge Dawn Patrol")

        // Only state and country remain, so the place has no locality.
        pickPlace(controller, place(cambridge.drop(1)))

        // Without a city the location cell stays blank and Next stays off, even though the name is
        // valid.
        assertEquals("", form.findViewById<ActionCell>(R.id.rg_create_group_location).endText)
        assertFalse(form.findViewById<View>(R.id.rg_create_group_next_btn).isEnabled)
    }

    @Test
    fun aMalformedEmailIsRefusedWithItsWarning() {
        val controller = Robolectric.buildActivity(RunningGroupsCreateGroupActivity::class.java,
            RunningGroupsCreateGroupActivity.newIntent(app)).setup()
        val form = controller.get()
        idle()
        enterText(form, R.id.rg_create_group_name, "Cambridge Dawn Patrol")
        pickPlace(controller, place(cambridge))
        // The form is confirmed valid before the e-mail is typed, so the disabled Next checked
        // below is caused by the e-mail alone.
        assertTrue(form.findViewById<View>(R.id.rg_create_group_next_btn).isEnabled)

        enterText(form, R.id.rg_create_group_email, "cora-at-example")

        // The malformed address puts the warning in the e-mail cell's subtitle and turns Next off
        // again.
        assertEquals(form.getString(R.string.running_groups_create_group_email_warning),
            form.findViewById<ActionCell>(R.id.rg_create_group_email).subtitle.toString())
        assertFalse(form.findViewById<View>(R.id.rg_create_group_next_btn).isEnabled)
    }
}
