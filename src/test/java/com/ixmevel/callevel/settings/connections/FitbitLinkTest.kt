package com.ixmevel.callevel.settings.connections

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkManager
import com.ixmevel.callevel.FitbitManager
import com.ixmevel.callevel.ModuleFactory
import com.ixmevel.callevel.api.retrofit.WebServiceFactory
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.settings.SettingsScreenTestSupport
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StandInServer

/**
 * Connections, Fitbit: the Fitbit row asks the server for Fitbit's authorization page (with the
 * connections screen as the way back); when the user agrees there, the page opens the connections
 * screen with its code, and the screen links the account on the server and shows Fitbit connected.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FitbitLinkTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var server: StandInServer
    private lateinit var support: SettingsScreenTestSupport

    @Before
    fun setUp() {
        server = StandInServer.start(0)
        support = SettingsScreenTestSupport(app, server)
        support.withModules(trips = true)
        ModuleFactory.initializeTrainingModule(app)
        WorkManager.initialize(app, Configuration.Builder().build())
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
        support.stop()
    }

    @Test
    fun fitbitsPageLeadsBackToTheConnectionsScreenWhichLinksTheAccount() {
        val token = support.signIn("fitbit@example.com")
        val preferences = RKPreferenceManager.getInstance(app)
        preferences.setRKAccessToken(token)

        // What the Fitbit row asks (ManageConnectionsActivity.connectFitbit), its way back the screen's.
        val authUrl = FitbitManager(WebServiceFactory.getRKWebService(app), preferences)
            .getFitbitAuthUriObservable("rkfitbit://app.example/manageConnections").blockingFirst()
        // The user agrees on Fitbit's page, which then opens the app's address.
        val (_, backToApp) = server.fitbitAuthorize(authUrl.substringAfter("state="))!!

        Robolectric.buildActivity(ManageConnectionsActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(backToApp))).setup()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(preferences.isConnectedToFitbit)
        val connections = support.call("getThirdParty", null, token)
        assertTrue(connections, connections.contains("\"FitbitConnect\":true"))
    }
}
