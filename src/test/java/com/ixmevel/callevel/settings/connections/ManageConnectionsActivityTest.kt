/*
 * Runs the connections screen under AndroidHostRunner against a StandInServer started for each
 * test, with RKURLCreator pointed at its port. Accounts and settings are prepared through call,
 * which talks to the server's deviceApi directly. The Compose screen is read through its semantics
 * tree: roots finds the Compose view roots under the decor view, rows flattens every node beneath
 * them, and row picks the single clickable node whose first text is a service name. Tests click
 * rows through their OnClick actions. After each step they idle the main looper, so RxJava work on
 * the trampoline scheduler and posted UI updates settle before the next check.
 */
package com.ixmevel.callevel.settings.connections

import android.app.Activity
import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.AndroidHostRunner
import com.ixmevel.callevel.AppSignIn
import com.ixmevel.callevel.settings.SettingsActivity
import com.ixmevel.callevel.web.RKURLCreator
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubserver.StandInServer
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.Scanner

/**
 * Connections (settings, "Apps and services"): the screen lists the partner services with the
 * user's linked state; tapping a linked one and confirming unlinks it on the server and shows it
 * not connected; tapping one not linked opens its linking page on the app's web host.
 */
@RunWith(AndroidHostRunner::class)
// A tall screen, so the lazy list composes every row.
@Config(qualifiers = "w411dp-h1400dp")
class ManageConnectionsActivityTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Started fresh in setUp and stopped in tearDown. Its port feeds both RKURLCreator and the
     * URLs built by call.
     */
    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        server = StandInServer.start(0)
        // Points the app's web calls at this test's server, so the screens and call read and write
        // the same account data.
        RKURLCreator.switchServer(server.port)
    }

    @After
    fun tearDown() {
        // Undoes the io scheduler handler each test installs, so the trampoline does not carry
        // into later tests.
        RxJavaPlugins.reset()
        server.stop()
    }

    /** A deviceApi call of the user's other device to the stand-in server. */
    private fun call(op: String, form: String?, token: String?): String {
        val connection = URL("http://127.0.0.1:${server.port}/service/deviceApi/$op?deviceID=other&deviceApp=app&apiVer=1")
            .openConnection() as HttpURLConnection
        // With no token the call goes out unauthenticated, as createAccount must before any token
        // exists.
        if (token != null) connection.setRequestProperty("Authorization", "Bearer $token")
        // A non-null form turns the call into a URL-encoded POST. A null form leaves the default
        // GET.
        if (form != null) {
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            connection.outputStream.use { it.write(form.toByteArray()) }
        }
        // The \A delimiter matches only the start of input, so next() returns the whole reply body
        // as one string.
        return Scanner(connection.inputStream, "UTF-8").useDelimiter("\\A").next()
    }

    /**
     * Walks the view tree depth first and collects every Compose root. A view that is itself a
     * root is returned without searching its children.
     */
    private fun roots(view: View): List<ViewRootForTest> = when (view) {
        is ViewRootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The screen's rows as Compose merges them (a clickable row holds its title and subtitle). */
    private fun rows(activity: Activity): List<SemanticsNode> {
        // Gathers every node from each root's merged semantics tree, each parent before its
        // children, so a clickable row appears as one node holding its texts.
        val nodes = mutableListOf<SemanticsNode>()
        fun collect(node: SemanticsNode) {
            nodes += node
            node.children.forEach { collect(it) }
        }
        roots(activity.window.decorView).forEach { collect(it.semanticsOwner.rootSemanticsNode) }
        return nodes
    }

    /**
     * The node's Text entries in order, for example listOf("Polar", "Connected") for a merged row.
     * A node without text gives an empty list.
     */
    private fun texts(node: SemanticsNode) = node.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()

    /**
     * single fails unless exactly one clickable node starts with the title, so a duplicated or
     * uncomposed row fails the test here.
     */
    private fun row(activity: Activity, title: String) =
        rows(activity).single { texts(it).firstOrNull() == title && it.config.getOrNull(SemanticsActions.OnClick) != null }

    @Test
    fun theListShowsTheLinkedServiceAndDisconnectingUnlinksItOnTheServer() {
        // The account, made on the user's other device, where Polar's link flow left its setting on;
        // the settings list, opened after the log-in, reads the account's partner connections.
        val account = call("createAccount", "email=connections@example.com&password=secret1&fullname=Mia", null)
        // Pulls the accessToken value out of the JSON reply. For example, "accessToken" : "abc"
        // gives abc.
        val token = Regex("\"accessToken\"\\s*:\\s*\"([^\"]+)\"").find(account)!!.groupValues[1]
        // The settings JSON is URL-encoded because it travels in a form body.
        call("setUserSettings", "userSettings=" + URLEncoder.encode("{\"polarAuth\":true}", "UTF-8"), token)
        AppSignIn.logIn("connections@example.com", "secret1")
        // From here on, RxJava io work runs on the calling thread, so the screens below load
        // synchronously.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        Robolectric.buildActivity(SettingsActivity::class.java, Intent(app, SettingsActivity::class.java)).setup()
        // Idles so that the settings screen's load completes before the connections screen is
        // built.
        shadowOf(Looper.getMainLooper()).idle()

        val activity = Robolectric.buildActivity(ManageConnectionsActivity::class.java, Intent(app, ManageConnectionsActivity::class.java)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        // Each unlinked service must show exactly its name followed by Not connected. The service
        // name is passed as the assert message, so a failure names the row.
        for (service in listOf("Garmin Connect", "Fitbit", "Suunto", "COROS", "Amazfit", "Health Connect")) {
            assertEquals(service, listOf(service, "Not connected"), texts(row(activity, service)))
        }
        // Only Polar reads Connected, the one service whose setting was turned on on the server.
        assertEquals(listOf("Polar", "Connected"), texts(row(activity, "Polar")))

        // Invokes the row's click action directly, as a tap would. This is expected to open a
        // confirmation dialog whose positive button is pressed next.
        row(activity, "Polar").config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling after the confirmation lets the unlink request and the row update finish.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("Polar", "Not connected"), texts(row(activity, "Polar")))
        // Reads the settings back with the same token, to check that the unlink reached the server
        // and not only the screen.
        val settings = call("getUserSettings", null, token)
        assertTrue(settings, settings.contains("\"polarAuth\":false"))
    }

    @Test
    fun aServiceNotLinkedOpensItsLinkingPageOnTheAppsWebHost() {
        AppSignIn.signIn(server, "suunto@example.com", "Mia", "secret1")
        // Installed after the sign-in, before the screen is built, as in the first test.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }

        val activity = Robolectric.buildActivity(ManageConnectionsActivity::class.java, Intent(app, ManageConnectionsActivity::class.java)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // Suunto is not linked for this new account, so its click is expected to start
        // ExternalDeviceWebActivity rather than a dialog.
        row(activity, "Suunto").config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()

        val opened = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(ExternalDeviceWebActivity::class.java.name, opened.component!!.className)
        assertEquals("Suunto", opened.getStringExtra("deviceType"))
        // The linking URL is expected on this server's host and port, which shows the web host
        // follows RKURLCreator.switchServer.
        assertEquals("http://127.0.0.1:${server.port}/suuntoAuth/connectClient", opened.getStringExtra("webViewUrlIntentKey"))
    }
}
