package com.ixmevel.callevel.startscreen

import android.app.Activity
import android.os.Bundle

import androidx.lifecycle.Lifecycle

import com.ixmevel.callevel.challenges.RKChallengeStartScreenManager
import com.ixmevel.callevel.challenges.RKChallengeStartScreenManagerEvent
import com.ixmevel.callevel.challenges.RKChallengeStartScreenManagerType
import com.ixmevel.callevel.core.util.RxUtils
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.marketing.messaging.InAppMessageContext
import com.ixmevel.callevel.marketing.messaging.InAppMessageManager
import com.ixmevel.callevel.marketing.messaging.InAppMessageManagerEvent
import com.ixmevel.callevel.marketing.messaging.InAppMessageManagerType
import com.ixmevel.callevel.modals.modal.BuildModalResult
import com.ixmevel.callevel.modals.modal.location.LocationPermissionModalManager
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.startscreen.settings.OptimizeSettingsManager
import com.ixmevel.callevel.startscreen.settings.OptimizeSettingsManagerEvent
import com.ixmevel.callevel.startscreen.settings.OptimizeSettingsManagerType
import com.ixmevel.callevel.ui.base.BaseFragment

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

import org.json.JSONException

/*
 * Class used to manage all business logic related to dialog boxes that are displayed on the Start Screen upon the
 * onResume() method call
 */
