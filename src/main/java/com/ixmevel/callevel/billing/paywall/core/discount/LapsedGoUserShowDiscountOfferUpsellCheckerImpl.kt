/*
 * On each ON_START from the given lifecycle stream, this asks the paywall settings whether a
 * lapsed GO user should get the discount offer and, if so, marks it viewed and launches the core
 * paywall; the subscription starts in the constructor and is disposed on ON_STOP.
 */
package com.ixmevel.callevel.billing.paywall.core.discount

import android.app.Activity

import androidx.lifecycle.Lifecycle

import com.ixmevel.callevel.billing.paywall.PaywallLauncher
import com.ixmevel.callevel.billing.paywall.PaywallSettingsProvider
import com.ixmevel.callevel.logging.analytics.PurchaseChannel
import com.ixmevel.callevel.logging.log.logE

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

internal class LapsedGoUserShowDiscountOfferUpsellCheckerImpl(
    activity: Activity,
    lifecycleObserver: Observable<Lifecycle.Event>,
    val paywallSettings: PaywallSettingsProvider,
    val paywallLauncher: PaywallLauncher,
) : LapsedGoUserShowDiscountOfferUpsellChecker {
    private val compositeDisposable = CompositeDisposable()

    init {
        // A failed check is logged by doOnError, then errors the merged stream, ending it; the
        // subscribe handler logs it again.
        val lifecycleDeterminedCompletable = lifecycleObserver
            .filter { it == Lifecycle.Event.ON_START }
            .flatMapCompletable { handleWhetherToShowDiscountOfferForLapsedGoUser(activity) }
            .mergeWith(clearDisposablesWhenDone(lifecycleObserver))

        compositeDisposable.add(
            lifecycleDeterminedCompletable.subscribe(
                {},
                { logE(this, "error in subscription", it) }
            )
        )
    }

    /**
     * On ON_STOP this disposes the whole merged subscription, including a check in flight, so
     * later ON_START events are not handled.
     */
    private fun clearDisposablesWhenDone(
        lifecycleObserver: Observable<Lifecycle.Event>,
    ): Completable = lifecycleObserver.filter { it == Lifecycle.Event.ON_STOP }
        .doOnNext { compositeDisposable.clear() }
        .ignoreElements()

    /**
     * The setting is read on the IO scheduler and observed on the main thread because the success
     * branch launches an activity; a false result does nothing.
     */
    private fun handleWhetherToShowDiscountOfferForLapsedGoUser(activity: Activity): Completable =
        paywallSettings.shouldShowDiscountOfferForLapsedGoUser()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess { shouldShow ->
                if (shouldShow) {
                    // Record the offer as viewed, then open the core paywall with the winback channel.
                    paywallSettings.markDateLapsedGoUserDiscountOfferViewed()
                    paywallLauncher.launchCorePaywallForResult(
                        activity = activity,
                        purchaseChannel = PurchaseChannel.LAPSED_USER_WINBACK_UPSELL,
                    )
                }
            }
            .doOnError { logE(this, "error in shouldShowDiscountOfferForLapsedGoUser()", it) }
            .ignoreElement()
}
