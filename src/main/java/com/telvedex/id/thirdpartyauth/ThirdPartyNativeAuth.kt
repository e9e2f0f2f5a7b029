/*
 * Contract for a native sign-in provider: it claims provider strings, signs in through success or
 * error callbacks, and takes forwarded activity results.
 */
package com.telvedex.id.thirdpartyauth

import android.content.Intent

interface ThirdPartyNativeAuth {
    fun shouldHandleNatively(providerString: String): Boolean
    fun handleNativeAuth(onSuccess: (ThirdPartyAuthResult) -> Unit, onError: (Throwable, String?) -> Unit)
    fun receivedActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    val bridgeHelper: AuthResultBridgeHelper
}
