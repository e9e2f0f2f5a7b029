package com.ixmevel.callevel.onboarding.api

import android.content.Context
import com.ixmevel.callevel.api.retrofit.WebServiceRequest

/**
 * Binds the generic web service request to the OnboardingApi interface.
 */
class OnboardingApiRequest(applicationContext: Context) :
    WebServiceRequest<OnboardingApi>(applicationContext, OnboardingApi::class.java)
