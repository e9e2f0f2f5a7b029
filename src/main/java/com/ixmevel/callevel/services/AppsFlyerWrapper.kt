/*
 * Adapts the AppsFlyerLib singleton to AppsFlyerType and passes the stored context wherever the
 * library needs one. init fetches the singleton and keeps it. Until init runs, every other method
 * goes through a null reference, so those calls do nothing and getAppsFlyerUID returns null.
 */
package com.ixmevel.callevel.services

import android.app.Application
import android.content.Context
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.appsflyer.deeplink.DeepLinkListener

/**
 * Wrapped AppsFlyerLib object with our methodology and contracts
 * for managing the AppsFlyerLib across our implementation.
 */
internal class AppsFlyerWrapper(private val context: Context) : AppsFlyerType {

    //region private variables
    private var appsflyer: AppsFlyerLib? = null
    //endregion

    override fun getAppsFlyerUID(): String? {
        return appsflyer?.getAppsFlyerUID(context)
    }

    override fun init(
        key: String,
        conversionListener: AppsFlyerConversionListener,
        deepLinkListener: DeepLinkListener
    ) {
        appsflyer = AppsFlyerLib.getInstance()
        // The deep link listener is subscribed on the same instance before init receives the key
        // and the conversion listener.
        appsflyer?.subscribeForDeepLink(deepLinkListener)
        appsflyer?.init(key, conversionListener, context)
    }

    override fun logEvent(eventName: String?, eventValues: Map<String?, Any?>?) {
        appsflyer?.logEvent(context, eventName, eventValues)
    }

    override fun setCollectAndroidID(collect: Boolean) {
        appsflyer?.setCollectAndroidID(collect)
    }

    override fun setCollectIMEI(collect: Boolean) {
        appsflyer?.setCollectIMEI(collect)
    }

    override fun setCustomerUserId(userid: String) {
        appsflyer?.setCustomerUserId(userid)
    }

    override fun setDebugLog(isDebug: Boolean) {
        appsflyer?.setDebugLog(isDebug)
    }

    override fun start(app: Application) {
        // Calls made before init are dropped, so init has to run before start for tracking to
        // begin.
        appsflyer?.start(app)
    }
}
