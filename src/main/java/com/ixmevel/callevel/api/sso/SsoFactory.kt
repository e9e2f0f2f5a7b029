package com.ixmevel.callevel.api.sso

import android.content.Context
import com.ixmevel.callevel.api.retrofit.WebServiceConfig
import com.ixmevel.callevel.api.retrofit.WebServiceRequest
import com.ixmevel.callevel.ecomm.service.SsoAuthUrlProviderImpl
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import io.reactivex.Single
import kotlinx.coroutines.rx2.await

object SsoFactory {
    /**
     * The url provider of the ecomm module: it emits the url unchanged when SSO does not apply or
     * the request fails, so these always give a url.
     */
    @JvmStatic
    fun getSsoAuthUrlProvider(context: Context): SsoAuthUrlProvider {
        val applicationContext = context.applicationContext
        val provider = SsoAuthUrlProviderImpl(
            WebServiceRequest(applicationContext, SsoApi::class.java).buildRequest(WebServiceConfig()),
            UserSettingsFactory.getInstance(applicationContext)
        )
        return object : SsoAuthUrlProvider {
            override fun getSsoAuthUrlRx(url: String): Single<String> = provider.getSsoAuthUrl(url).toSingle(url)

            override suspend fun getSsoAuthUrlSuspend(url: String): String = getSsoAuthUrlRx(url).await()
        }
    }
}
