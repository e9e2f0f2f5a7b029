/*
 * Points the app at a fresh StandInServer and signs a new user in there. It then hands the current
 * deep-link manager an autofriend link whose userid is not digits, and expects a NotSupported
 * result.
 */
package com.ixmevel.callevel.friends.add

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.AndroidHostRunner
import com.ixmevel.callevel.AppSignIn
import com.ixmevel.callevel.deepLink.RKDeepLinkManager
import com.ixmevel.callevel.navigation.deepLink.DeepLinkResult
import com.ixmevel.callevel.web.RKURLCreator
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import stubserver.StandInServer

/** The "autofriend" link, through the app's deep-link handlers as the main screen reaches them. */
@RunWith(AndroidHostRunner::class)
class DeepLinkBecomeBestFriendHandlerTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Port 0 lets the server take any free port, which the test reads back through server.port.
     */
    private val server = StandInServer.start(0)

    @After
    fun tearDown() {
        // The app is pointed away from the server before it stops.
        RKURLCreator.switchServer(0)
        server.stop()
    }

    @Test
    fun linkWhoseUserIdIsNoNumberIsNotSupported() {
        RKURLCreator.switchServer(server.port)
        AppSignIn.signIn(server, "best.friend@example.com", "Best Friend", "secret1")

        val result = RKDeepLinkManager.currentInstance(context).handleDeepLink("callevel://app?view=autofriend&userid=bestfriend")

        // The result's own text is the failure message, so a wrong result type shows what came
        // back.
        assertTrue(result.toString(), result is DeepLinkResult.NotSupported)
    }
}
