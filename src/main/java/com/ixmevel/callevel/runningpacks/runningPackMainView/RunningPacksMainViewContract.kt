/*
 * Declares the View and Presenter interfaces for the running pack main screen. The View exposes
 * setters for the header image, title, description, duration and workout cells, plus CTA lock
 * states, download progress, alerts, Elite upsell and navigation. The Presenter takes workout
 * selection, button taps and view lifecycle calls, and answers completion and
 * first-incomplete-workout queries. Both are nested in one internal interface, so only the module
 * can see them.
 */
package com.ixmevel.callevel.runningpacks.runningPackMainView

import com.ixmevel.callevel.logging.analytics.PurchaseChannel
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.runningpacks.runningPackMainView.workoutCellCarousel.RunningPackWorkoutCellType

internal interface RunningPacksMainViewContract {
    interface View {
        fun setPackHeaderImage(imageResource: Int)
        fun updateViewPackDescription(description: String)
        fun updateViewPackDuration(duration: String)
        fun updateViewPackTitle(title: String)
        fun updateWorkoutData(workoutData: List<RunningPackWorkoutCellType>)
        fun showUnlockedCtaState(ctaButtonText: Int)
        fun showLockedCtaState()
        fun navigateToStartScreen()
        fun showEliteGoView()
        fun hideEliteGoView()
        fun showWorkoutDownloadProgress(progress: Int)
        fun hideWorkoutDownloadProgress()
        /**
         * Only the title and message are required. The positive label defaults to the global OK
         * string, and the negative label and both click handlers default to null.
         */
        fun showAlert(titleResId: Int, messageResId: Int, positiveButtonLabelResId: Int? = R.string.global_ok, negativeButtonLabelResId: Int? = null, onPositiveButtonClick: (() -> Unit)? = null, onNegativeButtonClick: (() -> Unit)? = null)
        fun showConnectionError()
        fun showEliteSignup(purchaseChannel: PurchaseChannel)
        fun onRunningPackFetched()
    }

    interface Presenter {
        fun selectWorkout(packId: Int)
        fun onLockedButtonTapped()
        fun onCtaButtonTapped()
        fun wasWorkoutCompleted(): Boolean
        fun onViewInitialized()
        fun onViewStopped()
        fun onViewDestroyed()
        fun getFirstIncompleteWorkout(): Int
        fun onEliteUpsellCompleted()
        fun exitPlanPressed()
    }
}
