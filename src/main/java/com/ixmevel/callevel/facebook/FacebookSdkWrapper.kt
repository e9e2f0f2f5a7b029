/*
 * Wraps Facebook login, token state and the friends Graph request behind FacebookApi, and
 * registers itself as the login callback so LoginManager results arrive at onSuccess, onCancel and
 * onError. A request method stores its SingleEmitter in pendingPermissionsEmitter and starts a
 * login; the callback then resolves that emitter with true or false and clears it. Token details
 * are copied into the FacebookAccessTokenPersistor given to initializeState whenever a token is
 * current or a login succeeds, and are wiped on logout or error, so a later initializeState can
 * rebuild the token. Activity results must be handed to passThroughActivityResult before any
 * callback can fire.
 */
package com.ixmevel.callevel.facebook

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.FacebookSdk
import com.facebook.GraphRequest
import com.facebook.Profile
import com.facebook.internal.ImageRequest
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.ixmevel.callevel.logging.log.LogUtil
import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.schedulers.Schedulers
import java.util.Date
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import org.json.JSONArray
import org.json.JSONObject

/**
 * This class is a wrapper for the Facebook SDK. It doesn't expose
 * types from the SDK as a general rule, but does expose onActivityResult
 * so that login results reach the SDK's callback manager.
 */
class FacebookSdkWrapper : FacebookApi, FacebookCallback<LoginResult> {

    /**
     * Receives activity results from passThroughActivityResult and routes them to the callback
     * registered in init.
     */
    private val callbackManager: CallbackManager = CallbackManager.Factory.create()
    private val loginManager: LoginManager = LoginManager.getInstance()
    /**
     * Each request method replaces this emitter, and each login callback resolves it and then sets
     * it back to null.
     */
    private var pendingPermissionsEmitter: SingleEmitter<Boolean>? = null
    /**
     * Stays null until initializeState runs; until then the persist, clear and fetch helpers do
     * nothing.
     */
    private var tokenPersistor: FacebookAccessTokenPersistor? = null

    init {
        // Registering in the constructor means every login started through loginManager reports
        // back to this instance.
        loginManager.registerCallback(callbackManager, this)
    }

    override fun getFriends(): Flowable<FacebookUser> {
        return fetchFriends()
    }

    override fun getHasFriendsPermission(): Boolean {
        // Gives false unless loggedIn holds, so an active token whose profile has not loaded yet
        // still reports no friends permission.
        return if (loggedIn) {
            AccessToken.getCurrentAccessToken()?.permissions?.contains("user_friends") ?: false
        } else {
            false
        }
    }

    override fun getLoggedIn(): Boolean {
        // Both checks are needed because a restored token can be active before
        // Profile.fetchProfileForCurrentAccessToken has produced a profile.
        return AccessToken.isCurrentAccessTokenActive()
                && Profile.getCurrentProfile() != null
    }

    override fun initializeState(tokenPersistor: FacebookAccessTokenPersistor) {
        this.tokenPersistor = tokenPersistor
        if (!loggedIn) {
            // A stored token is restored only when the SDK holds none, so a token already held by
            // the SDK, even an inactive one, takes precedence.
            if (AccessToken.getCurrentAccessToken() == null) {
                fetchStoredToken()?.let {
                    LogUtil.d(TAG, "Found a token in the tokenPersistor. Trying to reuse that")
                    AccessToken.setCurrentAccessToken(it)
                }
            }
            if (AccessToken.getCurrentAccessToken() != null) {
                // The profile fetch is asynchronous, so loggedIn can stay false for a while after
                // this call.
                Profile.fetchProfileForCurrentAccessToken()
            }
        }
        // Re-persists whatever token is current, including one just restored, so the persistor
        // stays in step with the SDK.
        AccessToken.getCurrentAccessToken()?.let {
            persistTokenInfo(it)
        }
    }

    override fun logout() {
        loginManager.logOut()
        // Clearing the persisted token keeps initializeState from restoring the old session later.
        clearPersistedToken()
    }

    override fun onCancel() {
        LogUtil.i(TAG, "User cancelled Facebook permissions request")
        // A cancelled login resolves the pending request with false rather than with an error.
        pendingPermissionsEmitter?.onSuccess(false)
        pendingPermissionsEmitter = null
    }

    override fun onError(error: FacebookException) {
        if (error != null) {
            LogUtil.e(TAG, "Received Facebook error", error)
        }
        // An error also wipes the stored token, so initializeState will not restore it.
        clearPersistedToken()
        pendingPermissionsEmitter?.onSuccess(false)
        pendingPermissionsEmitter = null
    }

    @SuppressLint("CheckResult")
    override fun onSuccess(result: LoginResult) {
        // The token is persisted before the profile wait, so it is kept even if that wait fails.
        result?.accessToken?.let { token ->
            persistTokenInfo(token)
            LogUtil.d(TAG, "Waiting for profile to be available")
            // Login can deliver a token before the SDK has a profile; waiting up to 5 seconds lets
            // loggedIn read true by the time the caller sees the result.
            waitForProfileToBeAvailable()
                .timeout(5, TimeUnit.SECONDS)
                .doOnComplete {
                    LogUtil.d(TAG, "Profile is available")
                }
                .doOnError { e ->
                    if (e is TimeoutException) {
                        LogUtil.i(TAG, "Could not fetch profile before timeout")
                    } else {
                        LogUtil.e(TAG, "Error waiting for profile", e)
                    }
                }
                .onErrorComplete()
                .subscribe {
                    pendingPermissionsEmitter?.onSuccess(true)
                    pendingPermissionsEmitter = null
                }
        }
    }

