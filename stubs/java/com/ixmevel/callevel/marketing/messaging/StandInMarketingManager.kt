package com.ixmevel.callevel.marketing.messaging

import android.content.Context
import com.ixmevel.callevel.logging.log.LogUtil
import com.google.firebase.messaging.RemoteMessage
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import org.json.JSONObject

/**
 * Stand-in for the marketing messaging service, whose SDK no registry serves: it logs what the
 * app reports, owns no push messages and never has an in-app message to show. Disabled marketing
 * (the mock-GPS build) uses it as well.
 */
class StandInMarketingManager(private val userEmail: () -> String) : ThirdPartyMarketingManager {

    private val eventRelay = PublishRelay.create<MarketingManagerEvent>()
    private var pushToken: String? = null

    override val events: Observable<MarketingManagerEvent>
        get() = eventRelay

    override fun hasInAppMessage(inAppMessageContext: InAppMessageContext): Boolean = false

    override fun showInAppMessage(inAppMessageContext: InAppMessageContext) {
        // Nothing to show, so no display or dismiss event follows.
    }

    override fun postEvent(eventName: String) {
        LogUtil.d(TAG, "event $eventName")
    }

    override fun postEvent(eventName: String, dataFields: JSONObject) {
        LogUtil.d(TAG, "event $eventName $dataFields")
    }

    override fun updateUserProperties(properties: Map<String, Any?>) {
        LogUtil.d(TAG, "user properties $properties")
    }

    override fun setUpEmailAndPush() {
        LogUtil.d(TAG, "user ${userEmail()} with push token $pushToken")
    }

    override fun resetPushNotifications() {
        pushToken = null
    }

    override fun handleMessageReceived(context: Context, message: RemoteMessage): Boolean = false

    override fun handleTokenRefresh(token: String) {
        pushToken = token
    }

    companion object {
        private const val TAG = "MarketingManager"
    }
}
