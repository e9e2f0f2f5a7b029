/*
 * Runs at app launch for authenticated users. It requests the subscription status and reconciles
 * subscription purchases only when that status is false. The whole chain is subscribed on the IO
 * scheduler and its errors are turned into completion, so billing failures never fail the launch
 * task. Each stage logs when it starts, completes or fails.
 */
package com.ixmevel.callevel.billing.task

import com.ixmevel.callevel.billing.BillingModule
import com.ixmevel.callevel.billing.manager.BillingContract
import com.ixmevel.callevel.core.task.AppLaunchTask
import com.ixmevel.callevel.logging.log.logD
import com.ixmevel.callevel.logging.log.logE
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

/**
 * This [AppLaunchTask] requests the subscription status and reconciles subscription purchases
 * when the status request reports false.
 */
class RefreshGoStatusAppLaunchTask constructor(
    private val billingSubscriptionProvider: BillingContract.SubscriptionProvider
) : AppLaunchTask {

    private val tagLog: String = RefreshGoStatusAppLaunchTask::class.java.simpleName
    /**
     * The identifier reuses the class simple name, so it matches the log tag.
     */
    override val identifier: String = tagLog
    override val requiresAuth: Boolean = true

    private fun requestBillingStatus(): Completable {
        return billingSubscriptionProvider.requestSubscriptionStatus()
            .doOnSubscribe { logD("Requesting subscription status") }
            .doOnError { e -> logE("Error requesting subscription status", e) }
            .flatMapCompletable {
                // A false status starts reconciliation. A true status completes at once without
                // touching purchases.
                if (!it) {
                    billingSubscriptionProvider.reconcileSubscriptionPurchases()
                        .doOnSubscribe { logD("Reconciling subscription purchases") }
                        .doOnComplete { logD("Completed reconciling subscription purchases") }
                        .doOnError { e -> logE("Error reconciling subscription purchases", e) }
                } else {
                    Completable.complete()
                }
            }
            .subscribeOn(Schedulers.io())
            .onErrorComplete()
            .doOnComplete { logD("Completed requesting billing status") }
    }

    override fun run() = requestBillingStatus()

    companion object {
        @JvmStatic
        fun newInstance(billingModule: BillingModule): RefreshGoStatusAppLaunchTask {
            return RefreshGoStatusAppLaunchTask(
                billingModule.billingSubscriptionProvider
            )
        }
    }
}
