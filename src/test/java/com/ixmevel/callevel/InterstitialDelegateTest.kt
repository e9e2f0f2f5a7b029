/*
 * Runs InterstitialDelegate against a fake marketing service, with the real preference manager
 * holding the user's state. The fake reports a waiting message only for the app-open context and
 * records every show request. Each case sets the new-user, subscriber and promotion flags, calls
 * handleInterstitials once or twice, and compares the recorded requests.
 */
package com.ixmevel.callevel

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.google.common.base.Optional
import com.google.firebase.messaging.RemoteMessage
import com.ixmevel.callevel.marketing.messaging.InAppMessageContext
import com.ixmevel.callevel.marketing.messaging.MarketingManagerEvent
import com.ixmevel.callevel.marketing.messaging.ThirdPartyMarketingManager
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.util.RxJavaSchedulersWrapper
import io.reactivex.Observable
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The start screen's promotional interstitials (InterstitialDelegate): an app-open in-app message
 * from the marketing service comes first; a brand-new user sees none on the first launch; a
 * subscriber who turned promotions off sees none.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InterstitialDelegateTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Each case sets this manager's flags before calling the delegate.
     */
    private lateinit var preferences: RKPreferenceManager

    /** The marketing service with one app-open message waiting; keeps what the app asked it to show. */
    private class MarketingWithAppOpenMessage : ThirdPartyMarketingManager {
        /**
         * Keeps the requests in order, and the assertions compare the whole list, so a second or
         * different show request would fail them.
         */
        val shown = mutableListOf<InAppMessageContext>()
        /**
         * Never emits, so the delegate receives no marketing events.
         */
        override val events: Observable<MarketingManagerEvent> = Observable.never()
        /**
         * Only APP_OPEN reports a waiting message; asking about any other context finds none.
         */
        override fun hasInAppMessage(inAppMessageContext: InAppMessageContext) = inAppMessageContext == InAppMessageContext.APP_OPEN
        override fun showInAppMessage(inAppMessageContext: InAppMessageContext) { shown.add(inAppMessageContext) }
        override fun postEvent(eventName: String) {}
        override fun postEvent(eventName: String, dataFields: JSONObject) {}
        override fun updateUserProperties(properties: Map<String, Any?>) {}
        override fun setUpEmailAndPush() {}
        override fun resetPushNotifications() {}
        /**
         * Handles no push messages.
         */
        override fun handleMessageReceived(context: Context, message: RemoteMessage) = false
        override fun handleTokenRefresh(token: String) {}
    }

    /**
     * One per test instance, so the shown list starts empty in each case.
     */
    private val marketing = MarketingWithAppOpenMessage()

    @Before
    fun setUp() {
        preferences = RKPreferenceManager.getInstance(app)
    }

    /**
     * A new delegate is built on every call. Between the two calls in the new-user case, only the
     * preferences carry state over. The interstitial holder ignores what it is given.
     */
    private fun handleInterstitials() {
        // The challenge path is not reached in these cases, so no challenges manager is needed.
        InterstitialDelegate(preferences, app, InterstitalHolder { }, null, RxJavaSchedulersWrapper(),
            Optional.absent(), Optional.absent(), marketing).handleInterstitials()
    }

    @Test
    fun aReturningFreeUserIsShownTheAppOpenInAppMessage() {
        // A returning user without a subscription.
        preferences.setIsNewUser(false)
        preferences.setHasElite(false)

        handleInterstitials()

        // Exactly one APP_OPEN request was made.
        assertEquals(listOf(InAppMessageContext.APP_OPEN), marketing.shown)
    }

    @Test
    fun aNewUserSeesNoInterstitialOnTheFirstLaunchAndOneOnTheNext() {
        preferences.setIsNewUser(true)
        preferences.setHasElite(false)

        handleInterstitials()
        // The first launch shows nothing.
        assertEquals(emptyList<InAppMessageContext>(), marketing.shown)
        // The first call clears the new-user flag, which is what lets the second call show the
        // message.
        assertFalse(preferences.isNewUser)

        handleInterstitials()
        // The list holds a single entry: the first call added nothing and the second added one.
        assertEquals(listOf(InAppMessageContext.APP_OPEN), marketing.shown)
    }

    @Test
    fun aSubscriberWhoTurnedPromotionsOffIsShownNothing() {
        preferences.setIsNewUser(false)
        // A subscriber who turned promotions off.
        preferences.setHasElite(true)
        preferences.setDisplayPromotions(false)

        handleInterstitials()

        assertEquals(emptyList<InAppMessageContext>(), marketing.shown)
    }
}
