package com.ixmevel.callevel.onboarding.api

import android.content.Context
import com.ixmevel.callevel.api.retrofit.WebServiceConfig

object OnboardingApiFactory {

    /**
     * Only the application context is kept by the request.
     */
    fun getOnboardingApi(context: Context): OnboardingApi =
        OnboardingApiRequest(context.applicationContext).buildRequest(WebServiceConfig())
}
