/*
 * Opens the developer settings screen and clicks the preference keyed by
 * demoComposeDebugScreenKey. Robolectric records the resulting start request instead of launching
 * it, so the test reads that intent and checks its target. It then starts DemoComposeActivity with
 * that intent and reads the on-screen texts through ComposeTexts to find every demo page title.
 */
package com.ixmevel.callevel.ui.compose.demo

import android.app.Application
import android.os.Looper
import androidx.preference.Preference
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.AndroidHostRunner
import com.ixmevel.callevel.settings.debug.DeveloperSettingsActivity
import com.ixmevel.callevel.settings.debug.DeveloperSettingsFragment
import com.ixmevel.callevel.trips.ComposeTexts
import com.ixmevel.callevel.ui.R as UiR
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The developer settings' Compose demo row opens the design-system demo, whose home lists the demo
 * pages (colours, typographies, buttons, tags, nav bar, cells, modals).
 */
@RunWith(AndroidHostRunner::class)
class DemoComposeActivityTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun theDemoRowOpensTheDemoPages() {
        val settings = Robolectric.buildActivity(DeveloperSettingsActivity::class.java).setup().get()
        // Idling runs work posted during setup, so the fragment list is complete when it is read.
        // single() throws unless exactly one settings fragment is found.
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = settings.supportFragmentManager.fragments.filterIsInstance<DeveloperSettingsFragment>().single()
        fragment.findPreference<Preference>(app.getString(UiR.string.demoComposeDebugScreenKey))!!.performClick()

        // nextStartedActivity returns and removes the oldest recorded start, or null when none was
        // recorded.
        val intent = shadowOf(settings).nextStartedActivity
        assertEquals(DemoComposeActivity::class.java.name, intent.component!!.className)
        val demo = Robolectric.buildActivity(DemoComposeActivity::class.java, intent).setup().get()
        // Runs posted main-thread work so the demo's home is on screen before its texts are
        // collected.
        shadowOf(Looper.getMainLooper()).idle()

        val texts = ComposeTexts.of(demo)
        // containsAll ignores order and any extra texts. Passing texts as the message shows what
        // was found when a title is missing.
        assertTrue(texts.toString(), texts.containsAll(listOf("Colors", "Typographies", "Buttons", "Tags", "NavBar", "Cells", "Modals")))
    }
}
