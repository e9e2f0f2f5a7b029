/*
 * Runs the Facebook native login and turns its outcome into a ThirdPartyAuthResult for the caller.
 * handleNativeAuth stores the callbacks, registers this object with the SDK through FacebookApi,
 * and starts the login. The activity result must then be passed to receivedActivityResult so that
 * the CallbackManager can call onSuccess, onCancel or onError. On success a profile request runs,
 * and its result reaches the stored success or error callback.
 */
package com.telvedex.id.thirdpartyauth.facebook

import android.app.Activity
import android.content.Intent
import android.util.Log
import com.telvedex.id.thirdpartyauth.AuthResultBridgeHelper
import com.telvedex.id.thirdpartyauth.ThirdPartyAuthResult
import com.telvedex.id.thirdpartyauth.ThirdPartyNativeAuth
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginResult

internal class FacebookAuth(
    private val callbackManager: CallbackManager,
    private val facebookApi: FacebookApi
) : ThirdPartyNativeAuth, FacebookCallback<LoginResult> {

    companion object {
        private val loginPermissions = listOf("public_profile", "email")

        internal fun newInstance(activity: Activity, fbAppId: String): ThirdPartyNativeAuth {
            return FacebookAuth(
                callbackManager = CallbackManager.Factory.create(),
                facebookApi = FacebookWrapper(activity, fbAppId)
            )
        }
    }

    private var successCallback: ((ThirdPartyAuthResult) -> Unit)? = null
    private var errorCallback: ((Throwable, String?) -> Unit)? = null

    override val bridgeHelper: AuthResultBridgeHelper = FacebookAuthResultBridgeHelper()

    override fun handleNativeAuth(
        successCallback: (ThirdPartyAuthResult) -> Unit,
        errorCallback: (Throwable, String?) -> Unit
    ) {
        // The callbacks are stored before login starts because the SDK answers later through this
        // object; a second call replaces the earlier pair.
        this.successCallback = successCallback
        this.errorCallback = errorCallback

        facebookApi.registerLoginCallback(callbackManager, this)
        facebookApi.loginWithReadPermissions(loginPermissions)
    }

    /**
     * Matches anywhere in the URL, so a query such as ?triggerFbLogin=true is enough.
     */
    override fun shouldHandleNatively(url: String): Boolean =
        url.contains("triggerFbLogin=true")

    override fun receivedActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }

    override fun onSuccess(result: LoginResult) {
        fetchProfileInfo(result.accessToken)
    }

    /**
     * Neither stored callback is called on cancellation, so the caller gets no notice.
     */
    override fun onCancel() {
        Log.i(FacebookAuth::class.java.simpleName, "User cancelled auth")
    }

    override fun onError(exception: FacebookException) {
        errorCallback?.invoke(exception, null)
    }

    private fun fetchProfileInfo(accessToken: AccessToken) {
        facebookApi.getProfileInfo(accessToken) { result ->
            when (result) {
                is ProfileInfoSuccess -> {
                    // Keys missing from the map become empty strings, never null.
                    val firstName = result.info[facebookApi.firstNameFieldKey].orEmpty()
                    val lastName = result.info[facebookApi.lastNameFieldKey].orEmpty()
                    val email = result.info[facebookApi.emailFieldKey].orEmpty()
                    val accessTokenString = accessToken.token
                    successCallback?.invoke(ThirdPartyAuthResult(accessTokenString, firstName, lastName, email))
                }
                is ProfileInfoFailure -> {
                    // The technical message goes into the exception, and the user-facing text,
                    // which may be null, is passed separately.
                    val error = Exception(result.errorMessage)
                    errorCallback?.invoke(error, result.userFacingErrorMessage)
                }
            }
        }
    }
}
