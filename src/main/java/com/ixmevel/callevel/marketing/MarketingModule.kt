package com.ixmevel.callevel.marketing

import android.app.Application
import android.content.Context
import com.ixmevel.callevel.api.retrofit.WebServiceFactory
import com.ixmevel.callevel.marketing.deepLink.MarketingDeepLinkHandler
import com.ixmevel.callevel.marketing.deepLink.StandInMarketingDeepLinkHandler
import com.ixmevel.callevel.marketing.messaging.mail.EmailManager
import com.ixmevel.callevel.marketing.messaging.mail.EmailManagerInterface
import com.ixmevel.callevel.marketing.messaging.notification.PushNotificationManager
import com.ixmevel.callevel.marketing.messaging.notification.PushNotificationManagerInterface
import com.ixmevel.callevel.marketing.messaging.StandInMarketingManager
import com.ixmevel.callevel.marketing.messaging.ThirdPartyMarketingManager
import com.ixmevel.callevel.services.AppsFlyerAttributionTrackingService
import com.ixmevel.callevel.services.AttributionTrackingService

/**
 * Holds the app's marketing services: the attribution tracking service and the marketing
 * messaging manager. init runs at app start, before any feature asks for them.
 */
object MarketingModule {

    private lateinit var application: Application
    private lateinit var dependenciesProvider: MarketingModuleDependenciesProviderFromApp
    private lateinit var thirdPartyMarketingManager: ThirdPartyMarketingManager

    /**
     * marketingEnabled is false only in the mock-GPS build.
     */
    private var marketingEnabled: Boolean = true

    @JvmStatic
    fun init(
        application: Application,
        marketingEnabled: Boolean,
        dependenciesProvider: MarketingModuleDependenciesProviderFromApp
    ) {
        this.application = application
        this.marketingEnabled = marketingEnabled
        this.dependenciesProvider = dependenciesProvider
        this.thirdPartyMarketingManager = StandInMarketingManager { dependenciesProvider.userEmail }
    }

    @JvmStatic
    fun getThirdPartyMarketingManager(): ThirdPartyMarketingManager = thirdPartyMarketingManager

    @JvmStatic
    fun getMarketingDeepLinkHandler(): MarketingDeepLinkHandler = StandInMarketingDeepLinkHandler

    /**
     * Kotlin callers read this as a property; Java and Kotlin callers also call
     * getAttributionTrackingService().
     */
    val attributionTrackingService: AttributionTrackingService
        @JvmName("attributionTrackingService")
        get() = AppsFlyerAttributionTrackingService.getInstance(application)

    @JvmStatic
    fun getAttributionTrackingService(): AttributionTrackingService = attributionTrackingService

    /**
     * The user's e-mail preferences, read from and written to the web service.
     */
    @JvmStatic
    fun getEmailManager(context: Context): EmailManagerInterface =
        EmailManager(WebServiceFactory.getRKWebService(context.applicationContext))

    /**
     * The user's push notification preferences, read from and written to the web service.
     */
    @JvmStatic
    fun getPushNotificationManager(context: Context): PushNotificationManagerInterface =
        PushNotificationManager(WebServiceFactory.getRKWebService(context.applicationContext))
}
