/*
 * Drives the Health Connect setup screen under Robolectric. A shadow of HealthConnectClient's
 * companion hands the activity a StandInHealthConnect. connectGranting is the shared path: it taps
 * Connect, catches the permission request the activity starts, and replies with a grant or deny
 * for each permission. It then returns the activity, so each test only checks the stored
 * healthConnect setting, the screen's state, and what the activity finishes or starts next. setUp
 * initializes the logging and UI modules before any activity is built. tearDown clears the
 * shadow's static client, so no later test sees Health Connect as present.
 */
package com.ixmevel.callevel.settings.connections

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import androidx.health.connect.client.HealthConnectClient
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.ModuleFactory
import com.ixmevel.callevel.healthconnect.healthConnect.HealthConnectPermissionsProviderImpl
import com.ixmevel.callevel.logging.log.CrashLogger
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.pro.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Health Connect setup (opened from the connections screen): Connect asks Health Connect (a
 * stand-in) for the app's health permissions; when the user grants them all, Health Connect is
 * turned on and the celebration's Done returns success; when some are refused, it stays off and
 * Health Connect's own permission settings open.
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = Application::class,
    shadows = [ShadowHealthConnectClientCompanion::class],
    instrumentedPackages = ["androidx.health.connect.client"]
)
class HealthConnectSetupActivityTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Every permission the app's provider lists. The request is expected to name exactly this set,
     * and the first test grants all of it.
     */
    private val permissions = HealthConnectPermissionsProviderImpl().getAllPermissionsSet()

    /** The platform's permission request extras (PackageManager's, hidden from the SDK). */
    private val REQUEST_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"
    /**
     * The reply built in connectGranting carries both extras. Names and results are paired by
     * index, so both arrays must keep the order of the request.
     */
    private val REQUEST_RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS"

    @Before
    fun setUp() {
        // The event mapper passes each event through unchanged, and every CrashLogger method does
        // nothing, so the logging module can start without reporting anything.
        ModuleFactory.initializeLoggingModule(app, { events -> events.map<Any> { it } }, object : CrashLogger {
            override fun setString(key: String, value: String) = Unit
            override fun setUserIdentifier(identifier: String) = Unit
            override fun logException(t: Throwable) = Unit
            override fun log(message: String) = Unit
            override fun log(priority: Int, tag: String, message: String) = Unit
        })
        // Both modules are set up before connectGranting builds the activity.
        ModuleFactory.initializeUiModule(app)
    }

    @After
    fun tearDown() {
        // The client lives in a companion object and so outlives the test. Resetting it to null
        // makes getSdkStatus report SDK_UNAVAILABLE again.
        ShadowHealthConnectClientCompanion.client = null
    }

    /** Opens the setup, taps Connect and answers Health Connect's permission request. */
    private fun connectGranting(granted: Set<String>): Activity {
        // Starts with nothing granted, so the activity sees Health Connect available but without
        // permissions. The granted set is filled in only after the request is answered.
        ShadowHealthConnectClientCompanion.client = StandInHealthConnect(emptySet())
        // setup() runs create, start and resume. Idling the main looper then runs anything posted
        // during them before the tap.
        val activity = Robolectric.buildActivity(HealthConnectSetupActivity::class.java, Intent(app, HealthConnectSetupActivity::class.java)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        activity.findViewById<View>(R.id.connect_button).performClick()
        // Robolectric records the intent started for a result. Taking it removes it from the
        // queue, so the refusal test's later check sees the next started intent, not this one.
        val request = shadowOf(activity).nextStartedActivityForResult
        // Health Connect's permissions are the platform's runtime permissions: the request names them.
        val asked = request.intent.getStringArrayExtra(REQUEST_NAMES)!!
        // Fails if Connect asks for more or fewer permissions than the provider's set, ignoring
        // order. The StandInHealthConnect granted set is then updated, so a later query of granted
        // permissions agrees with the reply.
        assertEquals(permissions, asked.toSet())
        (ShadowHealthConnectClientCompanion.client as StandInHealthConnect).granted = granted
        // Results follow the asked order. For example, asking for three permissions with the first
        // one refused gives DENIED, GRANTED, GRANTED.
        val results = asked.map { if (it in granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED }.toIntArray()
        // Delivers the answer as the result of that same request intent, with RESULT_OK and the
        // two paired extras.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent()
            .putExtra(REQUEST_NAMES, asked)
            .putExtra(REQUEST_RESULTS, results))
        // Idles again so that work the result posts to the main looper finishes before the tests
        // assert.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun grantingEveryPermissionTurnsHealthConnectOnAndDoneReturnsSuccess() {
        // Grants the full set, the case where the setting is expected on and the celebration view
        // shown.
        val activity = connectGranting(permissions)

        // The default is false, so a setting that was never stored fails this check.
        assertTrue(UserSettingsFactory.getInstance(app).getBoolean("healthConnect", false))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.celebration_screen).visibility)
        // Done is expected to finish the activity with RESULT_OK and CONNECTION_SUCCESS true in
        // the result intent.
        activity.findViewById<View>(R.id.btnDone).performClick()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(shadowOf(activity).resultIntent.getBooleanExtra(HealthConnectSetupActivity.CONNECTION_SUCCESS, false))
    }

    @Test
    fun refusingSomePermissionsLeavesItOffAndOpensHealthConnectsSettings() {
        // Drops only the first permission. With N permissions, N-1 are granted, and that is enough
        // to count as a refusal.
        val activity = connectGranting(permissions.drop(1).toSet())

        // The default is true here, so the check passes only if false was actually stored, not
        // merely left unset.
        assertFalse(UserSettingsFactory.getInstance(app).getBoolean("healthConnect", true))
        assertFalse(activity.isFinishing)
        // The permission request was already taken from the queue in connectGranting, so this
        // reads the intent started after the refusal.
        assertEquals(HealthConnectClient.ACTION_HEALTH_CONNECT_SETTINGS, shadowOf(activity).nextStartedActivityForResult.intent.action)
    }
}
