/*
 * Shows a race discovery banner inside a host fragment's feed, and turns the banner's own events
 * into feed events and navigation. When the host fragment reaches ON_CREATE and is still added,
 * the manager asks the provider for an available discovery. It keeps that discovery only if the
 * matching validator allows it, then adds the banner and logs a view. A fragment-lifecycle
 * callback subscribes to every RaceDiscoveryFeedBannerFragment as it attaches. Its clicks, closes
 * and entrance signals are routed to the navigator, logger, validator or the outgoing relay. Every
 * subscription shares one CompositeDisposable, so dispose() stops all of them together.
 */
package com.ixmevel.callevel.virtualraces.promo.feed.base

import android.app.Activity
import android.content.Context

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle

import com.ixmevel.callevel.core.util.RxUtils
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.ui.base.BaseFragment
import com.ixmevel.callevel.virtualraces.VirtualRaceFactory
import com.ixmevel.callevel.virtualraces.promo.RaceDiscovery
import com.ixmevel.callevel.virtualraces.promo.RaceDiscoveryEventLoggerFactory
import com.ixmevel.callevel.virtualraces.promo.RaceDiscoveryEventLoggerFactoryType
import com.ixmevel.callevel.virtualraces.promo.RaceDiscoveryMode
import com.ixmevel.callevel.virtualraces.promo.RaceDiscoveryNavigator
import com.ixmevel.callevel.virtualraces.promo.RaceDiscoveryNavigatorType
import com.ixmevel.callevel.virtualraces.promo.RaceDiscoveryProviderType
import com.ixmevel.callevel.virtualraces.promo.RaceDiscoveryValidatorFactory
import com.ixmevel.callevel.virtualraces.promo.RaceDiscoveryValidatorFactoryType
import com.ixmevel.callevel.virtualraces.promo.RacePromo
import com.jakewharton.rxrelay2.PublishRelay

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * An implementation of [RacePromoDiscoverFeedBannerManagerType] that is designed to listen for
 * [BaseFragment] child [Fragment] creations for [RaceDiscoveryFeedBannerFragment] and appropriately
 * inform the feed on events detected from the banner fragment.
 *
 * @param raceDiscoveryProvider An instance of [RaceDiscoveryProviderType] to determine what discovery is available.
 * @param racePromoFeedBannerFragmentWrapper An instance of [RacePromoFeedBannerFragmentWrapperType]
 * to create a banner fragment.
 * @param raceDiscoveryNavigator An instance of [RaceDiscoveryNavigatorType] to navigate to the correct
 * page when the discover feed banner is clicked.
 * @param raceDiscoveryEventLoggerFactory An instance of [RaceDiscoveryEventLoggerFactoryType] to know
 * how to log impression information when they occurs.
 * @param raceDiscoveryValidatorFactory An instance of [RaceDiscoveryValidatorFactoryType] to validate
 * if and when a discovery promo can be shown or not.
 */
