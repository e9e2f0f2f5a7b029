/*
 * Builds the native sign-in handlers for an activity, Facebook first and then Google. When params
 * is null, or a field in it is null, the production environment's Facebook app ID or Google server
 * client ID is used instead.
 */
package com.telvedex.id.thirdpartyauth

import android.app.Activity
import com.telvedex.id.AsicsIdParams
import com.telvedex.id.Environment
import com.telvedex.id.thirdpartyauth.facebook.FacebookAuth
import com.telvedex.id.thirdpartyauth.google.GoogleAuth

object ThirdPartyNativeAuthProvider {

    fun getProviders(activity: Activity, params: AsicsIdParams?): List<ThirdPartyNativeAuth> =
        listOf(
            FacebookAuth.newInstance(
                activity,
                fbAppId = params?.fbAppId ?: Environment.PRODUCTION.asicsIdFbAppId),
            GoogleAuth.newInstance(
                params?.serverGoogleClientId ?: Environment.PRODUCTION.asicsIdServerGoogleClientId,
                activity)
        )
}
