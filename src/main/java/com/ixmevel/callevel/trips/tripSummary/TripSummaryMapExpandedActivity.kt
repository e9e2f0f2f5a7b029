/*
 * Shows a trip's GPS route on a full-screen map and offers a Fix GPS action that opens an editor
 * for the trip. onCreate reads the trip id, UUID and fix flag from the intent, hands a
 * BehaviorSubject to the view model and pushes the trip key into it. Each mapDataEvent that
 * arrives after the first layout pass reaches loadTripDataWhenMapIsDrawn, which waits for the map
 * and a non-zero view size before drawing the route. A successful edit result pushes the key
 * again. The map wrapper receives the activity's lifecycle calls, and every subscription goes into
 * one CompositeDisposable that is cleared on destroy.
 */
package com.ixmevel.callevel.trips.tripSummary

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.ViewTreeObserver
import android.widget.Toast
import androidx.activity.viewModels
import com.ixmevel.callevel.GenericMapRouteHelper
import com.ixmevel.callevel.core.util.ConnectivityCheckerFactory
import com.ixmevel.callevel.database.managers.TripManager
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.analytics.EventProperty
import com.ixmevel.callevel.logging.analytics.LoggableType
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.maps.MapProvider
import com.ixmevel.callevel.pro.databinding.FragmentTripSummaryExpandedBinding
import com.ixmevel.callevel.trips.R
import com.ixmevel.callevel.trips.maps.MapViewWrapper
import com.ixmevel.callevel.trips.model.TripPoint
import com.ixmevel.callevel.ui.base.BaseActivity
import com.google.common.base.Optional
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject

/**
 * An activity that is the same as the trip summary map except that it expands to fill the screen.
 */
class TripSummaryMapExpandedActivity : BaseActivity() {
    /**
     * Carries (tripID, tripUUID) to the view model; as a BehaviorSubject it replays the latest key
     * to a subscriber that arrives after the key was pushed.
     */
    private val fetchGpsPointsBehaviorSubject = BehaviorSubject.create<Pair<Long, String?>>()
    private var mapViewWrapper: MapViewWrapper? = null
    private val disposables = CompositeDisposable()
    private val viewModel : TripSummaryMapExpandedViewModel by viewModels()
    private var tripUUID: String? = null
    /**
     * Stays -1 when the launching intent has no TRIP_ID extra.
     */
    private var tripID: Long = -1
    /**
     * Read by onPrepareOptionsMenu to decide whether the Fix GPS item is added.
     */
    private var fixGpsAvailable: Boolean = false

    private lateinit var mapRouteHelper: GenericMapRouteHelper

    lateinit var binding: FragmentTripSummaryExpandedBinding

