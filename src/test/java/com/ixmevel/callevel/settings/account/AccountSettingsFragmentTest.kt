/*
 * Opens the account settings screen in SettingsActivity through the shared support and checks what
 * it shows to a signed-in user without Go. The test reads the email and account-type cells, and
 * checks that the subscription expiry row is hidden. It then taps "download my data" and checks
 * which activity was started. The billing and loyalty modules must be set up before the screen is
 * opened.
 */
package com.ixmevel.callevel.settings.account

import android.app.Application
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.ModuleFactory
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.settings.SettingsScreenTestSupport
import com.ixmevel.callevel.ui.ActionCell
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StandInServer

/**
 * Account settings: the screen shows the signed-in account's email, offers no Go subscription
 * to a user without one (the store answers unpaid), and "download my data" opens its screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccountSettingsFragmentTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var support: SettingsScreenTestSupport

    @Before
    fun setUp() {
        support = SettingsScreenTestSupport(app, StandInServer.start(0))
        // billing = true also starts the marketing module, because withModules starts marketing
        // before billing; the loyalty module is started on top of that.
        support.withModules(billing = true)
        ModuleFactory.initializeLoyaltyModule(app)
    }

    @After
    fun tearDown() {
        support.stop()
    }

    @Test
    fun theScreenShowsTheAccountAndOpensTheDataDownload() {
        support.signIn("account@example.com")
        // The email cell reads this stored value, so it is set to the same address as the account.
        UserSettingsFactory.getInstance(app).setString("email", "account@example.com")

        val (controller, fragment) = support.open(AccountSettingsFragment::class.java)
        // A second idle runs the work the screen posts once it is shown, before its views are
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        val view = fragment!!.requireView()

        assertEquals("account@example.com", view.findViewById<ActionCell>(R.id.account_email).subtitle.toString())
        // A user without Go is shown the basic status text from the ui module's strings.
        assertEquals(app.getString(com.ixmevel.callevel.ui.R.string.settings_account_status_basic),
            view.findViewById<ActionCell>(R.id.account_type).subtitle.toString())
        // With no subscription there is no expiry date, so that row is hidden altogether.
        assertEquals(View.GONE, view.findViewById<View>(R.id.account_go_subscription_expiry).visibility)

        view.findViewById<View>(R.id.download_data_screen).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The activity started by the tap is read back from the settings activity's shadow and
        // compared by class name.
        assertEquals(AccountDataDownloadActivity::class.java.name, shadowOf(controller.get()).nextStartedActivity.component!!.className)
    }
}
