/*
 * Saves the push token again and reruns marketing email and push setup whenever a local broadcast
 * for login/signup or for a push token refresh arrives. Two receivers share one handler, onEvent,
 * so both events do the same work. registerForEvents must be called before these broadcasts are
 * sent, or they are missed. The create factory builds every dependency from the application
 * context.
 */
package com.ixmevel.callevel.pushnotifications

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.ixmevel.callevel.api.retrofit.WebServiceFactory
import com.ixmevel.callevel.core.intent.CalleVelIntentFilter
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.marketing.MarketingModule
import com.ixmevel.callevel.marketing.messaging.ThirdPartyMarketingManager
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.trips.mvp.IRKLocalBroadcastManager
import com.ixmevel.callevel.trips.mvp.RKLocalBroadcastManagerWrapper

/**
 * Class to register the push token every time the user associations change (signup/login)
 * or the push token is refreshed.
 *
 * This Listener must be instantiated and registered before the occurrence of these events.
 */
class PushTokenUserAssociationEventListener(
    private val rkLocalBroadcastManagerWrapper: IRKLocalBroadcastManager,
    private val pushNotifTokenUtils: PushNotifTokenUtils,
    private val marketingManager: ThirdPartyMarketingManager,
    private val loginSignupIntentFilter: CalleVelIntentFilter,
    private val pushTokenRefreshIntentFilter: CalleVelIntentFilter
) : PushTokenUserAssociationEventListenerType {

    /**
     * Handles the login/signup action; it ignores the intent's contents and only triggers onEvent.
     */
    private val onSignupOrLogin = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            LogUtil.d(TAG, "broadcast receiver got a LoginOrSignup intent")
            onEvent()
        }
    }

    /**
     * This is a separate receiver so that each action can be registered with its own filter.
     */
    private val onPushTokenRefresh = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            LogUtil.d(TAG, "broadcast receiver got a FCMTokenRefresh intent")
            onEvent()
        }
    }

    /**
     * The token is saved first, and only then does the marketing manager set up the email and push
     * channels.
     */
    private fun onEvent() {
        pushNotifTokenUtils.savePushToken()

        // set up push for ESP
        marketingManager.setUpEmailAndPush()
    }

    /**
     * Each receiver is paired with its own filter; broadcasts sent before this call never reach
     * them.
     */
    override fun registerForEvents() {
        rkLocalBroadcastManagerWrapper.registerReceiver(onSignupOrLogin, loginSignupIntentFilter)
        rkLocalBroadcastManagerWrapper.registerReceiver(onPushTokenRefresh, pushTokenRefreshIntentFilter)
    }

    companion object {

        /**
         * Log tag taken from the class's fully qualified name.
         */
        private val TAG = PushTokenUserAssociationEventListener::class.java.canonicalName

        @JvmStatic
        fun create(applicationContext: Context): PushTokenUserAssociationEventListenerType {
            val rkLocalBroadcastManagerWrapper = RKLocalBroadcastManagerWrapper(applicationContext)
            val rkPrefManager = RKPreferenceManager.getInstance(applicationContext)
            val retrofitWebserviceClient = WebServiceFactory.getRKWebService(applicationContext)
            val pushNotifTokenUtils = PushNotifTokenUtils(rkPrefManager, retrofitWebserviceClient, FirebasePushNotificationTokenProvider())
            // These action strings must match the actions the login/signup and token refresh
            // broadcasts are sent with, or the receivers never fire.
            val loginSignupIntentFilter = CalleVelIntentFilter("callevel.intent.action.loginSignup")
            val pushTokenRefreshIntentFilter = CalleVelIntentFilter("callevel.intent.action.pushTokenRefresh")
            val thirdPartyMarketingManager = MarketingModule.getThirdPartyMarketingManager()
            // Callers get the interface type, so registerForEvents is all they can call.
            return PushTokenUserAssociationEventListener(
                rkLocalBroadcastManagerWrapper = rkLocalBroadcastManagerWrapper,
                pushNotifTokenUtils = pushNotifTokenUtils,
                marketingManager = thirdPartyMarketingManager,
                loginSignupIntentFilter = loginSignupIntentFilter,
                pushTokenRefreshIntentFilter = pushTokenRefreshIntentFilter
            )
        }
    }
}
