/*
 * Decides whether a start-screen race banner should appear, shows it, and turns taps on it into
 * logging, validator updates, navigation and manager events. When the parent fragment reaches
 * ON_CREATE, showIfRequired fetches the available race discoveries, keeps those the matching
 * validator accepts, inserts a banner through the wrapper and emits ShowBanner. Events from every
 * banner fragment attached to the parent's child fragment manager are routed to
 * processBannerEvent. All subscriptions share one CompositeDisposable, which dispose empties.
 */
package com.ixmevel.callevel.virtualraces.promo.startbanner.base

import android.app.Activity
import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle

import com.ixmevel.callevel.core.util.RxUtils
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.ui.base.BaseFragment
import com.ixmevel.callevel.virtualraces.VirtualRaceFactory
import com.ixmevel.callevel.virtualraces.promo.RaceDiscovery
import com.ixmevel.callevel.virtualraces.promo.RaceDiscoveryEventLogger
import com.ixmevel.callevel.virtualraces.promo.RaceDiscoveryEventLoggerFactory
import com.ixmevel.callevel.virtualraces.promo.RaceDiscoveryEventLoggerFactoryType
import com.ixmevel.callevel.virtualraces.promo.RaceDiscoveryMode
import com.ixmevel.callevel.virtualraces.promo.RaceDiscoveryNavigator
import com.ixmevel.callevel.virtualraces.promo.RaceDiscoveryNavigatorType
import com.ixmevel.callevel.virtualraces.promo.RaceDiscoveryProviderType
import com.ixmevel.callevel.virtualraces.promo.RaceDiscoveryValidator
import com.ixmevel.callevel.virtualraces.promo.RaceDiscoveryValidatorFactory
import com.ixmevel.callevel.virtualraces.promo.RaceDiscoveryValidatorFactoryType
import com.ixmevel.callevel.virtualraces.promo.RacePromo
import com.ixmevel.callevel.virtualraces.promo.RaceReminder
import com.jakewharton.rxrelay2.PublishRelay

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/*
  This is the manager that is responsible for fetching the race discovery model for the banner and displaying it
  if certain conditions are met.
 */
