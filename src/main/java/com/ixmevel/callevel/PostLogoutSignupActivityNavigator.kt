/*
 * Sends the user to the signup screen after logout by starting the intent from
 * SignupActivity.newIntent on the given context; newInstance gives Java callers a static way to
 * build one.
 */
package com.ixmevel.callevel

import android.content.Context

import com.ixmevel.callevel.onboarding.SignupActivity
import com.ixmevel.callevel.ui.PostLogoutNavigator

import kotlin.jvm.JvmStatic

class PostLogoutSignupActivityNavigator: PostLogoutNavigator {

    override fun processPostLogoutNavigation(activityContext: Context) {
        activityContext.startActivity(SignupActivity.newIntent(activityContext))
    }

    companion object {
        @JvmStatic
        fun newInstance(): PostLogoutSignupActivityNavigator {
            return PostLogoutSignupActivityNavigator()
        }
    }
}
