package com.telvedex.id.thirdpartyauth.google

import android.app.Activity
import android.content.Intent
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes

/**
 * Purpose of this class is to hide away some complexity when dealing with google sign in stuff.
 */
class GoogleSignInWrapper(private val activity: Activity) : GoogleSignInApi {
    private var client: GoogleSignInClient? = null

    /**
     * Reads the last signed-in account stored on the device, not the client, so this works before
     * createClient has been called.
     */
    override val signedIn: Boolean
        get() = GoogleSignIn.getLastSignedInAccount(activity) != null

    /**
     * Initialize our google client with the given config
     * @param config Config object used to initialize client
     */
    override fun createClient(config: GoogleSignInConfig) {
        val builder = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)

        // The id token is only requested when a server client id is present. A null id silently
        // skips it.
        if (config.requestIdToken && config.serverClientId != null) {
            builder.requestIdToken(config.serverClientId)
        }

        if (config.requestEmail) {
            builder.requestEmail()
        }

        if (config.requestProfile) {
            builder.requestProfile()
        }

        // Each call replaces the previous client, and signOut and startSignInProcess act on this
        // one.
        client = GoogleSignIn.getClient(activity, builder.build())
    }

    /**
     * Convenience method for signing out user
     */
    override fun signOut() {
        // Does nothing if createClient has not run yet.
        client?.signOut()
    }

    /**
     * Start our sign in flow using the client
     * @param requestCode Request code to use when launching activity
     */
    override fun startSignInProcess(requestCode: Int) {
        // Does nothing if there is no client, and then no activity result ever arrives.
        client?.signInIntent?.let {
            activity.startActivityForResult(it, requestCode)
        }
    }

    /**
     * Maps the status code of the api exception to an error name, falling back to "Unknown error".
     */
    private fun processApiException(e: ApiException): GoogleSignInResult {
        // Codes not listed here are reported as "Unknown error".
        val errorString = when (e.statusCode) {
            CommonStatusCodes.ERROR -> "ERROR"
            CommonStatusCodes.API_NOT_CONNECTED -> "API_NOT_CONNECTED"
            CommonStatusCodes.DEVELOPER_ERROR -> "DEVELOPER_ERROR"
            CommonStatusCodes.CANCELED -> "CANCELED"
            CommonStatusCodes.INTERNAL_ERROR -> "INTERNAL_ERROR"
            CommonStatusCodes.NETWORK_ERROR -> "NETWORK_ERROR"
            CommonStatusCodes.INTERRUPTED -> "INTERRUPTED"
            CommonStatusCodes.INVALID_ACCOUNT -> "INVALID_ACCOUNT"
            else -> null
        } ?: "Unknown error"

        return GoogleSignInResultException(Exception(errorString))
    }

    /**
     * Process our intent containing google auth info
     * @param intent Intent that should contain the auth result
     * @return Google sign in result that contains data about what happened
     */
    override fun processResultIntent(intent: Intent?): GoogleSignInResult {
        try {
            val task = GoogleSignIn.getSignedInAccountFromIntent(intent)

            // Cancellation is checked before the task's exception, so a cancelled task is always
            // reported as "User cancelled auth".
            if (task.isCanceled) {
                return GoogleSignInResultException(Exception("User cancelled auth"))
            }

            task.exception?.let {
                if (it is ApiException) {
                    return processApiException(it)
                }

                return GoogleSignInResultException(it)
            }

            // A task with no exception but a null account is still treated as a failure.
            val account = task.result ?: return GoogleSignInResultException(Exception("Unknown error"))

            val idToken = account.idToken
            val givenName = account.givenName
            val familyName = account.familyName
            val email = account.email

            // All four fields are required. An account missing any of them, such as one without a
            // family name, fails instead of passing empty values.
            if (idToken == null || givenName == null || familyName == null || email == null) {
                return GoogleSignInResultException(Exception("Missing required info"))
            }

            return GoogleSignInResultSuccess(idToken, givenName, familyName, email)
        } catch (e: Exception) {
            // An ApiException thrown while reading the task is mapped the same way as
            // task.exception. Anything else is passed on as it is.
            val apiException = e as? ApiException ?: return GoogleSignInResultException(e)

            return processApiException(apiException)
        }
    }
}
