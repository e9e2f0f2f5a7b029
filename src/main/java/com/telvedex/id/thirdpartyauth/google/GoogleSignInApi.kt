/*
 * Declares a Google sign-in contract: a sign-in started with a request code yields an Intent,
 * possibly null, that becomes a GoogleSignInResult.
 */
package com.telvedex.id.thirdpartyauth.google

import android.content.Intent

interface GoogleSignInApi {
    fun startSignInProcess(requestCode: Int)
    fun signOut()
    fun processResultIntent(resultIntent: Intent?): GoogleSignInResult
    fun createClient(config: GoogleSignInConfig)
    val signedIn: Boolean
}
