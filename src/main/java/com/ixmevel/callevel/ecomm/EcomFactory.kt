package com.ixmevel.callevel.ecomm

import android.content.Context
import com.ixmevel.callevel.api.retrofit.WebServiceConfig
import com.ixmevel.callevel.api.retrofit.WebServiceRequest
import com.ixmevel.callevel.api.sso.SsoApi
import com.ixmevel.callevel.ecomm.service.EcomFeedProductsProvider
import com.ixmevel.callevel.ecomm.service.EcomFeedProductsProviderImpl
import com.ixmevel.callevel.ecomm.service.EcomProductFilterImpl
import com.ixmevel.callevel.ecomm.service.SsoAuthUrlProvider
import com.ixmevel.callevel.ecomm.service.SsoAuthUrlProviderImpl
import com.ixmevel.callevel.preference.settings.UserSettingsFactory

/**
 * Builds the ecomm module's services for screens that have only a context.
 */
object EcomFactory {
    /**
     * Signs shop urls in through SSO where that applies (see [SsoAuthUrlProviderImpl]).
     */
    @JvmStatic
    fun getSsoAuthUrlProvider(context: Context): SsoAuthUrlProvider {
        val applicationContext = context.applicationContext
        return SsoAuthUrlProviderImpl(
            WebServiceRequest(applicationContext, SsoApi::class.java).buildRequest(WebServiceConfig()),
            UserSettingsFactory.getInstance(applicationContext)
        )
    }

    /**
     * The shop products of the activity feed, less those the user hid.
     */
    @JvmStatic
    fun getFeedProductsProvider(context: Context): EcomFeedProductsProvider =
        EcomFeedProductsProviderImpl(EcomProductFilterImpl(UserSettingsFactory.getInstance(context.applicationContext)))
}
