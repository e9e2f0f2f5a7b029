/*
 * Operations the start-screen fragment offers its presenter: the live-tracking button, the SMS
 * share dialog, a connection error, the upgrade banner and the trial confirmation.
 */
package com.ixmevel.callevel.startScreen

import android.content.Intent

import com.ixmevel.callevel.ui.base.IBaseFragmentView

interface IStartScreenView : IBaseFragmentView {

    fun showLiveTrackingButton(visible: Boolean)

    fun showConnectionError()

    fun openTextDialog(shareIntent: Intent)

    fun showGoUpgradeBanner()

    /**
     * StartScreenPresenter passes true after an upgrade press and false after a close.
     */
    fun hideGoUpgradeBanner(isUpgrade: Boolean)

    fun showGoTrialConfirmation(wasAlreadyComped: Boolean)

}
