/*
 * Builds the app-launch work as one Completable that merges three branches: a billing Elite status
 * refresh, the guided workouts launch tasks and the virtual race launch tasks. The billing branch
 * runs only for signed-in users. It always releases the billing lifecycle once it ends. Every
 * branch turns its own errors into completion, so one failing branch does not stop the others. The
 * merged chain also completes on error. newInstance wires the default collaborators from factories
 * and module singletons.
 */
package com.ixmevel.callevel.startup

import android.content.Context
import com.ixmevel.callevel.billing.BillingModule
import com.ixmevel.callevel.billing.manager.BillingContract
import com.ixmevel.callevel.guidedWorkouts.GuidedWorkoutsAppLaunchTaskRunner
import com.ixmevel.callevel.guidedWorkouts.GuidedWorkoutsFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.virtualraces.VirtualRaceAppLaunchTaskRunner
import com.ixmevel.callevel.virtualraces.VirtualRaceFactory
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class RKAppStartupTaskRunner(
    private val billingEliteStatusProvider: BillingContract.EliteStatusProvider,
    private val billingLifecycle: BillingContract.Lifecycle,
    private val guidedWorkoutsAppLaunchTaskRunner: GuidedWorkoutsAppLaunchTaskRunner,
    private val virtualRaceAppLaunchTaskRunner: VirtualRaceAppLaunchTaskRunner,
    private val userSettings: UserSettings
) : AppStartupTaskHandler {

    companion object {
        private const val TAG = "RKAppStartupTaskRunner"

        /**
         * Static factory to create default RKAppStartupTaskRunner instance
         */
        @JvmStatic
        fun newInstance(context: Context): AppStartupTaskHandler {
            // Both factories and UserSettingsFactory receive the application context, not the
            // context that was passed in.
            val guidedWorkoutsRunner = GuidedWorkoutsFactory.appLaunchTaskRunner(context.applicationContext)
            val virtualRaceRunner = VirtualRaceFactory.appLaunchTaskRunner(context.applicationContext)
            return RKAppStartupTaskRunner(
                BillingModule.billingEliteStatusProvider,
                BillingModule.billingLifecycle,
                guidedWorkoutsRunner,
                virtualRaceRunner,
                UserSettingsFactory.getInstance(context.applicationContext)
            )
        }
    }

    /**
     * A logged-out user gets an immediately completed branch. Only a signed-in user reaches
     * requestBillingStatus, so billingLifecycle.release() runs only on that path.
     */
    private fun doBillingCheck() = isLoggedOut()
            .flatMapCompletable { isLoggedOut ->
                when (isLoggedOut) {
                    true -> {
                        Completable.complete()
                    }
                    else -> {
                        requestBillingStatus()
                    }
                }
            }

    /**
     * fromCallable defers the preference read until subscription, so the token is checked when the
     * startup task is subscribed, not when it is built. An empty token, such as "", yields true.
     */
    private fun isLoggedOut(): Single<Boolean> {
        return Single.fromCallable {
            val authToken = userSettings.getString("PrefRkAuthToken")
            authToken.isEmpty()
       }
    }

    /**
     * ignoreElement drops the status value, and its errors are logged and then completed. Because
     * onErrorComplete comes before doAfterTerminate, release runs after either success or a
     * swallowed error. In RxJava, doAfterTerminate does not run if the chain is disposed first.
     */
    private fun requestBillingStatus() = billingEliteStatusProvider
        .requestEliteStatus()
        .subscribeOn(Schedulers.io())
        .doOnError { LogUtil.e(TAG, "Error requesting billing elite status", it) }
        .ignoreElement()
        .onErrorComplete()
        .doAfterTerminate{ billingLifecycle.release() }

    /**
     * onErrorComplete keeps a failing launch task from ending the merged startup Completable
     * early.
     */
    private fun runGuidedWorkoutsStartupTask() = guidedWorkoutsAppLaunchTaskRunner
        .runAppLaunchTasks()
        .onErrorComplete()

    private fun runVirtualRaceStartupTask() = virtualRaceAppLaunchTaskRunner
        .runAppLaunchTasks()
        .onErrorComplete()

    /**
     * Request an updated Elite status from Billing and run any of the app's launch tasks
     */
    override fun runAppStartupTask() = doBillingCheck()
        .mergeWith(runGuidedWorkoutsStartupTask())
        .mergeWith(runVirtualRaceStartupTask())
        .doOnSubscribe { LogUtil.d(TAG, "Starting app launch task") }
        .doOnComplete { LogUtil.d(TAG, "Completed app launch task") }
        .doOnError { LogUtil.e(TAG, "Error in app launch task", it) }
        .onErrorComplete()
}