class RacePromoFeedDiscoverBannerManager(
    private val fragment: BaseFragment,
    fragmentManager: FragmentManager,
    private val raceDiscoveryProvider: RaceDiscoveryProviderType,
    private val racePromoFeedBannerFragmentWrapper: RacePromoFeedBannerFragmentWrapperType,
    private val raceDiscoveryNavigator: RaceDiscoveryNavigatorType,
    private val raceDiscoveryEventLoggerFactory: RaceDiscoveryEventLoggerFactoryType,
    private val raceDiscoveryValidatorFactory: RaceDiscoveryValidatorFactoryType
) : RacePromoDiscoverFeedBannerManagerType {

    // region Members

    private val disposables = CompositeDisposable()

    /**
     * A relay never emits terminal events, so an error elsewhere cannot end the feed's stream.
     * Subscribers only receive events emitted after they subscribe.
     */
    private val bannerManagerEventRelay = PublishRelay
            .create<RacePromoFeedBannerManagerEvent>()

    // endregion

    init {
       // Passing false means only fragments attached directly to this FragmentManager are seen,
       // not those nested in its children.
       fragmentManager
           .registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
               override fun onFragmentAttached(
                   fragmentManager: FragmentManager,
                   fragment: Fragment,
                   context: Context
               ) {
                   super.onFragmentAttached(fragmentManager, fragment, context)

                   // Each attach of a banner fragment adds a new subscription. A banner
                   // re-attached after dispose() is subscribed again, because the callback itself
                   // stays registered.
                   when(fragment) {
                       is RaceDiscoveryFeedBannerFragment -> {
                           disposables.add(
                               fragment
                                   .events
                                   .subscribe(
                                       { event ->  processBannerEvent(event)},
                                       { error -> LogUtil.e(TAG, error) }
                                   )
                           )
                       }
                   }
               }
           }, false)

        // Only ON_CREATE triggers the banner check. Other lifecycle events are ignored, so the
        // check runs once for each creation of the host fragment.
        disposables.add(
            fragment
                .lifecycle()
                .subscribe { event ->
                    if(event == Lifecycle.Event.ON_CREATE) {
                        handleRacePromoBanner()
                    }
                }
        )
    }

    // region Companion

    companion object {
        private const val TAG = "RacePromoFeedDiscoverBannerManager"

        fun create(
            fragment: BaseFragment,
            fragmentManager: FragmentManager,
            activity: Activity,
            @IdRes container: Int
        ): RacePromoFeedDiscoverBannerManager {
            return RacePromoFeedDiscoverBannerManager(
                fragment,
                fragmentManager,
                FeedRaceDiscoveryProvider.create(activity),
                RacePromoFeedBannerFragmentWrapper.create(fragmentManager, container),
                RaceDiscoveryNavigator.create(
                    activity,
                    VirtualRaceFactory.provider(activity.applicationContext)
                ),
                RaceDiscoveryEventLoggerFactory(),
                RaceDiscoveryValidatorFactory(activity.applicationContext)
            )
        }
    }

    // endregion

    // region RacePromoDiscoverFeedBannerManagerType

    override fun getEvents(): Observable<RacePromoFeedBannerManagerEvent> = bannerManagerEventRelay

    /**
     * clear() disposes the current subscriptions but leaves the composite usable. Anything added
     * later, such as a new banner attach, is tracked and subscribed normally.
     */
    override fun dispose() =
        disposables.clear()

    // endregion

    // region Methods

    fun showIfRequired(): Completable =
        raceDiscoveryProvider
            .availableRaceDiscovery()
            .observeOn(AndroidSchedulers.mainThread())
            .filter(this::isRequiredToShowBannerForRaceDiscovery)
            .flatMapCompletable { discovery ->
                Completable.fromAction {
                    // observeOn puts this on the main thread, which fragment transactions need. If
                    // it throws, doOnComplete is skipped and no view is logged.
                    racePromoFeedBannerFragmentWrapper
                        .addBannerToContainer(discovery)
                }.doOnComplete {
                    // The view is logged only after the banner was added. A discovery rejected by
                    // the filter completes with neither an add nor a log.
                    getRaceDiscoveryLogger(discovery).logView()
                }
            }

    // endregion

    // region Helpers

    private fun handleRacePromoBanner() {
        // A host fragment that is no longer added has no valid container, so the lookup is skipped
        // entirely.
        if (!isFragmentValid()) {
            return
        }

        // The disposable is registered on subscribe, so dispose() can cancel a lookup that is
        // still pending. Errors are only logged and never reach the feed.
        showIfRequired()
            .doOnSubscribe { disposables.add(it) }
            .subscribe(
                RxUtils.LogErrorObserver<Any>(
                    "RacePromoFeedBannerFragment",
                    "Error in handleRacePromoBanner"
                )
            )
    }

    private fun isFragmentValid() =
        fragment.isAdded

    /**
     * Used as the filter predicate, so the validator picked for the discovery's type alone decides
     * whether anything is shown.
     */
    private fun isRequiredToShowBannerForRaceDiscovery(discovery: RaceDiscovery) =
        getRaceDiscoveryValidator(discovery).isValidToShowForRace(discovery)

    /**
     * Maps banner-fragment events to actions. Only AnimateEntrance and BannerClosed produce relay
     * events; a click navigates instead.
     */
    private fun processBannerEvent(bannerEvent: RaceDiscoveryFeedBannerFragmentEvent) {
        when (bannerEvent) {
            is RaceDiscoveryFeedBannerFragmentEvent.AnimateEntrance -> {
                bannerManagerEventRelay.accept(
                    RacePromoFeedBannerManagerEvent.AnimateBannerEntrance
                )
            }
            is RaceDiscoveryFeedBannerFragmentEvent.BannerClicked -> {
                goToRegister(bannerEvent.raceDiscovery)
            }
            is RaceDiscoveryFeedBannerFragmentEvent.BannerClosed -> {
                close(bannerEvent.raceDiscovery)
            }
        }
    }

    private fun goToRegister(discovery: RaceDiscovery) {
        getRaceDiscoveryLogger(discovery).logRegister()
        // Marks the discovery dismissed before navigating, just as close() does. Either way, the
        // validator is told the user has acted on this banner.
        getRaceDiscoveryValidator(discovery).dismissed()

        raceDiscoveryNavigator.handleBannerNavigation(discovery)
    }

    private fun close(discovery: RaceDiscovery) {
        getRaceDiscoveryLogger(discovery).logClose()
        getRaceDiscoveryValidator(discovery).dismissed()

        // No fragment is removed here; the feed only receives an exit-animation event to act on.
        bannerManagerEventRelay.accept(
            RacePromoFeedBannerManagerEvent.AnimateBannerExit
        )
    }

    /**
     * A RacePromo gets a FEED_PROMO logger and any other discovery type gets DEFAULT_NONE. A new
     * logger is created on every call, so nothing is cached between events.
     */
    private fun getRaceDiscoveryLogger(discovery: RaceDiscovery) =
        when (discovery) {
            is RacePromo -> {
                raceDiscoveryEventLoggerFactory.create(RaceDiscoveryMode.FEED_PROMO)
            }
            else -> {
                raceDiscoveryEventLoggerFactory.create(RaceDiscoveryMode.DEFAULT_NONE)
            }
        }

    /**
     * Uses the same type rule as getRaceDiscoveryLogger, so for any discovery the logger and the
     * validator are created with the same mode.
     */
    private fun getRaceDiscoveryValidator(discovery: RaceDiscovery) =
        when (discovery) {
            is RacePromo -> {
                raceDiscoveryValidatorFactory.create(RaceDiscoveryMode.FEED_PROMO)
            }
            else -> {
                raceDiscoveryValidatorFactory.create(RaceDiscoveryMode.DEFAULT_NONE)
            }
        }

    // endregion
}
