/*
 * Coordinates which post-run dialog appears on the activity summary screen, showing at most one at
 * a time in a fixed priority: race discovery modal first, then shoe tracker discovery, then in-app
 * message. The constructor subscribes to each manager's event stream only to log dismissals and
 * displays. It also subscribes to the supplied lifecycle stream, which drives the flow: every
 * ON_RESUME calls handleDialogs, and ON_DESTROY releases two of the managers and clears every
 * subscription. All subscriptions share one CompositeDisposable. Dialogs are considered only for a
 * newly completed trip and only when none of the three managers reports a visible dialog.
 */
package com.ixmevel.callevel.trips.tripSummary

import android.app.Activity

import androidx.lifecycle.Lifecycle

import com.ixmevel.callevel.ui.base.BaseActivity
import com.ixmevel.callevel.core.util.RxUtils
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.marketing.messaging.InAppMessageContext
import com.ixmevel.callevel.marketing.messaging.InAppMessageManager
import com.ixmevel.callevel.marketing.messaging.InAppMessageManagerEvent
import com.ixmevel.callevel.marketing.messaging.InAppMessageManagerType
import com.ixmevel.callevel.shoes.presentation.discover.DiscoverShoeTrackerManager
import com.ixmevel.callevel.shoes.presentation.discover.DiscoverShoeTrackerManagerEvent
import com.ixmevel.callevel.shoes.presentation.discover.DiscoverShoeTrackerManagerType
import com.ixmevel.callevel.virtualraces.promo.modal.base.RaceDiscoveryModalManager
import com.ixmevel.callevel.virtualraces.promo.modal.base.RaceDiscoveryModalManagerEvent
import com.ixmevel.callevel.virtualraces.promo.modal.base.RaceDiscoveryModalManagerType

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

import org.json.JSONException

