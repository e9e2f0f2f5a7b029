/*
 * Refreshes the elite status at app launch for logged-in users. run checks login through the
 * settings wrapper. If the user is logged in, it asks the provider for the status and, when the
 * user is not elite, reconciles elite purchases. The work is subscribed on the IO scheduler.
 * Errors in the billing chain are logged and turned into completion. The billing lifecycle is
 * released afterwards.
 */
package com.ixmevel.callevel.billing.task

import android.content.Context
import com.ixmevel.callevel.billing.BillingModule
import com.ixmevel.callevel.billing.manager.BillingContract
import com.ixmevel.callevel.core.task.AppLaunchTask
import com.ixmevel.callevel.logging.log.LogUtil
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

class RefreshEliteStatusAppLaunchTask(
    private val billingEliteStatusProvider: BillingContract.EliteStatusProvider,
    private val billingLifecycle: BillingContract.Lifecycle,
    private val refreshEliteStatusAppLaunchSettings: RefreshEliteStatusAppLaunchSettings
) : AppLaunchTask {

    private val tagLog = RefreshEliteStatusAppLaunchTask::class.java.simpleName

    override fun run(): Completable {
        return if (refreshEliteStatusAppLaunchSettings.isUserLoggedIn()) {
            requestBillingStatus()
        } else {
            // For logged-out users, billing is skipped entirely, so the lifecycle is not released
            // on this path.
            Completable.complete()
        }
    }

    private fun requestBillingStatus(): Completable {
        return billingEliteStatusProvider
            .requestEliteStatus()
            .flatMapCompletable { isElite ->
                if (!isElite) {
                    // A non-elite result triggers purchase reconciliation, while an elite result
                    // completes immediately.
                    billingEliteStatusProvider.reconcileElitePurchases()
                } else {
                    Completable.complete()
                }
            }
            .subscribeOn(Schedulers.io())
            .doOnError {
                LogUtil.e(tagLog, "Error requesting billing elite status", it)
            }
            .onErrorComplete()
            .doFinally {
                billingLifecycle.release()
            }
    }

    override fun getIdentifier(): String {
        // The class simple name serves as both the log tag and the task identifier.
        return tagLog
    }

    companion object {
        fun newInstance(
            applicationContext: Context,
            billingModule: BillingModule
        ): RefreshEliteStatusAppLaunchTask {
            return RefreshEliteStatusAppLaunchTask(
                billingModule.getBillingEliteStatusProvider(),
                billingModule.getBillingLifecycle(),
                refreshEliteStatusAppLaunchSettings = RefreshEliteStatusAppLaunchSettingsWrapper.newInstance(applicationContext)
            )
        }
    }
}
