/*
 * Wraps the Facebook SDK calls a native sign-in needs: login with read permissions, a login
 * callback registered on a CallbackManager, and a profile lookup by access token.
 */
package com.telvedex.id.thirdpartyauth.facebook

import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.login.LoginResult

internal interface FacebookApi {
    fun loginWithReadPermissions(permissions: List<String>)
    fun registerLoginCallback(callbackManager: CallbackManager, callback: FacebookCallback<LoginResult>)
    fun getProfileInfo(accessToken: AccessToken, callback: (ProfileInfoResult) -> Unit)
    val firstNameFieldKey: String
    val lastNameFieldKey: String
    val emailFieldKey: String
}
