/*
 * Drives the SDK's sign-in screen under Robolectric against an HTTP server running inside the
 * test. WebViewManager.openUrl starts the screen's activity; each test captures that intent from
 * the application shadow and builds the activity from it. The WebView's client is then handed URLs
 * as a page would hand them. The tests check which URLs stay in the WebView, which leave as a VIEW
 * intent, and whether the screen then finishes; the form post is sent from the test itself.
 */
package com.telvedex.id

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.AndroidHostRunner
import com.ixmevel.callevel.onboarding.SignupActivity
import com.ixmevel.callevel.web.RKURLCreator
import com.telvedex.id.activity.AsicsIdActivity
import java.net.HttpURLConnection
import java.net.URL
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The identity SDK's sign-in screen runs the server's sign-in and hands its answer to the app. */
@RunWith(AndroidHostRunner::class)
class SignInFlowTest {
    /**
     * JUnit makes a new instance for each test, so every test gets its own server and accounts.
     */
    private val server = StandInIdentityServer()
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * The server sends the browser back to this URI with a code appended, so it must match what
     * the app's manifest filter accepts.
     */
    private val redirect = RKURLCreator.getAsicsIdRedirectURI().toString()

    @Before
    fun startServer() = server.start()

    @After
    fun stopServer() = server.stop()

    @Test
    fun signInHandsTheAppTheAccountTheServerReturns() {
        server.addAccount("runner@example.com", "secret")
        val startUrl = server.url("/login?redirect_uri=" + Uri.encode(redirect))

        WebViewManager(AuthType.login).openUrl(app, startUrl)
        // The activity is built from the very intent openUrl started, so it sees the URL that
        // openUrl was given.
        val activity = Robolectric.buildActivity(AsicsIdActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val webView = activity.findViewById<WebView>(R.id.webView)
        assertEquals(startUrl, shadowOf(webView).lastLoadedUrl)

        // What the page's form sends; the WebView hands the server's redirect to its client.
        val post = URL(server.url("/login")).openConnection() as HttpURLConnection
        // Without this, HttpURLConnection would follow the 302 itself, and the Location header
        // that the WebView's client needs would be lost.
        post.instanceFollowRedirects = false
        post.requestMethod = "POST"
        post.doOutput = true
        post.outputStream.use {
            // The at sign is sent as %40, which the server's form parser decodes back to the
            // stored account name.
            it.write(("email=runner%40example.com&password=secret&redirect_uri=" + Uri.encode(redirect)).toByteArray())
        }
        assertEquals(302, post.responseCode)
        // The Location is the redirect URI with ?code= and a freshly issued code appended.
        val handled = shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, post.getHeaderField("Location"))

        assertTrue(handled)
        val handedToApp = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, handedToApp.action)
        // The manifest's filter for the redirect hands it to the sign-up screen that started the sign-in.
        assertEquals(SignupActivity::class.java.name, handedToApp.resolveActivity(app.packageManager).className)
        // The code in the intent's data must map back to the account that signed in; a missing
        // code gives null.
        assertEquals("runner@example.com", server.accountForCode(handedToApp.data?.getQueryParameter("code")))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun webviewLinkOpensTheSignInPageOutsideWithTheLinksQuery() {
        // A browser activity taking https VIEW intents is registered so the outgoing intent for
        // the link has somewhere to resolve.
        val browser = ComponentName(app, "test.Browser")
        shadowOf(app.packageManager).addActivityIfNotPresent(browser)
        shadowOf(app.packageManager).addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("https")
        })
        val page = "https://id.example/login?client=app&thirdp_auth=false"
        WebViewManager(AuthType.login).openUrl(app, page)
        val activity = Robolectric.buildActivity(AsicsIdActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val webView = activity.findViewById<WebView>(R.id.webView)!!
        // The history entry is the page the link's query is applied to: client=app is kept,
        // thirdp_auth is replaced and lang is added.
        shadowOf(webView).pushEntryToHistory(page)

        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "webview://open?thirdp_auth=true&lang=de"))

        assertEquals("https://id.example/login?client=app&thirdp_auth=true&lang=de",
                shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun withABrowserInstalledTheSignInSitesOwnPagesStayOnTheScreen() {
        val browser = ComponentName(app, "test.Browser")
        // This browser also takes http, so the server's own http URLs could resolve to it; the
        // test shows that they stay on the screen anyway.
        shadowOf(app.packageManager).addActivityIfNotPresent(browser)
        shadowOf(app.packageManager).addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("http")
            addDataScheme("https")
        })
        WebViewManager(AuthType.login).openUrl(app, server.url("/login?redirect_uri=" + Uri.encode(redirect)))
        val activity = Robolectric.buildActivity(AsicsIdActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val webView = activity.findViewById<WebView>(R.id.webView)!!

        // A link to another page of the sign-in site is loaded by the screen's own WebView.
        assertFalse(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, server.url("/register")))

        assertNull(shadowOf(activity).nextStartedActivity)
        assertFalse(activity.isFinishing)
    }
}
