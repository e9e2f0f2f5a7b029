/*
 * Defines the three roles of the sign-in callback screen. The presenter receives a deeplink's code
 * and nonce or an error message, between connect and disconnect calls. The view logs in, shows
 * toasts, broadcasts login events, navigates to onboarding or dismisses itself. The model records
 * signup, login and registration events and updates preferences from a UserLoginResponse.
 */
package com.ixmevel.callevel.onboarding

import com.ixmevel.callevel.core.network.response.UserLoginResponse
import com.ixmevel.callevel.api.retrofit.RKWebService
import com.google.gson.JsonObject

/**
 * This contract defines the interface for the AssicsID Sign In Callback Activity.
 * It includes the definitions for the View (Activity), Presenter, and Model
 */
interface AsicsIdSigninCallbackActivityContract {

    interface View {

        fun showLongToast(messageResId: Int)

        /**
         * The presenter receives the nonce as a String but this takes a Long, so an implementation
         * must convert it.
         */
        fun login (email: String, nonce: Long, authData: JsonObject)

        fun proceedToOnboarding()

        fun sendSuccessfulAuthEvent()

        fun broadcastLoginEvent(isRegisterEvent: Boolean)

        fun dismissView()

        /**
         * Gives the presenter the web service through the view.
         */
        fun getWebService(): RKWebService


    }

    interface Presenter {
        fun connect()
        fun disconnect()

        fun handleSigninDeeplink(code: String, nonce: String)

        fun handleSigninDeeplinkError(errorMessage: String)
    }

    interface Model {
        fun logSignupAuthEvent(authSource: String)
        fun logSignupErrorEvent(authSource: String)
        fun updatePreferencesOnSuccessfulSignin(response: UserLoginResponse)
        fun logLoginEventExternal(userLoginResponse: UserLoginResponse)
        fun logSignupEventExternal(userLoginResponse: UserLoginResponse)
        fun markNewFollowsFeaturesSeen()
        fun logRegistrationEvent(authType: String)
        fun getAppLanguage(): String
        fun getRegion(): String
    }
}