class RaceDiscoveryStartBannerManager(
    private val parentFragment: BaseFragment,
    private val raceDiscoveryStartBannerFragmentWrapper: RaceDiscoveryStartBannerFragmentWrapperType,
    private val raceDiscoveryProvider: RaceDiscoveryProviderType,
    private val raceDiscoveryNavigator: RaceDiscoveryNavigatorType,
    private val raceDiscoveryEventLoggerFactory: RaceDiscoveryEventLoggerFactoryType,
    private val raceDiscoveryValidatorFactory: RaceDiscoveryValidatorFactoryType
) : RaceDiscoveryStartBannerManagerType {

    companion object {
        private const val TAG = "RacePromoDiscoverStartBannerManager"

        /**
         * The wrapper is given the parent's child fragment manager, the same one the init block
         * watches, so the banners it adds are the fragments whose events get routed here.
         */
        fun create(
            activity: Activity,
            parentFragment: BaseFragment,
            containerViewResId: Int
        ): RaceDiscoveryStartBannerManager {
            return RaceDiscoveryStartBannerManager(
                parentFragment,
                RaceDiscoveryStartBannerFragmentWrapper.create(
                    parentFragment.childFragmentManager,
                    containerViewResId
                ),
                StartScreenRaceDiscoveryProvider.create(activity.applicationContext),
                RaceDiscoveryNavigator.create(activity, VirtualRaceFactory.provider(activity.applicationContext)),
                RaceDiscoveryEventLoggerFactory(),
                RaceDiscoveryValidatorFactory(activity.applicationContext)
            )
        }
    }

    /**
     * The when is exhaustive over RacePromo and RaceReminder, so a new RaceDiscovery subtype will
     * not compile until it gets a mode here and in getRaceDiscoveryValidator.
     */
    private fun getRaceDiscoveryLogger(raceDiscovery: RaceDiscovery): RaceDiscoveryEventLogger {
        return when (raceDiscovery) {
            is RacePromo -> raceDiscoveryEventLoggerFactory.create(RaceDiscoveryMode.START_PROMO)
            is RaceReminder -> raceDiscoveryEventLoggerFactory.create(RaceDiscoveryMode.START_REMINDER)
        }
    }

    /**
     * Uses the same mode mapping as the logger, so showing, clicking and closing all update the
     * state for one mode.
     */
    private fun getRaceDiscoveryValidator(raceDiscovery: RaceDiscovery): RaceDiscoveryValidator {
        return when (raceDiscovery) {
            is RacePromo -> raceDiscoveryValidatorFactory.create(RaceDiscoveryMode.START_PROMO)
            is RaceReminder -> raceDiscoveryValidatorFactory.create(RaceDiscoveryMode.START_REMINDER)
        }
    }

    /**
     * Must stay declared above the init block, because property initializers and init run in
     * textual order, and init adds to it.
     */
    private val disposables = CompositeDisposable()

    /**
     *  When the parent fragment is created, the RaceDiscoveryStartBannerFragment
     *  will be shown at the discretion of the manager
     *  Subscriptions and listeners are added to handle events per fragment attached
     */
    init {
        // Passing false limits the callback to fragments held directly by the child fragment
        // manager. Each banner fragment that attaches, including each replacement, gets its own
        // subscription, which is kept until dispose.
        parentFragment.childFragmentManager.registerFragmentLifecycleCallbacks(
            object : FragmentManager.FragmentLifecycleCallbacks() {
                override fun onFragmentAttached(
                    fm: FragmentManager,
                    f: Fragment,
                    context: Context
                ) {
                    super.onFragmentAttached(fm, f, context)
                    if (f is RaceDiscoveryStartBannerFragment) {
                        disposables.add(
                            f.events.subscribe(
                                { processBannerEvent(it) },
                                { e -> LogUtil.e(TAG, e) })
                        )
                    }
                }
            },
            false
        )

        // Only ON_CREATE starts a fetch, and isAdded skips it when the parent is not attached.
        // doOnSubscribe puts the fetch's disposable into the shared composite, so dispose also
        // cancels a fetch still in flight. Errors are only logged.
        disposables.add(parentFragment.lifecycle().subscribe { lifecycleEvent ->
            when (lifecycleEvent) {
                Lifecycle.Event.ON_CREATE -> {
                    if (parentFragment.isAdded) {
                        showIfRequired().doOnSubscribe { disposables.add(it) }.subscribe(
                            RxUtils.LogErrorObserver<Any>(
                                TAG,
                                "Error in showIfRequired()"
                            )
                        )
                    }
                }
                else -> {} // Ignore other lifecycle events
            }
        })
    }

    /*
     Emits the banner show and close events to observers of this manager.
     */
    private val publishSubject: PublishRelay<RaceDiscoverStartBannerManagerEvent> =
        PublishRelay.create<RaceDiscoverStartBannerManagerEvent>()

    private fun isRequiredToShowBannerForRaceDiscovery(raceDiscovery: RaceDiscovery): Boolean {
        return getRaceDiscoveryValidator(raceDiscovery).isValidToShowForRace(raceDiscovery)
    }

    /**
     * The relay keeps no past values and never completes or errors, so a subscriber only sees
     * events emitted after it subscribes.
     */
    override fun getEvents(): Observable<RaceDiscoverStartBannerManagerEvent> {
        return  publishSubject
    }

    /**
     * In order to show the banner, we need the available race discoveries from the raceDiscoveryProvider.
     * They will be filtered to select the ones that can be shown.
     * All the conditions required to determine if a race discovery can be shown need to be met by the
     * RaceDiscoveryValidator
     */
    fun showIfRequired(): Completable {
        // observeOn moves validation and the fragment transaction onto the main thread. Every
        // discovery that passes the filter adds a banner, so two passing discoveries replace one
        // banner with the other, and both are logged as viewed.
        return raceDiscoveryProvider.availableRaceDiscovery()
            .observeOn(AndroidSchedulers.mainThread())
            .filter(this::isRequiredToShowBannerForRaceDiscovery)
            .flatMapCompletable { raceDiscovery ->
                Completable.fromAction {
                    raceDiscoveryStartBannerFragmentWrapper.addBannerToContainer(raceDiscovery)
                    publishSubject.accept(RaceDiscoverStartBannerManagerEvent.ShowBanner)
                }.doOnComplete {
                    // Runs only if the action completed without throwing, so a failed insert
                    // records neither a view nor a shown state in the validator.
                    getRaceDiscoveryLogger(raceDiscovery).logView()
                    getRaceDiscoveryValidator(raceDiscovery).shown()
                }
            }
    }

    /**
     * Observers receive CloseBanner(false) before navigation starts, and the validator marks the
     * discovery dismissed just as closing with the X does.
     */
    private fun handleRacePromoClicked(raceDiscovery: RaceDiscovery) {
        getRaceDiscoveryLogger(raceDiscovery).logRegister()
        getRaceDiscoveryValidator(raceDiscovery).dismissed()
        publishSubject.accept(RaceDiscoverStartBannerManagerEvent.CloseBanner(false))
        raceDiscoveryNavigator.handleBannerNavigation(raceDiscovery)
    }

    /**
     * Unlike a click, this logs a close instead of a registration, emits CloseBanner(true) and
     * does not navigate.
     */
    private fun handleCloseBanner(raceDiscovery: RaceDiscovery) {
        getRaceDiscoveryLogger(raceDiscovery).logClose()
        getRaceDiscoveryValidator(raceDiscovery).dismissed()
        publishSubject.accept(RaceDiscoverStartBannerManagerEvent.CloseBanner(true))
    }

    private fun processBannerEvent(event: RaceDiscoveryStartBannerFragmentEvent) {
        when (event) {
            is RaceDiscoveryStartBannerFragmentEvent.BannerClicked -> handleRacePromoClicked(event.raceDiscovery)
            is RaceDiscoveryStartBannerFragmentEvent.BannerClosed -> handleCloseBanner(event.raceDiscovery)
        }
    }

    /**
     * clear disposes the banner event subscriptions, the lifecycle subscription and any in-flight
     * fetch, but leaves the composite usable for later additions.
     */
    override fun dispose() {
        disposables.clear()
    }
}
