/*
 * Defines the holiday paywall screen as the presenter sees it. The presenter pushes string
 * resource ids and countdown values into it. The shared signup view calls, such as yearly and
 * monthly text, come from EliteSignupPresenter.EliteSignupView.
 */
package com.ixmevel.callevel.eliteSignup

import android.content.Intent
import androidx.annotation.StringRes

interface HolidayPaywallActivityType : EliteSignupPresenter.EliteSignupView {
    fun updateCountdownLabel(@StringRes formatId: Int, days: Int, hours: Int, minutes: Int, seconds: Int)
    fun updateTopBulletLabel(@StringRes textId: Int)
    fun updateMiddleBulletLabel(@StringRes textId: Int)
    fun updateBottomBulletLabel(@StringRes textId: Int)
    fun updateSubscriptionDetailsLabel(@StringRes textId: Int)
    fun updateSaveLabel(@StringRes textId: Int, strikeThrough: Boolean)
    fun updateTermsOfServiceLabel(@StringRes textId: Int)
    fun updatePrivacyPolicyLabel(@StringRes textId: Int)
    /**
     * The presenter calls this only with true, when the offer has already ended at onCreate.
     */
    fun hideCountdown(flag: Boolean)
    fun unhideSkipButton(@StringRes textId: Int)

    fun push(intent: Intent)
    /**
     * The close button calls this with no callback.
     */
    fun dismiss(onDismiss: (() -> Unit)? = null)
}
