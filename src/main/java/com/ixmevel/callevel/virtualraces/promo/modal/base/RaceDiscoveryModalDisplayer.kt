/*
 * Decides whether the race discovery modal should appear and reacts to its buttons. buildDialog
 * asks the provider for a discovery and gates it on validTrip, on the dialog not already being
 * visible and on the validator, yielding Show with arguments or DoNotShow. show displays the
 * dialog, then reads the discovery back from those arguments to log the view and mark it shown.
 * Register and close dismiss the dialog and push a Dismissed event onto the inherited
 * publishSubject, while learn more only navigates. Loggers and validators are picked per call by
 * whether the discovery is a RacePromo.
 */
package com.ixmevel.callevel.virtualraces.promo.modal.base

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import com.ixmevel.callevel.core.util.RxUtils
import com.ixmevel.callevel.modals.modal.BaseModalDisplayer
import com.ixmevel.callevel.ui.modals.ModalDismissActionMode
import com.ixmevel.callevel.ui.modals.ModalDisplayer
import com.ixmevel.callevel.ui.modals.ModalEvent
import com.ixmevel.callevel.ui.modals.ModalType
import com.ixmevel.callevel.ui.base.BaseActivity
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
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Displays the race discovery modal and handles its register, learn more and close actions.
 */
class RaceDiscoveryModalDisplayer(
    fragmentManager: FragmentManager,
    lifecycleObserver: Observable<Lifecycle.Event>,
    private val raceDiscoveryProvider: RaceDiscoveryProviderType,
    private val raceDiscoveryNavigator: RaceDiscoveryNavigatorType,
    private val raceDiscoveryEventLoggerFactory: RaceDiscoveryEventLoggerFactoryType,
    private val raceDiscoveryValidatorFactory: RaceDiscoveryValidatorFactoryType,
    private val raceDiscoveryModalHandler: RaceDiscoveryModalDialogFragmentDisplayer,
    private val validTrip: Boolean,
    override val type: ModalType = ModalType.RACE_DISCOVERY
) : BaseModalDisplayer(fragmentManager, lifecycleObserver, type) {

    companion object {
        /**
         * Passed to the error observers of the dismiss chains so that failures are logged under
         * this tag.
         */
        private const val TAG = "RacePromoDiscoverModalManager"

        /**
         * Factory method for creating a RaceDiscoveryModalDisplayer for the given activity.
         */
        fun newInstance(activity: BaseActivity, validTrip: Boolean): RaceDiscoveryModalDisplayer {
            val appContext = activity.applicationContext
            val fragmentManager = activity.supportFragmentManager
            val lifecycleObserver = activity.lifecycle()

            // The discovery source is always the post-activity provider here; other sources must
            // be passed through the constructor.
            val postActivityRaceDiscoveryProvider = PostActivityRaceDiscoveryProvider.create(appContext)
            val raceDiscoveryNavigator = RaceDiscoveryNavigator.create(
                activity,
                VirtualRaceFactory.provider(activity.applicationContext)
            )
            val raceDiscoveryEventLoggerFactory = RaceDiscoveryEventLoggerFactory()
            val raceDiscoveryValidatorFactory = RaceDiscoveryValidatorFactory(appContext)
            // The handler shares the base class's fragment manager, so its visibility check, show
            // and dismiss all act on the same back stack.
            val raceDiscoveryModalHandler = RaceDiscoveryModalDialogFragmentDisplayerImpl.newInstance(fragmentManager)

            return RaceDiscoveryModalDisplayer(
                fragmentManager,
                lifecycleObserver,
                postActivityRaceDiscoveryProvider,
                raceDiscoveryNavigator,
                raceDiscoveryEventLoggerFactory,
                raceDiscoveryValidatorFactory,
                raceDiscoveryModalHandler,
                validTrip
            )
        }
    }

    override fun buildDialog(): Single<ModalDisplayer.BuildResult> {
        // Flow: fetch a discovery, decide whether it may be shown, then build arguments only if it
        // may.
        return raceDiscoveryProvider.availableRaceDiscovery()
            .flatMap { raceDiscovery ->
                this.isRequiredToShowDialogForRacePromo(raceDiscovery)
                    .flatMap { validToShow ->
                        if (validToShow) {
                            // Because this runs inside flatMap, an exception from building
                            // arguments becomes a stream error and ends in onErrorReturn.
                            raceDiscoveryModalHandler.buildArguments(raceDiscovery).map { args ->
                                ModalDisplayer.BuildResult.Show(
                                    ModalType.RACE_DISCOVERY,
                                    args
                                )
                            }
                        } else {
                            Single.just(ModalDisplayer.BuildResult.DoNotShow)
                        }
                    }
            }
            .onErrorReturn {
                // Any failure, from the provider, the visibility check, the validator or argument
                // building, ends as DoNotShow instead of an error.
                ModalDisplayer.BuildResult.DoNotShow
            }
    }

    override fun processCustomDialogEvent(event: ModalEvent.CustomModalEvent) {
        // Custom events of any other type are ignored.
        if (event is RaceDiscoveryModalEvent) {
            when (event) {
                is RaceDiscoveryModalEvent.RegisterCtaClicked -> {
                    goToRegister(event.raceDiscovery)
                }
                is RaceDiscoveryModalEvent.LearnMoreCtaClicked -> {
                    goToLearnMore(event.raceDiscovery)
                }
                is RaceDiscoveryModalEvent.Close -> {
                    close(event.raceDiscovery)
                }
            }
        }
    }

    private fun goToRegister(raceDiscovery: RaceDiscovery) {
        // The doOnComplete callbacks run in the order added, so the Dismissed event with
        // STOP_FULLY is published before logging and navigation.
        raceDiscoveryModalHandler.dismiss()
            .doOnComplete { publishSubject.onNext(ModalEvent.Dismissed(ModalDismissActionMode.STOP_FULLY)) }
            .doOnComplete {
                getRaceDiscoveryLogger(raceDiscovery).logRegister()
                // Requires a RacePromo; any other RaceDiscovery makes the cast throw, and inside
                // doOnComplete that failure reaches the LogErrorObserver.
                raceDiscoveryNavigator.goToRegister(raceDiscovery as RacePromo)
            }
            .subscribe(RxUtils.LogErrorObserver<Any>(TAG, "Error in goToRegister"))
    }

    private fun goToLearnMore(raceDiscovery: RaceDiscovery) {
        // Learn more neither dismisses the dialog nor publishes an event, so the modal stays open
        // behind the navigation.
        getRaceDiscoveryLogger(raceDiscovery).logLearnMore()
        // This cast runs outside any Rx chain, so a non-RacePromo discovery throws straight to
        // processCustomDialogEvent's caller.
        raceDiscoveryNavigator.goToLearnMore(raceDiscovery as RacePromo)
    }

    private fun close(raceDiscovery: RaceDiscovery) {
        // Unlike register, closing publishes CONTINUE_WITH_NEXT, and it logs the close only after
        // the dismiss has completed.
        raceDiscoveryModalHandler.dismiss()
            .doOnComplete { publishSubject.onNext(ModalEvent.Dismissed(ModalDismissActionMode.CONTINUE_WITH_NEXT)) }
            .doOnComplete { getRaceDiscoveryLogger(raceDiscovery).logClose() }
            .subscribe(RxUtils.LogErrorObserver<Any>(TAG, "Error in close"))
    }

    override fun show(arguments: Bundle): Completable {
        // andThen makes the view logging and the validator's shown() wait for the show to
        // complete, so a failed show records neither.
        return raceDiscoveryModalHandler.show(arguments)
            .andThen(raceDiscoveryModalHandler.getRaceDiscovery(arguments).doOnSuccess { raceDiscovery ->
                getRaceDiscoveryLogger(raceDiscovery).logView()
                // Marking the discovery as shown happens here, after display, not in buildDialog.
                getRaceDiscoveryValidator(raceDiscovery).shown()
            }.ignoreElement())
    }

    private fun isRequiredToShowDialogForRacePromo(raceDiscovery: RaceDiscovery): Single<Boolean> {
        return raceDiscoveryModalHandler.isDialogVisible().map { dialogVisible ->
            if (validTrip && !dialogVisible) {
                getRaceDiscoveryValidator(raceDiscovery).isValidToShowForRace(raceDiscovery)
            } else {
                false
            }
        }
    }

    private fun getRaceDiscoveryLogger(raceDiscovery: RaceDiscovery): RaceDiscoveryEventLogger {
        // A RacePromo gets a POST_ACTIVITY_PROMO logger and anything else gets DEFAULT_NONE. The
        // factory is asked again on every call.
        return when (raceDiscovery) {
            is RacePromo -> raceDiscoveryEventLoggerFactory.create(
                RaceDiscoveryMode.POST_ACTIVITY_PROMO)
            else -> raceDiscoveryEventLoggerFactory.create(RaceDiscoveryMode.DEFAULT_NONE)
        }
    }

    private fun getRaceDiscoveryValidator(raceDiscovery: RaceDiscovery): RaceDiscoveryValidator {
        // The same RacePromo test as the logger picks the validator mode, so the logging and
        // validation for a discovery always use the same mode.
        return when (raceDiscovery) {
            is RacePromo -> raceDiscoveryValidatorFactory.create(
                RaceDiscoveryMode.POST_ACTIVITY_PROMO)
            else -> raceDiscoveryValidatorFactory.create(RaceDiscoveryMode.DEFAULT_NONE)
        }
    }
}
