package com.telvedex.id.thirdpartyauth.google

import android.app.Activity
import android.content.Intent
import com.telvedex.id.thirdpartyauth.AuthResultBridgeHelper
import com.telvedex.id.thirdpartyauth.ThirdPartyAuthResult
import com.telvedex.id.thirdpartyauth.ThirdPartyNativeAuth

/**
 * Used to handle Google native auth.
 */
class GoogleAuth(
  private val serverClientId: String,
  private val api: GoogleSignInApi
) :
  ThirdPartyNativeAuth {
  /**
   * Bridge helper used to create javascript args
   */
  override val bridgeHelper: AuthResultBridgeHelper = GoogleAuthResultBridgeHelper()

  private var errorCallback: ((Throwable, String?) -> Unit)? = null
  private var successCallback: ((ThirdPartyAuthResult) -> Unit)? = null

  /**
   * Handle native auth for google.
   * @param successCallback Success callback with third party auth details
   * @param errorCallback Error callback with throwable and error string
   */
  override fun handleNativeAuth(
    successCallback: (ThirdPartyAuthResult) -> Unit,
    errorCallback: (Throwable, String?) -> Unit
  ) {
    // Stored before the flow starts because the result comes back later through
    // receivedActivityResult. Each call replaces the previous pair, so only the latest callers are
    // notified.
    this.successCallback = successCallback
    this.errorCallback = errorCallback

    /**
     * Create client using our server client id
     */
    api.createClient(
      GoogleSignInConfig(
        requestIdToken = true,
        serverClientId = serverClientId,
        requestEmail = true,
        requestProfile = true
      )
    )

    /**
     * If we are already signed in we should sign out first since we are requesting a new token
     */
    if (api.signedIn) api.signOut()

    // The outcome comes back as an activity result carrying AUTH_RQ_CODE, which
    // receivedActivityResult filters on.
    api.startSignInProcess(AUTH_RQ_CODE)
  }

  /**
   * We should receive our result here as an Activity result
   * @param requestCode Requestcode to identify this Activity
   * @param resultCode Result code from the result
   * @param intent Intent data containing our result
   */
  override fun receivedActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
    // Results with any other request code are ignored, so the host can forward every activity
    // result here.
    if (requestCode == AUTH_RQ_CODE) {
      // A result arriving before handleNativeAuth has run finds null callbacks and is silently
      // dropped.
      val result = api.processResultIntent(intent)

      /**
       * Pass off the error or success to the registered callbacks
       */
      when (result) {
        is GoogleSignInResultException -> errorCallback?.invoke(
          result.exception,
          result.exception.localizedMessage
        )
        is GoogleSignInResultSuccess -> successCallback?.invoke(
          ThirdPartyAuthResult(
            result.idToken,
            result.givenName,
            result.familyName,
            result.email
          )
        )
      }
    }
  }

  /**
   * We should listen for whether we should handle natively or not here.
   * @param url The url the webview is trying to load
   * @return True or false, signifying whether we should intercept the provided url and handle it natively
   */
  override fun shouldHandleNatively(url: String): Boolean {
    // This is a plain substring match, so the flag triggers native handling anywhere in the url,
    // whether in the path, the query or the fragment.
    return url.contains("triggerGoogleLogin=true")
  }

  /**
   * AUTH_RQ_CODE must not clash with other request codes the host activity uses, or their results
   * would be read as sign-in results.
   */
  companion object {
    /**
     * Request code used when launching the google sign in activity
     */
    private const val AUTH_RQ_CODE = 103

    /**
     * Newinstance function used to create a new instance of a ThirdPartyNativeAuth
     * @param serverGoogleClientId Google server client id which we will use when requesting credentials
     * @param activity Caller activity
     */
    fun newInstance(serverGoogleClientId: String, activity: Activity): ThirdPartyNativeAuth {
      return GoogleAuth(serverGoogleClientId, GoogleSignInWrapper(activity))
    }
  }
}
