/*
 * Tests ManageConnectionsViewModel directly, with no activity. setUp initializes the logging,
 * trips and training modules, starts a StandInServer and points RKURLCreator at it; tearDown
 * switches it back and stops the server. The test creates an account through call and turns
 * polarAuth on both on the server and in the app's UserSettings. It builds the view model from the
 * app's factories and reads the Polar row from getConnectionListUiState. It waits on
 * disconnectPolar with blockingGet before updateConnectionState refreshes the row, so the server
 * change has landed before both the row and the server's settings are checked.
 */
package com.ixmevel.callevel.settings.connections

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.ModuleFactory
import com.ixmevel.callevel.api.retrofit.WebServiceFactory
import com.ixmevel.callevel.healthconnect.healthConnect.HealthConnectProviderImpl
import com.ixmevel.callevel.model.ConnectionsType
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.CrashLogger
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.settings.connections.data.ConnectionsUIData
import com.ixmevel.callevel.web.RKURLCreator
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubserver.StandInServer
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.Scanner

/**
 * Connections: the apps-and-devices list shows a partner service the user linked as connected,
 * and disconnecting it unlinks it on the server and shows it disconnected.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ManageConnectionsViewModelTest {
    private lateinit var server: StandInServer
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        // The event mapper passes each event through unchanged, and every CrashLogger method does
        // nothing, so the logging module starts without reporting anything.
        ModuleFactory.initializeLoggingModule(app, { events -> events.map<Any> { it } }, object : CrashLogger {
            override fun setString(key: String, value: String) = Unit
            override fun setUserIdentifier(identifier: String) = Unit
            override fun logException(t: Throwable) = Unit
            override fun log(message: String) = Unit
            override fun log(priority: Int, tag: String, message: String) = Unit
        })
        ModuleFactory.initializeTripsModule(app)
        ModuleFactory.initializeTrainingModule(app)
        server = StandInServer.start(0)
        RKURLCreator.switchServer(server.port)
    }

    @After
    fun tearDown() {
        // Moves the URL creator off this server's port before the server is stopped.
        RKURLCreator.switchServer(0)
        server.stop()
    }

    /**
     * token defaults to null, so createAccount can be called without one. A form makes the call a
     * URL-encoded POST, and the \A delimiter reads the whole reply as one string.
     */
    private fun call(op: String, form: String?, token: String? = null): String {
        val url = URL("http://127.0.0.1:${server.port}/service/deviceApi/$op?deviceID=test&deviceApp=app&apiVer=1")
        val connection = url.openConnection() as HttpURLConnection
        if (token != null) connection.setRequestProperty("Authorization", "Bearer $token")
        if (form != null) {
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            connection.outputStream.use { it.write(form.toByteArray()) }
        }
        return Scanner(connection.inputStream, "UTF-8").useDelimiter("\\A").next()
    }

    /**
     * Skips the list's other kinds of UI data. single then fails unless exactly one ConnectionItem
     * has type POLAR.
     */
    private fun polarRow(viewModel: ManageConnectionsViewModel) = viewModel.getConnectionListUiState()
        .filterIsInstance<ConnectionsUIData.ConnectionItem>().single { it.type == ConnectionsType.POLAR }

    @Test
    fun aLinkedServiceShowsConnectedAndDisconnectingUnlinksItOnTheServer() {
        val body = call("createAccount", "email=polar@example.com&password=secret&fullname=Pia")
        // Pulls the accessToken value out of the JSON reply. For example, "accessToken" : "abc"
        // gives abc.
        val token = Regex("\"accessToken\"\\s*:\\s*\"([^\"]+)\"").find(body)!!.groupValues[1]
        // Polar's link flow left the user's setting on; the app has the user's settings.
        call("setUserSettings", "userSettings=" + URLEncoder.encode("{\"polarAuth\":true}", "UTF-8"), token)
        // The token goes to the app's preferences, so services from WebServiceFactory call the
        // server as this user.
        RKPreferenceManager.getInstance(app).setRKAccessToken(token)
        // Stores polarAuth locally right away, so the app's setting matches the server's before
        // the list is built.
        UserSettingsFactory.getInstance(app).setBooleanImmediate("polarAuth", true)

        // Built as ManageConnectionsActivity builds it.
        val viewModel = ManageConnectionsViewModel(
            false,
            HealthConnectProviderImpl.newInstance(app),
            WebServiceFactory.getRKWebService(app),
            WearableConnectionStateManager.newInstance(app),
            EventLoggerFactory.getEventLogger()
        )
        // Builds the connection list before the first polarRow read.
        viewModel.initializeConnectionsList()
        assertTrue(polarRow(viewModel).isConnected)

        // blockingGet waits for the server unlink to finish, and rethrows its error, before the
        // row is refreshed.
        viewModel.disconnectPolar().blockingGet()
        viewModel.updateConnectionState(ConnectionsType.POLAR)

        assertFalse(polarRow(viewModel).isConnected)
        // Reading the server's settings with the same token shows the unlink reached the server,
        // not only the local row.
        val settings = call("getUserSettings", null, token)
        assertTrue(settings, settings.contains("\"polarAuth\":false"))
    }
}