    /**
     * Once a trip's points are loaded, this method loads the map.
     */
    private fun loadTripDataWhenMapIsDrawn(tripPoints: List<TripPoint>, deviceApp: String?) {
        // Null when there is no wrapper, in which case the let below skips the whole load.
        val mapWrapperObservable = mapViewWrapper?.map?.toObservable()
        // Completes at once if the map view already has both dimensions non-zero; otherwise a
        // layout listener waits for such a pass and removes itself so it completes only once.
        // andThen turns completion into a single Unit so it can take part in combineLatest.
        val layoutCompletedObservable = Completable.create { emitter ->
            val mapView = mapViewWrapper?.mapView
            if (mapView != null && mapView.height != 0 && mapView.width != 0) {
                emitter.onComplete()
            } else {
                // A null map view makes the source fail, and that error is only logged by the
                // subscriber's error handler.
                mapView?.let {
                    it.viewTreeObserver.addOnGlobalLayoutListener(object :
                        ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            if (it.height != 0 && it.width != 0) {
                                it.viewTreeObserver.removeOnGlobalLayoutListener(this)
                                emitter.onComplete()
                            }
                        }
                    })
                } ?: emitter.onError(IllegalStateException("Map view is null"))
            }
        }.andThen(Observable.just(Unit))

        mapWrapperObservable?.let {
            // combineLatest emits nothing until both sources have emitted; after the one layout
            // emission, each map emission passes the wrapper through.
            Observable.combineLatest(mapWrapperObservable, layoutCompletedObservable, { wrapper, _ -> wrapper })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe({
                    it?.let { wrapper ->
                        LogUtil.d(TAG, "Initializing map trip points")
                        // Each emission builds a new helper and replaces the previous one;
                        // initWithTrip gets null for its two middle arguments.
                        mapRouteHelper = GenericMapRouteHelper(wrapper, this@TripSummaryMapExpandedActivity).apply {
                            initWithTrip(tripPoints, null, null, deviceApp)
                        }
                    }
                }, {
                    LogUtil.e(TAG,it)
                }).also { disposable ->
                    disposables.add(disposable)
                }
        }
    }

    private fun logClickEditGpsEvent() {
        // With a UUID the click event carries it as LOGGABLE_ID; without one the same event is
        // logged without that property.
        tripUUID?.let { uuid ->
            EventLoggerFactory.getEventLogger().logClickEvent(
                CLICK_EDIT_GPS_EVENT_NAME,
                MAP_PAGE_NAME,
                Optional.of(
                    LoggableType.ACTIVITY_CARDIO),
                Optional.absent(),
                Optional.of(
                    hashMapOf(
                        EventProperty.CLICKED_THING to CLICKED_THING,
                        EventProperty.CLICK_INTENT to CLICKED_INTENT,
                        EventProperty.LOGGABLE_ID to uuid
                    )
                )
            )
        } ?: EventLoggerFactory.getEventLogger().logClickEvent(
            CLICK_EDIT_GPS_EVENT_NAME,
            MAP_PAGE_NAME,
            Optional.of(
                LoggableType.ACTIVITY_CARDIO),
            Optional.absent(),
            Optional.of(
                hashMapOf(
                    EventProperty.CLICKED_THING to CLICKED_THING,
                    EventProperty.CLICK_INTENT to CLICKED_INTENT
                )
            )
        )
        // Every Fix GPS tap therefore logs two events: the click event above and this external
        // button-press event.
        logFixGpsButtonPress()
    }

    private fun logFixGpsButtonPress() {
        val eventData = ActionEventNameAndProperties.ActivitySummaryButtonPressed("Fix GPS", "Personal")
        EventLoggerFactory.getEventLogger().logEventExternal(eventData.name, eventData.properties)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REFRESH_AFTER_EDIT_GPS_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                // A null result intent or a missing extra counts as true here, whereas onCreate
                // defaults the same extra to false.
                fixGpsAvailable = data?.getBooleanExtra(FIX_GPS_AVAILABLE, true) ?: true
                // Makes the system call onPrepareOptionsMenu again so the menu reflects the new
                // flag.
                invalidateOptionsMenu()
                // Pushes the unchanged key again, which gives the view model a new fetch request
                // after the edit.
                fetchGpsPointsBehaviorSubject.onNext(Pair(tripID, tripUUID))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FragmentTripSummaryExpandedBinding.inflate(layoutInflater)

        setContentView(binding.root)
        // The wrapper has to exist before its onCreate is forwarded; all later map access goes
        // through this nullable field.
        mapViewWrapper = MapProvider.createMap(binding.mapView)
        mapViewWrapper?.onCreate(savedInstanceState)

        // Missing extras leave the defaults: no Fix GPS item, tripID -1 and a null UUID.
        fixGpsAvailable = intent.getBooleanExtra(FIX_GPS_AVAILABLE, false)
        tripID = intent.getLongExtra(TRIP_ID, -1)
        tripUUID = intent.getStringExtra(TRIP_UUID)

        // Unlike the check in loadTripDataWhenMapIsDrawn, this completes on the first layout pass
        // whatever the size; the size is checked later.
        val layoutCompleteObservable = Completable.create { emitter ->
                binding.mapView.viewTreeObserver.addOnGlobalLayoutListener(object :
                    ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        binding.mapView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        emitter.onComplete()
                    }
                })
        }.andThen(Observable.just(Unit))

        // The subject is passed in before the first key is pushed at the end of onCreate.
        viewModel.initialize(TripManager.getInstance(applicationContext), fetchGpsPointsBehaviorSubject)
        // Map data is held back until the first layout has happened; after that, every new
        // mapDataEvent redraws the route.
        Observable.combineLatest(viewModel.mapDataEvent, layoutCompleteObservable, { mapData, _ -> mapData })
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                loadTripDataWhenMapIsDrawn(it.tripPoints, it.deviceApp)
            }, {
                LogUtil.e(TAG,it)
            }).also { disposable ->
                disposables.add(disposable)
            }

        // Starts the first load, for example with (-1, null) when the intent carried no trip
        // extras.
        fetchGpsPointsBehaviorSubject.onNext(Pair(tripID, tripUUID))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes the layout and map subscriptions so their callbacks do not reach the destroyed
        // activity.
        disposables.clear()
        mapViewWrapper?.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()

        mapViewWrapper?.onLowMemory()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            EDITGPS_MENUITEM -> {
                logClickEditGpsEvent()
                // The click is logged before this check, so it is recorded even when the editor is
                // not opened.
                if (ConnectivityCheckerFactory.getConnectivityChecker(applicationContext).hasInternet) {
                    // The request code ties the editor's result back to onActivityResult, which
                    // reloads the points.
                    startActivityForResult(Intent(this, SmoothTripActivity::class.java).apply {
                        putExtra("editTripGpsUuid", tripUUID)
                        putExtra("launchCommentKeyboard", false)
                    }, REFRESH_AFTER_EDIT_GPS_REQUEST)
                } else {
                    LogUtil.d(TAG, "No internet available to fix gps for trip uuid $tripUUID")
                    // Without internet only a sync error toast appears and nothing else changes.
                    Toast.makeText(this, getString(R.string.global_syncErrorMessage), Toast.LENGTH_LONG).show()
                }
                // Returning true marks the Fix GPS item as handled; other items go to the
                // superclass.
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()

        mapViewWrapper?.onPause()
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        super.onPrepareOptionsMenu(menu)
        if (fixGpsAvailable) {
            // SHOW_AS_ACTION_ALWAYS puts the item straight in the app bar instead of the overflow
            // menu.
            menu?.add(Menu.NONE, EDITGPS_MENUITEM, Menu.NONE, R.string.activitySummary_fixGps)
                ?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }
        return true
    }

    override fun onResume() {
        super.onResume()

        mapViewWrapper?.onResume()
    }

    companion object {
        private const val TAG = "TripSummaryMapExpandedActivity"
        /**
         * Matched in onActivityResult to tell the GPS editor's result apart from others.
         */
        private const val REFRESH_AFTER_EDIT_GPS_REQUEST = 135
        private const val EDITGPS_MENUITEM = 2
        private const val MAP_PAGE_NAME = "app.activity.summary.map"
        private const val CLICK_EDIT_GPS_EVENT_NAME = "${MAP_PAGE_NAME}.fix-gps-click"
        private const val CLICKED_THING = "Fix GPS Button"
        private const val CLICKED_INTENT =  "Fix their GPS"
        /**
         * Public so other code can set or read this extra, including in the result intent read by
         * onActivityResult.
         */
        const val FIX_GPS_AVAILABLE = "fixGpsAvailable"
        private const val TRIP_ID = "tripID"
        private const val TRIP_UUID = "tripUUID"

        /**
         * Builds the launch intent for this activity, using the same extra keys that onCreate
         * reads.
         */
        @JvmStatic
        fun newInstance(context: Context, tripID: Long?, tripUUID:String?, fixGpsAvailable: Boolean) =
            Intent(context, TripSummaryMapExpandedActivity::class.java).apply {
                putExtra(TRIP_ID, tripID)
                putExtra(TRIP_UUID, tripUUID)
                putExtra(FIX_GPS_AVAILABLE, fixGpsAvailable)
            }
    }
}
