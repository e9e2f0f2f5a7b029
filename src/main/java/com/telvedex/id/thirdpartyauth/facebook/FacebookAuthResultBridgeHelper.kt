package com.telvedex.id.thirdpartyauth.facebook

import com.telvedex.id.thirdpartyauth.AuthResultBridgeHelper
import com.telvedex.id.thirdpartyauth.ThirdPartyAuthResult
import org.json.JSONObject

/**
 * Builds the "facebook_oauth" event payload; profile keys match the Graph field names that
 * FacebookWrapper requests.
 */
internal class FacebookAuthResultBridgeHelper: AuthResultBridgeHelper() {
    override val eventName = "facebook_oauth"
    override val authName = "facebook"

    override fun parseAuth(result: ThirdPartyAuthResult): String =
        "{ \"accessToken\" : \"${ result.token }\" }"

    // Profile values are quoted as JSON strings so they cannot break out of the injected script
    override fun parseProfile(result: ThirdPartyAuthResult): String =
        "{ \"first_name\" : ${ JSONObject.quote(result.firstName) }, \"last_name\" : ${ JSONObject.quote(result.lastName) }, \"email\" : ${ JSONObject.quote(result.email) } }"
}
