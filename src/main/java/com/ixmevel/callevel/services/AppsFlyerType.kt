/*
 * Declares the AppsFlyer SDK calls the app makes, so callers depend on this interface rather than
 * on the library.
 */
package com.ixmevel.callevel.services

import android.app.Application
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.deeplink.DeepLinkListener

/**
 * Interface for interaction with the AppsFlyer SDK.
 */
interface AppsFlyerType {
    /**
     * init takes the listeners for conversion data and deep links.
     */
    fun init(key: String, conversionListener: AppsFlyerConversionListener, deepLinkListener: DeepLinkListener)
    fun logEvent(eventName: String?, eventValues: Map<String?, Any?>?)
    fun setCollectAndroidID(collect: Boolean)
    fun setCollectIMEI(collect: Boolean)
    fun setCustomerUserId(userid: String)
    fun setDebugLog(isDebug: Boolean)
    fun start(app: Application)
    fun getAppsFlyerUID(): String?
}
