package com.ixmevel.callevel.onboarding

import android.content.Context
import android.net.Uri
import android.util.Base64
import com.ixmevel.callevel.web.RKURLCreator
import com.telvedex.id.AuthType
import com.telvedex.id.WebViewManager
import java.security.MessageDigest
import java.security.SecureRandom

/**
 * Opens the ASICS ID page to create an account or to log in.
 */
internal interface SignupHandler {
    fun signUp()
    fun logIn()
}

/**
 * Opens the ASICS ID page of the current environment ("/lander" to sign up, "/login" to log in,
 * the paths the identity screen switches between) with a PKCE code challenge. The page redirects
 * to RKURLCreator.getAsicsIdRedirectURI with a code, which is exchanged together with the pending
 * code verifier (RKWebService.signInWithAsicsId).
 */
internal class AsicsIdSignupHandler(private val context: Context) : SignupHandler {

    override fun signUp() = open(AuthType.signup, "lander")

    override fun logIn() = open(AuthType.login, "login")

    private fun open(authType: AuthType, path: String) {
        val codeVerifier = newCodeVerifier()
        pendingCodeVerifier = codeVerifier
        val environment = RKURLCreator.getAsicsIdEnvironment()
        val url = Uri.Builder()
            .scheme(environment.`getScheme$id_release`())
            .authority(environment.host)
            .appendPath(path)
            .appendQueryParameter("redirect_uri", RKURLCreator.getAsicsIdRedirectURI().toString())
            .appendQueryParameter("code_challenge", codeChallenge(codeVerifier))
            .appendQueryParameter("code_challenge_method", "S256")
            .build()
            .toString()
        WebViewManager(authType).openUrl(context, url)
    }

    companion object {
        private const val VERIFIER_BYTES = 32
        private const val BASE64_URL_FLAGS = Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING

        /**
         * Verifier of the sign-in started last; null when none is pending. Cleared by
         * SignupActivity.resetSigninState once the redirect was handled.
         */
        @Volatile
        var pendingCodeVerifier: String? = null

        private fun newCodeVerifier(): String {
            val bytes = ByteArray(VERIFIER_BYTES)
            SecureRandom().nextBytes(bytes)
            return Base64.encodeToString(bytes, BASE64_URL_FLAGS)
        }

        private fun codeChallenge(codeVerifier: String): String {
            val digest = MessageDigest.getInstance("SHA-256").digest(codeVerifier.toByteArray(Charsets.US_ASCII))
            return Base64.encodeToString(digest, BASE64_URL_FLAGS)
        }
    }
}
