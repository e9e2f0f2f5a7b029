package com.ixmevel.callevel.util

import android.content.Intent
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.ui.RKAlertDialogBuilder
import io.reactivex.Single

interface GoCompUtilsType {
    /**
     * Get a Go gratis trial subscription.
     *
     * Other state, like user's access to Promotions and Elite subscription status, will be
     * updated accordingly.
     *
     * @param rkPreferenceManager properly initialized preference manager instance
     * @return a single with a boolean indicating whether a new trial was created
     */
    fun giveGoTrial(rkPreferenceManager: RKPreferenceManager): Single<Boolean>
    /**
     * In GoCompUtils, this returns true at most once per intent, because the flag extra is removed
     * on read.
     */
    fun shouldShowConfirmation(intent: Intent?): Boolean
    /**
     * Shows the redemption dialog built from the given builder.
     */
    fun showConfirmation(builder: RKAlertDialogBuilder)
}
