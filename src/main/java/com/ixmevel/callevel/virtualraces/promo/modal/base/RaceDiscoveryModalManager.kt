/*
 * Decides whether to show a race discovery modal after an activity, shows it, and reacts to the
 * dialog's buttons. buildDialog gets the available discovery from the provider, checks visibility,
 * the trip flag and a validator, then has the handler build the dialog arguments. show displays
 * the dialog, reads the discovery back from those arguments, logs a view and marks it shown.
 * Dialog events are routed to register, learn more or close, and each logs through a logger whose
 * mode comes from whether the discovery is a RacePromo. Register and close first dismiss the
 * dialog and then emit a Dismissed event on the inherited publishSubject.
 */
package com.ixmevel.callevel.virtualraces.promo.modal.base

import android.os.Bundle

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle

import com.ixmevel.callevel.core.util.RxUtils
import com.ixmevel.callevel.modals.modal.BaseModalManager
import com.ixmevel.callevel.modals.modal.BuildModalResult
import com.ixmevel.callevel.ui.modals.ModalDismissActionMode
import com.ixmevel.callevel.ui.modals.ModalEvent
import com.ixmevel.callevel.ui.modals.ModalType
import com.ixmevel.callevel.ui.base.BaseActivity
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

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

/**
 * This class wires together all the different factories and the modal into a single modal manager
 */
