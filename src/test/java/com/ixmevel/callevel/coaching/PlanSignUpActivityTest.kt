/*
 * Signs up for a pulled plan through PlanSignUpActivity and checks the server, the database, the
 * alarms and the screen opened next. Setup is the same as for the free plan test but uses plan 61.
 * The intent carries the stored plan's trainingClass and a DateRange that starts at today's GMT
 * midnight. The test reads the sessions summary and taps sign-up. It then idles the main looper
 * until the activity starts another one or 60 s pass, and only after that reads the server's and
 * the device's copies.
 */
package com.ixmevel.callevel.coaching

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.CalleVelActivity
import com.ixmevel.callevel.core.io.BaseLongRunningIOTask.CompletedStatus
import com.ixmevel.callevel.core.util.DateTimeUtils
import com.ixmevel.callevel.database.managers.DatabaseManager
import com.ixmevel.callevel.io.sync.TrainingPlanPullSync
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.web.RKURLCreator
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
import com.ixmevel.callevel.trips.TripsTestApplication
import stubserver.StandInServer
import java.util.Date

/**
 * Signing up for a trainer-class plan from a start date (the start date list opens the sign-up
 * screen with the plan and the date): the screen sums up the sessions ahead, and signing up
 * stores the user's new scheduled class on the server and on the device, then opens the Training
 * tab.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TripsTestApplication::class)
class PlanSignUpActivityTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var server: StandInServer

    @Before
    fun signIn() {
        TrainingScreensSetup.init(context as Application)
        server = TrainingPlans.serverWithUser(context, "signup@example.com")
        server.addTrainingPlan(TrainingPlans.plan(61, "Couch to 5K", Goal.DIST_5K.persistenceValue, 0, listOf(4L), 21, listOf(0, 2, 4)), "plan.c25k")
        assertEquals(CompletedStatus.COMPLETED, TrainingPlanPullSync().doInBackground(context))
    }

    @After
    fun stop() {
        RKURLCreator.switchServer(0)
        server.stop()
    }

    @Test
    fun signingUpStoresTheNewPlanOnTheServerAndTheDeviceAndOpensTheTrainingTab() {
        val db = DatabaseManager.openDatabase(context)
        val offered = db.scheduledClasses.single()
        // GMT midnight gives a whole-day start, so the server's startDate can be compared to it to
        // the millisecond.
        val start = DateTimeUtils.getGmtDateAtMidnight(Date())
        // The range ends 21 days after the start: start + 21 × 86,400,000 ms.
        val range = DateRange().apply { startDate = start; endDate = Date(start.time + 21 * 86_400_000L) }
        val intent = Intent(context, PlanSignUpActivity::class.java)
            .putExtra("trainingClass", offered.trainingClass)
            .putExtra("dateRange", range)
        val activity = Robolectric.buildActivity(PlanSignUpActivity::class.java, intent).setup().get()

        // Three sessions on days 0, 2 and 4 from today: all ahead, within one week.
        val summary = activity.findViewById<android.view.View>(R.id.sessions_cell).findViewById<TextView>(R.id.leftText)
        assertEquals("3 sessions in 1 week", summary.text.toString())

        activity.findViewById<android.view.View>(R.id.planSignUpButton).performClick()
        var opened: Intent? = null
        val deadline = System.currentTimeMillis() + 60_000
        // The loop stops as soon as an activity has been started, so every check below runs after
        // the sign-up has opened its next screen.
        while (opened == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            opened = shadowOf(activity).nextStartedActivity
            Thread.sleep(25)
        }

        // single() requires exactly one scheduled class on the server for this user.
        val signedUp = server.scheduledClasses("signup@example.com").single()
        // The server's record is untyped, so this cast to a map is unchecked.
        @Suppress("UNCHECKED_CAST")
        val scheduled = signedUp["scheduledClass"] as Map<String, Any?>
        // Compared in milliseconds with the GMT midnight that was sent.
        assertEquals(start.time, (scheduled["startDate"] as Number).toLong())
        // The id the server gave finds the device's copy, which must be signed up with the same
        // start and plan.
        val stored = db.getScheduledClassById((scheduled["scheduledClassId"] as Number).toLong())
        assertTrue(stored.isSignedUp)
        assertEquals(start, stored.startDate)
        assertEquals("Couch to 5K", stored.trainingClass.name)
        // The plan's reminders: an alarm for each session more than a day ahead (days 2 and 4).
        val alarms = shadowOf(context.getSystemService(android.app.AlarmManager::class.java)).scheduledAlarms
        // Compared as sets, so the alarms' order does not matter. An alarm without a session id
        // maps to -1 and would fail the match.
        assertEquals(
            setOf(6101L, 6102L),
            alarms.map { shadowOf(it.operation).savedIntent.getLongExtra("trainingSessionId", -1) }.toSet()
        )
        // opened is null only if the 60 s ran out. The Training tab is chosen by the
        // selectedNavItem extra.
        assertEquals(CalleVelActivity::class.java.name, opened!!.component!!.className)
        assertEquals("TRAINING_NAV_ITEM", opened.getStringExtra("callevel.intent.extra.selectedNavItem"))
    }
}
