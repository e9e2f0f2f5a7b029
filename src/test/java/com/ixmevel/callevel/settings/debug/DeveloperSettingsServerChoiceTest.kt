package com.ixmevel.callevel.settings.debug

import android.app.Application
import android.os.Looper
import androidx.preference.EditTextPreference
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.AndroidHostRunner
import com.ixmevel.callevel.AppSignIn
import com.ixmevel.callevel.api.AppEnvironmentProviderFactory
import com.ixmevel.callevel.api.RKEnvironment
import com.ixmevel.callevel.api.retrofit.WebServiceFactory
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.web.RKURLCreator
import com.ixmevel.callevel.ui.R as UiR
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubserver.StandInServer

/**
 * The developer settings' server choice (RKURLCreator's environment: 0 production, N staging
 * server N) points the app at the stand-in server on this machine: the log-in that follows reaches
 * it, and the app's next web call gets the signed-in user's id back.
 */
@RunWith(AndroidHostRunner::class)
class DeveloperSettingsServerChoiceTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = StandInServer.start(0)

    @After
    fun tearDown() {
        RKURLCreator.switchServer(0)
        server.stop()
    }

    @Test
    fun theServerRowPointsTheAppAtTheStandInServer() {
        val userId = AppSignIn.createAccount(server, "dev@example.com", "Dev", "secret1")
        val controller = Robolectric.buildActivity(DeveloperSettingsActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = controller.get().supportFragmentManager.fragments.filterIsInstance<DeveloperSettingsFragment>().single()
        val row = fragment.findPreference<EditTextPreference>(app.getString(UiR.string.debugServerPreferenceKey))!!
        assertEquals("0", row.text)
        assertEquals(RKEnvironment.Production, AppEnvironmentProviderFactory.create(app).environment)

        // The user enters the server's number and confirms: the dialog hands the text to the row.
        val entered = server.port.toString()
        if (row.callChangeListener(entered)) row.text = entered
        assertEquals(RKEnvironment.Staging(server.port), AppEnvironmentProviderFactory.create(app).environment)

        AppSignIn.logIn("dev@example.com", "secret1")
        assertEquals(userId, RKPreferenceManager.getInstance(app).userId)
        assertEquals(userId, WebServiceFactory.getRKWebService(app).getUserId().blockingGet().userId)
    }
}
