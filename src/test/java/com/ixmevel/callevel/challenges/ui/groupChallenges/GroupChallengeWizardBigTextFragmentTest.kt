/*
 * Hosts the wizard's number page alone in a blank AppCompatActivity and types into its edit text
 * directly, checking how the page trims input and when it enables next. Each test builds its own
 * page through showPage, and only the choice of allowing decimals differs.
 */
package com.ixmevel.callevel.challenges.ui.groupChallenges

import android.app.Application
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.ixmevel.callevel.challenges.ui.groupChallenges.wizard.GroupChallengeCreationPageType
import com.ixmevel.callevel.ui.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The number page of the group challenge wizard: what it lets the user type and when it lets
 * them go on.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GroupChallengeWizardBigTextFragmentTest {

    private fun showPage(allowDecimals: Boolean): View {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = GroupChallengeWizardBigTextFragment.newInstance(
            "How far?", "per week", "0", allowDecimals,
            GroupChallengeCreationPageType.RUNNING_GROUP_CREATION_NAME_INPUT, null
        )
        // commitNow attaches the fragment synchronously, so requireView() on the next line already
        // has a view.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment.requireView()
    }

    @Test
    fun withoutDecimalsAThirdCharacterIsUndoneAndOnlyAPositiveValueEnablesNext() {
        val page = showPage(allowDecimals = false)
        val input = page.findViewById<EditText>(R.id.primary_edit_text)
        val next = page.findViewById<View>(R.id.next_button)
        // Before anything is typed the field is empty and next stays disabled.
        assertFalse(next.isEnabled)

        input.setText("12")
        assertTrue(next.isEnabled)

        // Without decimals the field keeps at most two characters, so setting 124 leaves 12.
        input.setText("124")
        assertEquals("12", input.text.toString())

        // 0 fits the length limit but is not positive, so next turns off again.
        input.setText("0")
        assertFalse(next.isEnabled)
    }

    @Test
    fun withDecimalsThreeDigitsAndTwoDecimalsAreKept() {
        val page = showPage(allowDecimals = true)
        val input = page.findViewById<EditText>(R.id.primary_edit_text)

        input.setText("123.45")
        assertEquals("123.45", input.text.toString())

        // A third decimal is refused and the field keeps the previous 123.45.
        input.setText("123.456")
        assertEquals("123.45", input.text.toString())

        // 1234 is refused whole rather than cut to three digits, so the field still shows the
        // earlier 123.45 and not 123.
        input.setText("1234")
        assertEquals("123.45", input.text.toString())
    }
}
