/*
 * Checks that a running group's page shows its rows, with the group's description among them. The
 * test points RKURLCreator at a local server, signs a user in, and adds a public group. It opens
 * RunningGroupsGroupActivity in the same drawn-then-resumed order as on a device. It then lays out
 * the RecyclerView over and over until some TextView in it reads the description.
 */
package com.ixmevel.callevel.runningGroups.ui.group

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.AndroidHostRunner
import com.ixmevel.callevel.AppSignIn
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.web.RKURLCreator
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StandInServer

/** A running group's page lays out its rows (the group's About card among them). */
@RunWith(AndroidHostRunner::class)
class RunningGroupsGroupPageTest {
    /**
     * One server per test instance, stopped in tearDown.
     */
    private val server = StandInServer.start(0)

    @After
    fun tearDown() = server.stop()

    /**
     * Collects the text of every TextView below `view`, depth first and in child order; views of
     * other kinds add nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun theGroupsPageShowsItsRows() {
        // Done first, with this server's port, before any sign-in or page load.
        RKURLCreator.switchServer(server.port)
        AppSignIn.signIn(server, "mia@example.com", "Mia Runner", "secret")
        val groupUuid = "7d4b2a1e-0000-4000-8000-000000000001"
        server.addRunningGroup(mapOf(
            "uuid" to groupUuid, "groupName" to "River Runners", "locale" to "en", "privacyLevel" to "PUBLIC",
            "location" to mapOf("addressName" to "Riverside Park", "city" to "Boston", "country" to "US"),
            "description" to "Tuesday tempo runs", "activityType" to "RUN", "level" to "ALL"
        ))

        // The page's window (with its toolbar menu) is drawn before it resumes and asks for the group, as on a device.
        val controller = Robolectric.buildActivity(RunningGroupsGroupActivity::class.java,
            RunningGroupsGroupActivity.newIntent(RuntimeEnvironment.getApplication(), groupUuid)).create().start().postCreate(null).visible()
        // Runs the main-looper tasks queued while the page was being made, before it resumes.
        shadowOf(Looper.getMainLooper()).idle()
        val page = controller.resume().get()
        val rows = page.findViewById<RecyclerView>(R.id.rg_group_components_list)
        var shown = emptyList<String>()
        // Up to 200 passes with 50 ms sleeps, about 10 s in all. Each pass drains the main looper,
        // then measures and lays out at exactly 1080 × 4000. A RecyclerView only binds rows that
        // fit its area, so a row below 4000 px would not be seen.
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            rows.layout(0, 0, 1080, 4000)
            shown = texts(rows)
            if (shown.contains("Tuesday tempo runs")) break
            Thread.sleep(50)
        }
        // On failure the message lists the texts seen in the last pass.
        assertTrue(shown.toString(), shown.contains("Tuesday tempo runs"))
    }
}