    override fun passThroughActivityResult(activity: Activity, requestCode: Int, resultCode: Int, intent: Intent?): Boolean {
        return callbackManager.onActivityResult(requestCode, resultCode, intent)
    }

    override fun requestBasicProfile(activity: Activity): Single<Boolean> {
        return if (loggedIn) {
            Single.just(true)
        } else {
            Single.create { emitter: SingleEmitter<Boolean> ->
                this.pendingPermissionsEmitter = emitter
                // Only public_profile is requested here; the result arrives through the
                // LoginManager callback, not this lambda.
                loginManager.logInWithReadPermissions(activity, listOf("public_profile"))
            }
        }
    }

    override fun requestFriendsPermission(activity: Activity): Single<Boolean> {
        return if (hasFriendsPermission) {
            Single.just(true)
        } else {
            val permissions = mutableListOf("user_friends")
            // A logged-out user gets both permissions in one login, for example ["user_friends",
            // "public_profile"].
            if (!loggedIn) permissions.add("public_profile")
            Single.create { emitter: SingleEmitter<Boolean> ->
                this.pendingPermissionsEmitter = emitter
                loginManager.logInWithReadPermissions(activity, permissions)
            }
        }
    }

    private fun fetchFriends(): Flowable<FacebookUser> {
        // Friends can only be fetched once the friends permission has been granted
        if (!hasFriendsPermission) {
            return Flowable.error(Exception("Please request the friends permission before requesting friends"))
        }
        return AccessToken.getCurrentAccessToken()
            ?.let { token ->
                Flowable.create({ emitter: FlowableEmitter<FacebookUser> ->

                    // Immediately execute the request and wait for it to complete on the RxIO thread
                    GraphRequest.newGraphPathRequest(token, "/${token.userId}/friends") { response ->

                        val error = response?.error
                        if (error != null) {
                            // A Graph error ends the stream; when the error carries no exception,
                            // one is built from its message.
                            emitter.onError(error.exception ?: Exception(error.errorMessage))
                            return@newGraphPathRequest
                        }

                        // Parse each friend and pass it off to the emitter
                        response?.jsonObject?.let { result ->
                            (result.opt("data") as? JSONArray)?.let { friends ->
                                for (i in 0 until friends.length()) {
                                    (friends.opt(i) as? JSONObject)?.let { friend ->
                                        extractFacebookUserFromFriendObject(friend)?.let {
                                            emitter.onNext(it)
                                        }
                                    }
                                }
                            }
                        }

                        // This is always the last action performed
                        emitter.onComplete()
                    }.executeAndWait()
                }, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io())
            }
            ?: Flowable.error(Exception("Access token is null"))
    }

    private fun extractFacebookUserFromFriendObject(friendObject: JSONObject?): FacebookUser? {
        friendObject?.let {
            val id = friendObject.optString("id")
            val name = friendObject.optString("name")
            // optString gives an empty string for a missing key, so a friend missing either id or
            // name yields null.
            return if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(name)) {
                // Builds a 45 by 45 profile picture URI from the id alone.
                val imageUri = ImageRequest.getProfilePictureUri(id, 45, 45)
                    .toString()
                FacebookUser(id, name, imageUri)
            } else {
                null
            }
        }
        return null
    }

    private fun fetchStoredToken(): AccessToken? {
        val tokenValue = tokenPersistor?.token
        val userId = tokenPersistor?.userId
        val permissions = tokenPersistor?.permissions
        val lastRefresh = tokenPersistor?.lastRefresh
        val expiration = tokenPersistor?.expiration

        // Token, userId and a non-empty permission list are all required; expiration and
        // lastRefresh may be null and are passed through unchanged.
        return if (tokenValue != null && userId != null && permissions != null && permissions.isNotEmpty()) {
            AccessToken(tokenValue, FacebookSdk.getApplicationId(), userId, permissions, null, null, null, expiration, lastRefresh, null)
        } else {
            null
        }
    }

    private fun persistTokenInfo(token: AccessToken) {
        tokenPersistor?.apply {
            this.token = token.token
            this.userId = token.userId
            // filterNotNull turns the SDK's permission set into the non-null list the persistor
            // stores.
            this.permissions = token.permissions.filterNotNull()
            this.lastRefresh = token.lastRefresh
            this.expiration = token.expires
        }
    }

    private fun clearPersistedToken() {
        // One timestamp is shared, so the cleared refresh and expiry times are identical.
        val now = Date()
        tokenPersistor?.apply {
            this.token = null
            this.userId = null
            this.permissions = emptyList()
            this.lastRefresh = now
            this.expiration = now
        }
    }

    private fun waitForProfileToBeAvailable(): Completable {
        return if (Profile.getCurrentProfile() == null) {
            // Polls on a dedicated new thread so the login callback's thread is not held up; the
            // action finishes only when the SDK has set a profile.
            Completable.fromAction {
                while (Profile.getCurrentProfile() == null) {
                    // It would be better if we could kill the thread when the stream is disposed...
                }
            }.subscribeOn(Schedulers.newThread())
        } else {
            // When a profile is already present, the wait completes at once.
            Completable.complete()
        }
    }

    companion object {
        private const val TAG = "FacebookSdkWrapper"
    }
}
