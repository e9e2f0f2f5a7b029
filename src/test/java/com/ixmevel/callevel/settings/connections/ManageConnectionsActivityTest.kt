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
import androidx.work.Configuration
import androidx.work.WorkManager
import com.ixmevel.callevel.ModuleFactory
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.settings.SettingsScreenTestSupport
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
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
import org.robolectric.shadows.ShadowDialog
import stubserver.StandInServer
import java.net.URLEncoder

/**
 * Connections (settings, "Apps and services"): the screen lists the partner services with the
 * user's linked state; tapping a linked one and confirming unlinks it on the server and shows it
 * not connected; tapping one not linked opens its linking page on the app's web host.
 */
@RunWith(RobolectricTestRunner::class)
// A tall screen, so the lazy list composes every row.
@Config(application = Application::class, qualifiers = "w411dp-h1400dp")
class ManageConnectionsActivityTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var server: StandInServer
    private lateinit var support: SettingsScreenTestSupport

    @Before
    fun setUp() {
        server = StandInServer.start(0)
        support = SettingsScreenTestSupport(app, server)
        support.withModules(trips = true)
        ModuleFactory.initializeTrainingModule(app)
        if (!WorkManager.isInitialized()) WorkManager.initialize(app, Configuration.Builder().build())
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
        support.stop()
    }

    private fun roots(view: View): List<ViewRootForTest> = when (view) {
        is ViewRootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The screen's rows as Compose merges them (a clickable row holds its title and subtitle). */
    private fun rows(activity: Activity): List<SemanticsNode> {
        val nodes = mutableListOf<SemanticsNode>()
        fun collect(node: SemanticsNode) {
            nodes += node
            node.children.forEach { collect(it) }
        }
        roots(activity.window.decorView).forEach { collect(it.semanticsOwner.rootSemanticsNode) }
        return nodes
    }

    private fun texts(node: SemanticsNode) = node.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()

    private fun row(activity: Activity, title: String) =
        rows(activity).single { texts(it).firstOrNull() == title && it.config.getOrNull(SemanticsActions.OnClick) != null }

    @Test
    fun theListShowsTheLinkedServiceAndDisconnectingUnlinksItOnTheServer() {
        val token = support.signIn("connections@example.com")
        RKPreferenceManager.getInstance(app).setRKAccessToken(token)
        // Polar's link flow left the user's setting on; the app has the user's settings.
        support.call("setUserSettings", "userSettings=" + URLEncoder.encode("{\"polarAuth\":true}", "UTF-8"), token)
        UserSettingsFactory.getInstance(app).setBooleanImmediate("polarAuth", true)

        val activity = Robolectric.buildActivity(ManageConnectionsActivity::class.java, Intent(app, ManageConnectionsActivity::class.java)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        for (service in listOf("Garmin Connect", "Fitbit", "Suunto", "COROS", "Amazfit", "Health Connect")) {
            assertEquals(service, listOf(service, "Not connected"), texts(row(activity, service)))
        }
        assertEquals(listOf("Polar", "Connected"), texts(row(activity, "Polar")))

        row(activity, "Polar").config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("Polar", "Not connected"), texts(row(activity, "Polar")))
        val settings = support.call("getUserSettings", null, token)
        assertTrue(settings, settings.contains("\"polarAuth\":false"))
    }

    @Test
    fun aServiceNotLinkedOpensItsLinkingPageOnTheAppsWebHost() {
        val token = support.signIn("suunto@example.com")
        RKPreferenceManager.getInstance(app).setRKAccessToken(token)

        val activity = Robolectric.buildActivity(ManageConnectionsActivity::class.java, Intent(app, ManageConnectionsActivity::class.java)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        row(activity, "Suunto").config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()

        val opened = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(ExternalDeviceWebActivity::class.java.name, opened.component!!.className)
        assertEquals("Suunto", opened.getStringExtra("deviceType"))
        assertEquals("http://127.0.0.1:${server.port}/suuntoAuth/connectClient", opened.getStringExtra("webViewUrlIntentKey"))
    }
}
