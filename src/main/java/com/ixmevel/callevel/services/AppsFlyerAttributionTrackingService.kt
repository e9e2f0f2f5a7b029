/*
 * Routes attribution tracking through an AppsFlyerType wrapper and keeps one instance per process.
 * start passes the key and both listeners to the wrapper's init, then starts it with the
 * application. The conversion listener only logs. The deep link listener stores a non-null deep
 * link value in the attribution preferences. getInstance builds the instance once from the
 * application context, and the no-argument form falls back to the application object.
 */
package com.ixmevel.callevel.services

import android.app.Application
import android.content.Context
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.deeplink.DeepLinkListener
import com.ixmevel.callevel.CalleVelApplication
import com.ixmevel.callevel.logging.log.LogUtil

/**
 * [AttributionTrackingService] on the AppsFlyer SDK (through [AppsFlyerType]). A deep link that
 * the SDK resolves for this install is kept in the preferences as the deferred deep link.
 */
class AppsFlyerAttributionTrackingService internal constructor(
    private val appsFlyer: AppsFlyerType,
    private val preferenceManager: RKAttributionPreferenceManager
) : AttributionTrackingService {

    /**
     * These callbacks only log: conversion and attribution results are neither stored nor passed
     * on.
     */
    private val conversionListener = object : AppsFlyerConversionListener {
        override fun onConversionDataSuccess(data: MutableMap<String, Any>?) {
            LogUtil.d(TAG, "Conversion data: $data")
        }

        override fun onConversionDataFail(error: String?) {
            LogUtil.w(TAG, "Conversion data failed: $error")
        }

        override fun onAppOpenAttribution(data: MutableMap<String, String>?) {
            LogUtil.d(TAG, "App open attribution: $data")
        }

        override fun onAttributionFailure(error: String?) {
            LogUtil.w(TAG, "Attribution failed: $error")
        }
    }

    /**
     * A result with no deep link, or a deep link with no value, leaves the stored deferred deep
     * link as it was; it is not cleared.
     */
    private val deepLinkListener = DeepLinkListener { result ->
        val deepLinkValue = result.deepLink?.deepLinkValue
        if (deepLinkValue != null) {
            preferenceManager.setDeferredDeeplink(deepLinkValue)
        }
    }

    /**
     * init gets the key and both listeners before start is called with the application, in that
     * order on every call.
     */
    override fun start(key: String, application: Application) {
        appsFlyer.init(key, conversionListener, deepLinkListener)
        appsFlyer.start(application)
    }

    override fun logEvent(eventName: String, eventValues: Map<String?, Any?>?) {
        appsFlyer.logEvent(eventName, eventValues)
    }

    override fun setUserId(userId: String) {
        appsFlyer.setCustomerUserId(userId)
    }

    /**
     * Empty until the SDK has been started.
     */
    override fun attributionUID(): String = appsFlyer.getAppsFlyerUID() ?: ""

    companion object {
        private const val TAG = "AppsFlyerAttribution"

        /**
         * Volatile, so a thread that sees a non-null instance outside the lock sees it fully
         * built. With the second null check inside synchronized, at most one instance is created.
         */
        @Volatile
        private var instance: AppsFlyerAttributionTrackingService? = null

        /**
         * Both wrappers get the application context, not the caller's. Only the first caller's
         * context is used; later ones return the existing instance.
         */
        fun getInstance(context: Context): AppsFlyerAttributionTrackingService {
            return instance ?: synchronized(this) {
                instance ?: AppsFlyerAttributionTrackingService(
                    AppsFlyerWrapper(context.applicationContext),
                    RKAttributionPreferenceManagerWrapper(context.applicationContext)
                ).also { instance = it }
            }
        }

        /**
         * Returns the existing instance, or builds it from the application object when no caller
         * has passed a context yet.
         */
        fun getInstance(): AppsFlyerAttributionTrackingService =
            instance ?: getInstance(CalleVelApplication.getCallevelApplication())
    }
}