class ActivitySummaryDialogsManager(activity: Activity,
                                    lifecycle: Observable<Lifecycle.Event>,
                                    private val newlyCompletedTrip: Boolean,
                                    private val raceDiscoveryModalManager: RaceDiscoveryModalManagerType,
                                    private val discoverShoeTrackerManager: DiscoverShoeTrackerManagerType,
                                    private val inAppMessageManager: InAppMessageManagerType) {
    /**
     * Holds every subscription made by this class, including the one added on each resume; it is
     * cleared on ON_DESTROY.
     */
    private val compositeDisposable = CompositeDisposable()

    init {
        PublishSubject.create<Any>()

        // Only the Finished event of the race modal is logged; other event types are filtered out.
        compositeDisposable.add(
                raceDiscoveryModalManager.getEvents()
                        .filter { event -> event is RaceDiscoveryModalManagerEvent.Finished }
                        .subscribe(
                                { LogUtil.d(TAG, "Race Promo Discover Modal dismissed") },
                                { LogUtil.e("StartScreenDialogsManager", "Error with RacePromoDiscoverModalManagerEvent", it) }
                        )
        )

        compositeDisposable.add(
                discoverShoeTrackerManager.getEvents()
                        .filter { event -> event is DiscoverShoeTrackerManagerEvent.Finished }
                        .subscribe(
                                { LogUtil.d(TAG, "Discover Shoe Tracker dismissed") },
                                { LogUtil.e("StartScreenDialogsManager", "Error with DiscoverShoeTrackerManagerEvent", it) }
                        )
        )

        // Every in-app message event goes to processInAppMessageManagerEvent, which logs Displayed
        // and Dismissed and ignores anything else.
        compositeDisposable.add(
                inAppMessageManager.getEvents()
                        .subscribe(
                                { processInAppMessageManagerEvent(it) },
                                { LogUtil.e("StartScreenDialogsManager", "Error with InterstitialEvent", it) }
                        )
        )

        // The lifecycle stream drives dialog handling, so the dialogs are checked again each time
        // the screen comes back to the foreground.
        compositeDisposable.add(lifecycle.subscribe { event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    handleDialogs()
                }

                Lifecycle.Event.ON_DESTROY -> {
                    discoverShoeTrackerManager.dispose()
                    inAppMessageManager.dispose()
                    // Clearing also disposes this lifecycle subscription, so no event after
                    // ON_DESTROY reaches this manager.
                    compositeDisposable.clear()
                }

                else -> { }
            }
        })
    }

    companion object {
        private const val TAG = "ActivitySummaryDialogsManager"

        /**
         * Builds the three managers from the activity: the shoe tracker uses the POST_RUN view and
         * the given source, and the in-app manager uses the POST_RUN context.
         */
        @JvmStatic
        fun create(activity: BaseActivity, lifecycle: Observable<Lifecycle.Event>,
                   newlyCompletedTrip: Boolean, source: String) : ActivitySummaryDialogsManager {
            val context = activity.applicationContext
            val fragmentmanager = activity.supportFragmentManager
            val raceDiscoveryModalManager = RaceDiscoveryModalManager.create(activity)

            val discoverShoeTrackerManager = DiscoverShoeTrackerManager.create(activity,
                fragmentmanager,
                DiscoverShoeTrackerManager.VIEW.POST_RUN,
                source)
            val inAppMessageManager = InAppMessageManager.create(InAppMessageContext.POST_RUN)

            return ActivitySummaryDialogsManager(activity, lifecycle, newlyCompletedTrip, raceDiscoveryModalManager, discoverShoeTrackerManager, inAppMessageManager)
        }
    }

    /**
     * Displays the Race Promo Discover Modal (RPDM) if required.
     * If the RPDM is not required, then let other dialogs show if required.
     */
    fun handleDialogs() {
        // Both checks run again on each resume, so a trip that is not newly completed never shows
        // any of these dialogs, and a dialog that is already visible blocks a second one.
        if (newlyCompletedTrip && noDialogsAlreadyVisible()) {
            // The subscription joins the shared composite, so ON_DESTROY stops a check that is
            // still running; results are observed on the main thread, so any dialog is shown on
            // the UI thread.
            compositeDisposable.add(raceDiscoveryModalManager.isRequiredToShowDialog()
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMapCompletable { showDialog: Boolean ->
                        if (showDialog) {
                            raceDiscoveryModalManager.showIfRequired()
                        } else {
                            // Wrapping the fallback in fromAction sends any exception it throws,
                            // such as a JSONException, to the error callback below.
                            Completable.fromAction {
                                handleDialogsAfterRacePromo()
                            }
                        }
                    }
                    .subscribe({ }, { LogUtil.e(TAG, "Error in handleDialogs", it) }))
        }
    }

    /**
     * If the activity summary dialogs have not already been handled by the [raceDiscoveryModalManager],
     * then show the next highest priority dialog if required.
     */
    @Throws(JSONException::class)
    private fun handleDialogsAfterRacePromo() {
        // The conditions are checked again because this runs after the asynchronous race check,
        // and another dialog may have appeared in the meantime.
        if (newlyCompletedTrip && noDialogsAlreadyVisible()) {
            // The shoe tracker takes priority; the in-app message is tried only when the tracker
            // is not required, so at most one of the two is shown.
            if (discoverShoeTrackerManager.isRequiredToShowDialog()) {
                discoverShoeTrackerManager.showIfRequired()
            } else if (inAppMessageManager.isRequiredToShowInAppMessage()) {
                inAppMessageManager.showIfRequired()
            }
        }
    }

    /**
     * True only when none of the three managers reports a visible dialog.
     */
    private fun noDialogsAlreadyVisible() =
        !raceDiscoveryModalManager.isDialogVisible() && !discoverShoeTrackerManager.isDialogVisible() && !inAppMessageManager.isDialogVisible()

    private fun processInAppMessageManagerEvent(event: InAppMessageManagerEvent) {
        if (event == InAppMessageManagerEvent.Displayed) {
            LogUtil.d("StartScreenDialogsManager", "In-app message is visible")
        } else if (event == InAppMessageManagerEvent.Dismissed) {
            LogUtil.d("StartScreenDialogsManager", "In-app message has been dismissed")
        }
    }
}
