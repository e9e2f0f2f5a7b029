/*
 * Turns a native sign-in result into a jQuery event fired inside a WebView; subclasses supply the
 * event name, the provider label and the profile and auth argument strings.
 */
package com.telvedex.id.thirdpartyauth

import android.util.Log
import android.webkit.WebView
import com.telvedex.id.AuthType

abstract class AuthResultBridgeHelper {
    abstract val authName: String
    abstract val eventName: String

    fun invokeJsBridge(webView: WebView, result: ThirdPartyAuthResult, authType: AuthType) {
        val profileParam = parseProfile(result)
        val authParam = parseAuth(result)
        val dataParam = "{ data: function(element) { return \"${ authType.name }\" } }"

        // Page handlers receive, in order: the profile, the auth object, an object whose data
        // function returns the AuthType name, and the provider label.
        val js = "$(document).trigger(\"$eventName\", [$profileParam, $authParam, $dataParam, \"$authName\"]);"

        webView.evaluateJavascript(js) { Log.d(AuthResultBridgeHelper::class.java.simpleName, it ?: "") }
    }

    abstract fun parseProfile(result: ThirdPartyAuthResult): String
    abstract fun parseAuth(result: ThirdPartyAuthResult): String
}