class StartScreenDialogsManager(
        private val fragment: BaseFragment,
        private val optimizeSettingsManager: OptimizeSettingsManagerType,
        private val inAppMessageManager: InAppMessageManagerType,
        private val challengeStartScreenManager: RKChallengeStartScreenManagerType,
        private val locationPermissionManager: LocationPermissionModalManager,
        private val userSettings: UserSettings,
        private val preferences: RKPreferenceManager
) {
    /**
     * Holds every subscription made in init and is cleared on ON_DESTROY.
     */
    private val compositeDisposable = CompositeDisposable()
    private val hasLocationChallengesPromptBeenDisplayed = PublishSubject.create<Any>()

    init {

        // subscribe to the optimize settings event stream
        compositeDisposable.add(optimizeSettingsManager.events
                .filter { it is OptimizeSettingsManagerEvent.Finished }
                .subscribe({
                    LogUtil.d(TAG, "Optimize Settings dismissed")
                }, { e ->
                    LogUtil.e(TAG, "Error with OptimizeSettingsManagerEvent", e)
                })
        )

        // subscribe to the in-app message event stream
        compositeDisposable.add(inAppMessageManager.events.subscribe({ event ->
            processInAppMessageManagerEvent(event)
        }, { e ->
            LogUtil.e(TAG, "Error with InterstitialEvent", e)
        }))

        // subscribe to the challenge dialog event stream
        compositeDisposable.add(challengeStartScreenManager.events
                .filter { it is RKChallengeStartScreenManagerEvent.Finished }
                .subscribe({
                    LogUtil.d(TAG, "Challenge dialog dismissed")
                }, { e ->
                    LogUtil.e(TAG, "Error with RKChallengeStartScreenManagerEvent", e)
                })
        )

        // show dialogs onResume() and clean up resources onDestroy()
        compositeDisposable.add(fragment.lifecycle()
                .subscribe({ event ->
                    if (event == Lifecycle.Event.ON_RESUME) {
                        // Runs on every resume, so each return to the Start Screen re-evaluates
                        // which dialog to show.
                        handleDialogs()
                    } else if (event == Lifecycle.Event.ON_DESTROY) {
                        // Disposes the three dialog managers first, then drops this class's own
                        // subscriptions.
                        optimizeSettingsManager.dispose()
                        inAppMessageManager.dispose()
                        challengeStartScreenManager.dispose()
                        // Clearing inside the lifecycle subscriber also ends this lifecycle
                        // subscription, so no later events are handled.
                        compositeDisposable.clear()
                    }
                }, { e ->
                    LogUtil.e(TAG, "Error processing lifecycle event", e)
                })
        )
    }

    /**
     * Returns true if the user is not a new user, enough time has passed since the last promotion and the
     * location permission update modal has been answered. A new user flag is consumed on the way.
     *
     * @return true if the dialog can be shown
     */
    private fun allowInAppMessageAndChallengeDialogs(): Boolean {
        // Read once, before toggleNewUserOff changes the stored flag, so the result reflects the
        // value before it is consumed.
        val isNewUser = isNewUser()
        // On the first check for a new user, both dialogs are blocked and the flag is cleared, so
        // a later check can allow them.
        if (isNewUser) {
            toggleNewUserOff()
        }

        return !isNewUser && hasPassedMinimumTimeBetweenAppMessageAndChallengeDialogs() &&
                hasAnsweredLocationPermissionUpdateModal()
    }

    /**
     * Either key being true counts as answered. Both default to false when absent.
     */
    private fun hasAnsweredLocationPermissionUpdateModal() =
            (userSettings.getBoolean("answered_location_events_challenges_modal", false) ||
                    userSettings.getBoolean("acceptedLocationEventsChallenges", false))

    /**
     * Helper method that calculates if enough time has past between the last promotion call time stamp
     * and the current time
     *
     * @return false if the time between the last promotion call time stamp and the current time
     * is 150 seconds or less...true otherwise
     */
    private fun hasPassedMinimumTimeBetweenAppMessageAndChallengeDialogs(): Boolean {
        // 150000 ms is 2.5 minutes. For a last promotion at time t, dialogs are allowed from t +
        // 150001 ms onward. A stored time of 0 passes.
        return System.currentTimeMillis() - preferences.lastPromotionCallTime > 150000L
    }

    /**
     * Returns true if the Fragment is alive and added to the container, otherwise false
     *
     * @return true if the Fragment is alive/added to the container, otherwise false
     */
    private fun isFragmentValid(): Boolean {
        // isAdded is false before attachment and after removal, which keeps dialogs off a detached
        // fragment's child FragmentManager.
        return fragment.isAdded
    }

    /**
     * Returns true if the user is logged in, otherwise false
     *
     * @return true if the user is logged in, otherwise false
     */
    private fun isLoggedIn(): Boolean {
        return !preferences.isLoggedOut
    }

    /**
     * Returns true if the user is a new user, otherwise false
     *
     * @return true if the user is a new user, otherwise false
     */
    private fun isNewUser(): Boolean {
        return preferences.isNewUser
    }

    /**
     * Returns true if none of the Optimize Settings, App Message and Challenge dialogs are visible, otherwise
     * false.
     *
     * @return true if none of the Optimize Settings, App Message and Challenge dialogs are visible, otherwise
     * false
     */
    private fun noDialogsAlreadyVisible(): Boolean {
        return !optimizeSettingsManager.isDialogVisible() && !inAppMessageManager.isDialogVisible &&
                !challengeStartScreenManager.isDialogVisible()
    }

    /**
     * Logs when an app message is displayed or dismissed
     *
     * @param event - The in-app message event to be processed
     */
    private fun processInAppMessageManagerEvent(event: InAppMessageManagerEvent) {
        if (event == InAppMessageManagerEvent.Displayed) {
            LogUtil.d(TAG, "In-app message is visible")
        } else if (event == InAppMessageManagerEvent.Dismissed) {
            LogUtil.d(TAG, "In-app message has been dismissed")
        }
    }

    /**
     * Consumes the is new user boolean value by setting it to false
     */
    private fun toggleNewUserOff() {
        // This guard skips the preference write when the flag is already false.
        if (preferences.isNewUser) {
            preferences.setIsNewUser(false)
        }
    }

    /**
     * Method used to manage all business logic related to dialog boxes that are displayed on the Start Screen
     */
    @Throws(JSONException::class)
    fun handleDialogs() {
        // At most one of the three dialogs is shown per call, in priority order: optimize
        // settings, then in-app message, then challenge.
        if (isLoggedIn() && isFragmentValid() && noDialogsAlreadyVisible()) {
            // Optimize settings skips the new-user, time and location-modal gating that the other
            // two require.
            val allowDialogs by lazy { allowInAppMessageAndChallengeDialogs() }
            if (optimizeSettingsManager.isRequiredToShowDialog()) {
                optimizeSettingsManager.showIfRequired()
            } else if (inAppMessageManager.isRequiredToShowInAppMessage() && allowDialogs) {
                inAppMessageManager.showIfRequired()
            } else if (challengeStartScreenManager.isRequiredToShowDialog() && allowDialogs) {
                challengeStartScreenManager.showIfRequired()
            }

            // Evaluated separately from the branch above, so the location permission modal can be
            // requested on the same resume as another dialog.
            locationPermissionManager
                    .buildDialog()
                    .filter { it is BuildModalResult.Show }
                    .flatMapCompletable { locationPermissionManager.show(Bundle()) }
                    .subscribe(RxUtils.LogErrorObserver<Any>(TAG, "Handle location permission Dialog Failed"))
        }

    }


    companion object {
        private const val TAG = "StartScreenDialogsManager"

        /**
         * Lets Java callers invoke StartScreenDialogsManager.create directly.
         */
        @JvmStatic
        fun create(activity: Activity, fragment: BaseFragment): StartScreenDialogsManager {
            // Managers get the application context. Dialogs are attached through the fragment's
            // child FragmentManager.
            val context = activity.applicationContext
            val fragmentManager = fragment.childFragmentManager

            val optimizeSettingsManager = OptimizeSettingsManager.create(context, fragmentManager)
            val inAppMessageManager = InAppMessageManager.create(
                    InAppMessageContext.APP_OPEN
            )
            val challengeStartScreenManager = RKChallengeStartScreenManager.create(context, fragment)

            val locationPermissionManager = LocationPermissionModalManager.newInstance(
                    context,
                    fragmentManager,
                    fragment.lifecycle())

            val userSettings = UserSettingsFactory.getInstance(context)
            val preferences = RKPreferenceManager.getInstance(context)

            return StartScreenDialogsManager(fragment, optimizeSettingsManager, inAppMessageManager,
                    challengeStartScreenManager, locationPermissionManager, userSettings,
                    preferences
            )
        }
    }
}
