/*
 * Sends the user's intentions, as a JSON object, to the onboarding API and returns its response
 * Single. A result code of -1000 is only logged at debug level. The Single still succeeds with
 * that response, so callers must check resultCode themselves. newInstance builds the API from the
 * application context.
 */
package com.ixmevel.callevel.onboarding.questions.intentions

import android.content.Context
import com.ixmevel.callevel.core.network.response.WebServiceResponse
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.onboarding.api.OnboardingApi
import com.ixmevel.callevel.onboarding.api.OnboardingApiFactory
import io.reactivex.Single
import org.json.JSONObject

class OnboardingIntentionsServerUtilImpl(
    private val onboardingApi: OnboardingApi): OnboardingIntentionsServerUtilType {

    override fun saveIntentionsOnServer(intentions: JSONObject): Single<WebServiceResponse> {
       return onboardingApi.saveDataForRecommendations(intentions).doOnSuccess {
           if (it.resultCode == -1000) {
               LogUtil.d("OnboardingIntentionsServerUtil", "Code -1000 received, error sending data to server")
           }
       }
    }

    companion object {
        fun newInstance(context: Context): OnboardingIntentionsServerUtilType {
            return OnboardingIntentionsServerUtilImpl(OnboardingApiFactory.getOnboardingApi(context.applicationContext))
        }
    }
}
