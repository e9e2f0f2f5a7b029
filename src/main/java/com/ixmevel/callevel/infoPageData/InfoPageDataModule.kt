package com.ixmevel.callevel.infoPageData

import android.app.Application
import com.ixmevel.callevel.api.retrofit.WebServiceConfig
import com.ixmevel.callevel.api.retrofit.WebServiceRequest
import com.ixmevel.callevel.infoPageData.api.InfoPageApi
import com.ixmevel.callevel.infoPageData.provider.InfoPageProvider
import com.ixmevel.callevel.infoPageData.provider.InfoPageProviderImpl

/**
 * The info page module: the app calls init once at start with what the module needs from it, and
 * screens then get the page provider here.
 */
object InfoPageDataModule {
    private lateinit var application: Application

    lateinit var dependenciesProvider: InfoPageModuleDependenciesProvider
        private set

    @JvmStatic
    fun init(app: Application, dependenciesProvider: InfoPageModuleDependenciesProvider) {
        application = app
        this.dependenciesProvider = dependenciesProvider
    }

    @JvmStatic
    fun getInformationPageProvider(): InfoPageProvider =
        InfoPageProviderImpl(WebServiceRequest(application, InfoPageApi::class.java).buildRequest(WebServiceConfig()))
}
