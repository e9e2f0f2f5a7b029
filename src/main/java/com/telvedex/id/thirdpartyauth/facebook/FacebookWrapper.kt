/*
 * Adapts the Facebook SDK to FacebookApi. It initializes the SDK when needed, takes the shared
 * LoginManager and logs it out, starts logins and registers login callbacks. It also fetches first
 * name, last name and email through a Graph "me" request, returning ProfileInfoSuccess with a
 * three-key map or ProfileInfoFailure with messages.
 */
package com.telvedex.id.thirdpartyauth.facebook

import android.app.Activity
import android.os.Bundle
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookSdk
import com.facebook.FacebookSdk.InitializeCallback
import com.facebook.GraphRequest
import com.facebook.GraphRequest.GraphJSONObjectCallback
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult

internal class FacebookWrapper(
    private val activity: Activity,
    appId: String
) : FacebookApi {

    override val firstNameFieldKey = "first_name"
    override val lastNameFieldKey = "last_name"
    override val emailFieldKey = "email"

    /**
     * Assigned only in the initialization callback, which must have run before any login or
     * registration call uses it.
     */
    private lateinit var underlyingManager: LoginManager

    init {
        val callback = InitializeCallback {
            underlyingManager = LoginManager.getInstance()
            // Logging out clears any earlier session, so each new wrapper starts from a signed-out
            // state.
            underlyingManager.logOut()
        }

        // When the SDK is already up, the callback runs at once on this thread.
        if (FacebookSdk.isInitialized()) {
            callback.onInitialized()
        } else {
            // The app ID is set before initialization so the SDK starts with it.
            FacebookSdk.setApplicationId(appId)
            FacebookSdk.sdkInitialize(activity.applicationContext, callback)
        }
    }

    override fun loginWithReadPermissions(permissions: List<String>) {
        underlyingManager.logInWithReadPermissions(activity, permissions)
    }

    override fun registerLoginCallback(
        callbackManager: CallbackManager,
        facebookCallback: FacebookCallback<LoginResult>
    ) {
        underlyingManager.registerCallback(callbackManager, facebookCallback)
    }

    override fun getProfileInfo(accessToken: AccessToken, callback: (ProfileInfoResult) -> Unit) {
        val requestCallback = GraphJSONObjectCallback { jsonObject, graphResponse ->
            val error = graphResponse?.error
            // A response error wins even when a JSON object also arrived.
            val result = when {
                error != null -> ProfileInfoFailure(error.toString(), error.errorUserMessage)

                jsonObject != null -> {
                    // optString yields "" for an absent field, so all three keys are always
                    // present.
                    val info = mapOf(
                        (firstNameFieldKey to jsonObject.optString(firstNameFieldKey)),
                        (lastNameFieldKey to jsonObject.optString(lastNameFieldKey)),
                        (emailFieldKey to jsonObject.optString(emailFieldKey))
                    )
                    ProfileInfoSuccess(info)
                }

                else -> ProfileInfoFailure("Unknown error. Missing info from Facebook", null)
            }
            callback(result)
        }
        val graphRequest = GraphRequest.newMeRequest(accessToken, requestCallback)
        val bundle = Bundle().apply {
            // name is requested too, but it is not copied into the info map.
            putString("fields", "$firstNameFieldKey, $lastNameFieldKey, $emailFieldKey, name")
        }
        graphRequest.parameters = bundle

        // Runs off the caller's thread; the result reaches callback later.
        graphRequest.executeAsync()
    }
}
