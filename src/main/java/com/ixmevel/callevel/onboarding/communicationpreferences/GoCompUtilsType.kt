/*
 * Declares the trial-grant, confirmation-check and dialog operations that GoCompUtils implements,
 * so callers can depend on this interface rather than on that class.
 */
package com.ixmevel.callevel.onboarding.communicationpreferences

import android.content.Intent

import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.ui.RKAlertDialogBuilder

import io.reactivex.Single

interface GoCompUtilsType {
    fun giveGoTrial(rkPreferenceManager: RKPreferenceManager) : Single<Boolean>

    fun shouldShowConfirmation(intent: Intent?) : Boolean

    fun showConfirmation(builder: RKAlertDialogBuilder)
}
