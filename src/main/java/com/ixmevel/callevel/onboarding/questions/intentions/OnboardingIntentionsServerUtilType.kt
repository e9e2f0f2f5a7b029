/*
 * Contract for saving intentions on the server, answered by one WebServiceResponse.
 */
package com.ixmevel.callevel.onboarding.questions.intentions

import com.ixmevel.callevel.core.network.response.WebServiceResponse
import io.reactivex.Single
import org.json.JSONObject

interface OnboardingIntentionsServerUtilType {
    fun saveIntentionsOnServer(intentions: JSONObject): Single<WebServiceResponse>
}