class RaceDiscoveryModalManager(
    fragmentManager: FragmentManager,
    lifecycleObserver: Observable<Lifecycle.Event>,
    private val raceDiscoveryProvider: RaceDiscoveryProviderType,
    private val raceDiscoveryNavigator: RaceDiscoveryNavigatorType,
    private val raceDiscoveryEventLoggerFactory: RaceDiscoveryEventLoggerFactoryType,
    private val raceDiscoveryValidatorFactory: RaceDiscoveryValidatorFactoryType,
    private val raceDiscoveryModalHandler: RaceDiscoveryModalDialogHandler,
    private val validTrip: Boolean
) :
    BaseModalManager(fragmentManager, lifecycleObserver, raceDiscoveryModalHandler) {

    companion object {
        /**
         * Builds every collaborator from the one activity. The provider and validator factory get
         * the application context, the navigator gets the activity itself, and the dialog handler
         * uses the same fragment manager that is passed to the base manager.
         */
        fun newInstance(activity: BaseActivity, validTrip: Boolean): RaceDiscoveryModalManager {
            val context = activity.applicationContext
            val fragmentManager = activity.supportFragmentManager

            return RaceDiscoveryModalManager(
                fragmentManager = fragmentManager,
                lifecycleObserver = activity.lifecycle(),
                raceDiscoveryProvider = PostActivityRaceDiscoveryProvider.create(context),
                raceDiscoveryNavigator = RaceDiscoveryNavigator.create(
                    activity = activity,
                    eventProvider = VirtualRaceFactory.provider(activity.applicationContext)
                ),
                raceDiscoveryEventLoggerFactory = RaceDiscoveryEventLoggerFactory(),
                raceDiscoveryValidatorFactory = RaceDiscoveryValidatorFactory(context),
                raceDiscoveryModalHandler = RaceDiscoveryModalDialogFragmentWrapper.newInstance(
                    fragmentManager
                ),
                validTrip = validTrip
            )
        }
    }

    /**
     * The mode comes from the runtime type: a RacePromo uses POST_ACTIVITY_PROMO and any other
     * discovery uses DEFAULT_NONE.
     */
    private fun getRaceDiscoveryValidator(raceDiscovery: RaceDiscovery) =
        if (raceDiscovery is RacePromo) {
            raceDiscoveryValidatorFactory.create(RaceDiscoveryMode.POST_ACTIVITY_PROMO)
        } else {
            raceDiscoveryValidatorFactory.create(RaceDiscoveryMode.DEFAULT_NONE)
        }

    /**
     * Uses the same type-to-mode mapping as the validator, so logging and validation for a given
     * discovery always share one mode.
     */
    private fun getRaceDiscoveryLogger(raceDiscovery: RaceDiscovery) =
        if (raceDiscovery is RacePromo) {
            raceDiscoveryEventLoggerFactory.create(RaceDiscoveryMode.POST_ACTIVITY_PROMO)
        } else {
            raceDiscoveryEventLoggerFactory.create(RaceDiscoveryMode.DEFAULT_NONE)
        }

    /**
     * Unlike register and close, this path does not dismiss the dialog or emit any event. The cast
     * requires the discovery to be a RacePromo.
     */
    private fun goToLearnMore(raceDiscovery: RaceDiscovery) {
        getRaceDiscoveryLogger(raceDiscovery).logLearnMore()
        raceDiscoveryNavigator.goToLearnMore(raceDiscovery as RacePromo)
    }

    private fun goToRegister(raceDiscovery: RaceDiscovery) {
        // The dismiss Completable is subscribed here. Its doOnComplete callbacks run in order, so
        // the STOP_FULLY Dismissed event is published before the register log and the navigation.
        // If dismiss fails, neither callback runs and the error is only logged.
        raceDiscoveryModalHandler.dismiss()
            .doOnComplete {
                publishSubject.onNext(
                    ModalEvent.Dismissed(ModalDismissActionMode.STOP_FULLY)
                )
            }
            .doOnComplete {
                getRaceDiscoveryLogger(raceDiscovery).logRegister()
                raceDiscoveryNavigator.goToRegister(raceDiscovery as RacePromo)
            }
            .subscribe(
                RxUtils.LogErrorObserver<Any>(
                    "RacePromoDiscoverModalManager",
                    "Error in goToRegister"
                )
            )
    }

    private fun close(raceDiscovery: RaceDiscovery) {
        // Works like goToRegister but emits CONTINUE_WITH_NEXT instead of STOP_FULLY, logs a close
        // and does not navigate.
        raceDiscoveryModalHandler.dismiss()
            .doOnComplete {
                publishSubject.onNext(
                    ModalEvent.Dismissed(ModalDismissActionMode.CONTINUE_WITH_NEXT)
                )
            }
            .doOnComplete {
                getRaceDiscoveryLogger(raceDiscovery).logClose()
            }
            .subscribe(
                RxUtils.LogErrorObserver<Any>(
                    "RacePromoDiscoverModalManager",
                    "Error in close"
                )
            )
    }

    /**
     * Returns true only when the dialog is not already visible, validTrip is set and the mode's
     * validator accepts the discovery. For example, visible=false, validTrip=true and
     * validator=true give true. Because && short-circuits, the validator is not consulted when the
     * dialog is visible or the trip is invalid.
     */
    private fun isRequiredToShowDialogForRacePromo(raceDiscovery: RaceDiscovery): Single<Boolean> =
        raceDiscoveryModalHandler.isDialogVisible()
            .map {
                !it &&
                        validTrip &&
                        getRaceDiscoveryValidator(raceDiscovery).isValidToShowForRace(
                            raceDiscovery
                        )
            }

    override fun getType() = ModalType.RACE_DISCOVERY

    /**
     * onErrorReturn turns any failure into DoNotShow. This covers the provider, the visibility
     * check, the validator and argument building.
     */
    override fun buildDialog(): Single<BuildModalResult> {
        return raceDiscoveryProvider.availableRaceDiscovery()
            .flatMap { raceDiscovery ->
                isRequiredToShowDialogForRacePromo(raceDiscovery)
                    .flatMap { showDialog ->
                        if (showDialog) {
                            raceDiscoveryModalHandler.buildArguments(raceDiscovery)
                                .map { arguments ->
                                    BuildModalResult.Show(ModalType.RACE_DISCOVERY, arguments)
                                }
                        } else {
                            Single.just(BuildModalResult.DoNotShow)
                        }
                    }
            }
            .onErrorReturn { BuildModalResult.DoNotShow }
    }

    override fun processCustomDialogEvent(event: ModalEvent.CustomModalEvent) {
        // Custom events from other modals are ignored here.
        if (event !is RaceDiscoveryModalEvent)
            return
        when (event) {
            is RaceDiscoveryModalEvent.RegisterCtaClicked -> {
                goToRegister(raceDiscovery = event.raceDiscovery)
            }
            is RaceDiscoveryModalEvent.LearnMoreCtaClicked -> {
                goToLearnMore(raceDiscovery = event.raceDiscovery)
            }
            is RaceDiscoveryModalEvent.Close -> {
                close(raceDiscovery = event.raceDiscovery)
            }
        }
    }

    /**
     * The discovery is read back from the same bundle that buildArguments produced. The view is
     * logged and shown() is recorded only after the handler's show completes without error.
     */
    override fun show(arguments: Bundle): Completable {
        return raceDiscoveryModalHandler.show(arguments)
            .andThen(raceDiscoveryModalHandler.getRaceDiscovery(arguments))
            .doOnSuccess { raceDiscovery ->
                getRaceDiscoveryLogger(raceDiscovery).logView()
                // Record that the modal was shown
                getRaceDiscoveryValidator(raceDiscovery).shown()
            }
            .ignoreElement()
    }
}
