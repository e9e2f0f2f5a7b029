/*
 * Decides whether to show the discover-shoe-tracker modal, shows it, and handles its buttons, as
 * one modal among those the base manager runs. buildDialog checks the modalsEnabled flag first. It
 * then assigns the A/B test and checks both group and variant, mapping any error to DoNotShow.
 * show delegates to the handler and records exposure once showing completes. A GoToShoeTracker
 * event records conversion and opens the tracker after dismissal; NotNow and Close only dismiss.
 * The handler is used directly for show and dismiss, and modalDialogHandler wraps it for the base
 * class, adding a visibility check against the fragment manager.
 */
package com.ixmevel.callevel.shoes.presentation.discover

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import com.ixmevel.callevel.abtesting.ABTestEventLoggerFactory
import com.ixmevel.callevel.core.remoteValue.RemoteValueFactory
import com.ixmevel.callevel.core.util.RxUtils
import com.ixmevel.callevel.modals.modal.BaseModalManager
import com.ixmevel.callevel.modals.modal.BuildModalResult
import com.ixmevel.callevel.modals.modal.ModalDialogHandler
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.shoes.ShoeTrackerConstants
import com.ixmevel.callevel.shoes.presentation.ShoeTrackerActivity
import com.ixmevel.callevel.shoetracker.ShoeTrackerModule
import com.ixmevel.callevel.ui.base.BaseActivity
import com.ixmevel.callevel.ui.modals.ModalDismissActionMode
import com.ixmevel.callevel.ui.modals.ModalEvent
import com.ixmevel.callevel.ui.modals.ModalType
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

/**
 * The trip summary's discover-shoe-tracker modal: shown after a trip to a user that the A/B test
 * puts in its post-run group; its add shoes button opens the shoe tracker for that trip.
 */
class DiscoverShoeTrackerManager(
    fragmentManager: FragmentManager,
    lifecycleObserver: Observable<Lifecycle.Event>,
    private val modalHandler: DiscoverShoeTrackerModalDialogHandler,
    private val abTest: DiscoverShoeTrackerABTest,
    private val context: Context,
    private val tripId: String?,
    private val modalsEnabled: Boolean
) : BaseModalManager(fragmentManager, lifecycleObserver, modalDialogHandler(fragmentManager, modalHandler)) {

    override fun getType(): ModalType = ModalType.DISCOVER_SHOE_TRACKER

    override fun buildDialog(): Single<BuildModalResult> {
        // When modals are disabled, this call returns immediately without running the A/B
        // assignment.
        if (!modalsEnabled) return Single.just(BuildModalResult.DoNotShow)
        return abTest.assignABTest()
            .andThen(Single.fromCallable<BuildModalResult> {
                if (abTest.isUserInTestGroup() && abTest.isPostRunVariant()) {
                    BuildModalResult.Show(ModalType.DISCOVER_SHOE_TRACKER, Bundle())
                } else {
                    BuildModalResult.DoNotShow
                }
            })
            .onErrorReturn { BuildModalResult.DoNotShow }
    }

    override fun show(modalArguments: Bundle): Completable =
        modalHandler.show(modalArguments).doOnComplete { abTest.exposed() }

    override fun processCustomDialogEvent(event: ModalEvent.CustomModalEvent) {
        // Custom events of other types reach this method too and are ignored.
        if (event !is DiscoverShoeTrackerModalEvent) return
        when (event) {
            is DiscoverShoeTrackerModalEvent.GoToShoeTracker -> {
                // Conversion is recorded before the dismiss starts, whether or not the dismiss
                // succeeds.
                abTest.converted()
                // The Dismissed event carries STOP_FULLY here, whereas NotNow and Close use
                // CONTINUE_WITH_NEXT. The tracker is started only after the dismiss completes.
                dismiss(ModalDismissActionMode.STOP_FULLY) {
                    // newInstance passes the activity itself as this context, not the application
                    // context.
                    context.startActivity(
                        ShoeTrackerActivity.callingIntent(
                            context, ShoeTrackerConstants.ShoeTrackerStartedFrom.ACTIVITY_SUMMARY, null, tripId
                        )
                    )
                }
            }
            is DiscoverShoeTrackerModalEvent.NotNow, is DiscoverShoeTrackerModalEvent.Close ->
                dismiss(ModalDismissActionMode.CONTINUE_WITH_NEXT) {}
        }
    }

    private fun dismiss(mode: ModalDismissActionMode, then: () -> Unit) {
        // Both actions run only when the handler's dismiss completes, in this order: the Dismissed
        // event on the base class's subject, then the follow-up action. On error, the observer
        // logs it and neither action runs.
        modalHandler.dismiss()
            .doOnComplete { publishSubject.onNext(ModalEvent.Dismissed(mode)) }
            .doOnComplete { then() }
            .subscribe(RxUtils.LogErrorObserver<Any>(TAG_LOG, "Error dismissing the discover shoe tracker modal"))
    }

    companion object {
        private const val TAG_LOG = "DiscoverShoeTrackerManager"

        /** The modal handler as the base manager needs it, to find the modal among the screen's dialogs. */
        private fun modalDialogHandler(
            fragmentManager: FragmentManager,
            handler: DiscoverShoeTrackerModalDialogHandler
        ): ModalDialogHandler = object : ModalDialogHandler {
            override fun getType(): ModalType = handler.type
            override fun dismiss(): Completable = handler.dismiss()
            // The fragment manager is queried each time the Single is subscribed, not when the
            // handler is built.
            override fun isDialogVisible(): Single<Boolean> =
                Single.fromCallable { DiscoverShoeTrackerModalDialogFragment.isDialogVisible(fragmentManager) }
            override fun show(arguments: Bundle): Completable = handler.show(arguments)
        }

        fun newInstance(activity: BaseActivity, tripId: String?, modalsEnabled: Boolean): DiscoverShoeTrackerManager {
            // The A/B test's dependencies get the application context, while the activity is kept
            // as the manager's context for starting the tracker.
            val context = activity.applicationContext
            val fragmentManager = activity.supportFragmentManager
            return DiscoverShoeTrackerManager(
                fragmentManager,
                activity.lifecycle(),
                DiscoverShoeTrackerDialogFragmentWrapper.create(fragmentManager),
                DiscoverShoeTrackerABTest(
                    RemoteValueFactory.getRemoteValueProvider(),
                    ABTestEventLoggerFactory.getEventLogger(context),
                    UserSettingsFactory.getInstance(context),
                    ShoeTrackerModule.getShoesRepository(context)
                ),
                activity,
                tripId,
                modalsEnabled
            )
        }
    }
}
