package com.ixmevel.callevel.marketing.messaging

import android.content.Context
import com.google.firebase.messaging.RemoteMessage
import io.reactivex.Observable
import org.json.JSONObject

/**
 * The app's link to its marketing messaging service: events and user properties it reports, the
 * push token and push messages meant for the service, and the in-app messages it shows.
 */
interface ThirdPartyMarketingManager {
    /**
     * Display and dismiss events of in-app messages.
     */
    val events: Observable<MarketingManagerEvent>

    fun hasInAppMessage(inAppMessageContext: InAppMessageContext): Boolean

    fun showInAppMessage(inAppMessageContext: InAppMessageContext)

    fun postEvent(eventName: String)

    fun postEvent(eventName: String, dataFields: JSONObject)

    fun updateUserProperties(properties: Map<String, Any?>)

    /**
     * Registers the signed-in user's email and push token with the service.
     */
    fun setUpEmailAndPush()

    /**
     * Stops pushes to this device, e.g. at logout.
     */
    fun resetPushNotifications()

    /**
     * @return true when the message belongs to the marketing service and was handled here
     */
    fun handleMessageReceived(context: Context, message: RemoteMessage): Boolean

    fun handleTokenRefresh(token: String)
}
