/*
 * Shows a list of virtual race segments for one external event and opens the race info screen for
 * the segment the view model picks. Lifecycle signals and adapter taps go into viewRelay as
 * VirtualRaceSegmentListViewEvent values. The stream returned by the view model is observed on the
 * main thread and drives the progress bar, the adapter and navigation. onCreate wires the view
 * model before onResume sends OnViewResumed, because a PublishRelay forwards only to observers
 * already subscribed. onDestroy disposes that subscription.
 */
package com.ixmevel.callevel.races.ui.selectsegment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.races.R
import com.ixmevel.callevel.races.model.RegisteredEvent
import com.ixmevel.callevel.races.model.VirtualRace
import com.ixmevel.callevel.races.ui.raceinfo.VirtualRaceInfoActivity
import com.ixmevel.callevel.ui.base.BaseActivity
import com.ixmevel.callevel.ui.databinding.GenericRecyclerViewToolbarProgressBarBinding
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class VirtualRaceSegmentListActivity : BaseActivity() {

    companion object {
        private const val TAG = "VirtualRaceSegmentListActivity"

        private const val INTENT_EXTRA_EXT_EVENT_UUID = "externalEventUUID"
        private const val INTENT_EXTRA_SUB_EVENT_NAME = "subEventName"

        /**
         * subEventName may be null. It is stored anyway, so getStringExtra returns null for it
         * later and null is passed on to the view model as subEvent.
         */
        fun newIntent(context: Context, externalEventUUID: String, subEventName: String?): Intent {
            val intent = Intent(context, VirtualRaceSegmentListActivity::class.java)
            intent.putExtra(INTENT_EXTRA_EXT_EVENT_UUID, externalEventUUID)
            intent.putExtra(INTENT_EXTRA_SUB_EVENT_NAME, subEventName)
            return intent
        }
    }

    private lateinit var binding: GenericRecyclerViewToolbarProgressBarBinding

    // Connects the activity to the view model.
    private val viewRelay: PublishRelay<VirtualRaceSegmentListViewEvent> = PublishRelay.create()

    /**
     * Stays null when the event UUID extra is missing, which is why onDestroy uses a safe call.
     */
    private var vmDisposable: Disposable? = null

    override fun finish() {
        super.finish()
        // No enter animation (0) and a slide-right exit, undoing the slide-left used when
        // launching race info.
        overridePendingTransition(0, R.anim.activity_slide_right_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = GenericRecyclerViewToolbarProgressBarBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The adapter is not set here. It is built only when a SegmentsLoaded event arrives, so
        // the list is empty until then.
        initializeViewModel()

        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(this@VirtualRaceSegmentListActivity)
            addItemDecoration(DividerItemDecoration(this@VirtualRaceSegmentListActivity, DividerItemDecoration.VERTICAL))
        }
    }

    override fun onResume() {
        super.onResume()

        // Sent on every resume, including the return from the race info screen, not just the first
        // display.
        viewRelay.accept(VirtualRaceSegmentListViewEvent.OnViewResumed)
    }

    override fun onDestroy() {
        vmDisposable?.dispose()
        vmDisposable = null
        super.onDestroy()
    }

    private fun initializeViewModel() {
        val externalEventUUID = intent?.getStringExtra(INTENT_EXTRA_EXT_EVENT_UUID)
        // Without the UUID the screen shows an error toast and stays open with no view model
        // subscription, so the list never loads.
        if (externalEventUUID == null) {
            Toast.makeText(this, R.string.virtualRace_generic_error, Toast.LENGTH_LONG).show()
            LogUtil.e(TAG,"External event uuid not passed in")
            return
        }

        val vm: VirtualRaceSegmentListViewModel by viewModels()

        val subEvent = intent?.getStringExtra(INTENT_EXTRA_SUB_EVENT_NAME)

        // observeOn is needed because processViewModelEvent touches views. An error is only
        // logged, and by Rx rules it ends the subscription, so no later view model events are
        // handled.
        vmDisposable = vm.initialize(viewRelay, this, externalEventUUID, subEvent)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {processViewModelEvent(it)},
                        {LogUtil.e(TAG, "Error in vm subscription", it)})
    }

    /**
     * A new adapter replaces any previous one on each SegmentsLoaded. The metric-units preference
     * is read at that moment.
     */
    private fun initializeSegmentListAdapter(segments: List<VirtualRaceSegmentAdapter.SegmentItem>) {
        val preferenceManager = RKPreferenceManager.getInstance(this)
        val segmentAdapter = VirtualRaceSegmentAdapter(segments, preferenceManager.metricUnits)

        // Each tap is logged first, then wrapped as SegmentItemTapped and fed into viewRelay, so
        // the view model gets it through the same channel as OnViewResumed.
        segmentAdapter.segmentClicks
                .doOnNext { logSegmentItemPressed() }
                .map{VirtualRaceSegmentListViewEvent.SegmentItemTapped(it)}
                .subscribe(viewRelay, {LogUtil.e(TAG, "Error subscribing to adapter segment clicks", it)})
        binding.recyclerView.adapter = segmentAdapter
    }

//
// End init
//

    private fun launchRaceInfo(registeredEvent: RegisteredEvent, virtualRace: VirtualRace) {
        val intent = VirtualRaceInfoActivity.newIntent(
                this,
                registeredEvent.name,
                registeredEvent.subEventName,
                registeredEvent.uuid,
                virtualRace.uuid)

        startActivity(intent)
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left)
    }

    private fun processViewModelEvent(viewModelEvent: VirtualRaceSegmentListViewModelEvent) {
        // Loading and click processing share one progress bar: either Started event shows it and
        // either Completed event hides it.
        when (viewModelEvent) {
            is VirtualRaceSegmentListViewModelEvent.StartedLoadingSegments,
            VirtualRaceSegmentListViewModelEvent.StartedProcessingSegmentListClick -> binding.progressBar.visibility = View.VISIBLE
            is VirtualRaceSegmentListViewModelEvent.CompletedLoadingSegments,
            VirtualRaceSegmentListViewModelEvent.CompletedProcessingSegmentListClick -> binding.progressBar.visibility = View.GONE
            is VirtualRaceSegmentListViewModelEvent.SegmentsLoaded -> {
                // The view event is logged before the adapter is built, using the same segment
                // list.
                logViewEvent(viewModelEvent.segments)
                initializeSegmentListAdapter(viewModelEvent.segments)
            }
            is VirtualRaceSegmentListViewModelEvent.RaceInfoRequested -> launchRaceInfo(viewModelEvent.registeredEvent, viewModelEvent.virtualRace)
        }
    }

//
// Event logging
//

    private fun logSegmentItemPressed() {
        // Logged for every tap, before the view model has processed it.
        val eventLogger: EventLogger = EventLoggerFactory.getEventLogger()
        val event: EventNameAndProperties = ActionEventNameAndProperties.SelectSegmentListCellPressed
        eventLogger.logEventExternal(event.name, event.properties)
    }

    private fun logViewEvent(segments: List<VirtualRaceSegmentAdapter.SegmentItem>) {
        val eventLogger: EventLogger = EventLoggerFactory.getEventLogger()
        // Counts distinct team names rather than items. For example, items with team names A, A
        // and B give a count of 2.
        val segmentCount = segments.map{ segmentItem ->
            segmentItem.teamName
        }.distinct().count()
        val event: EventNameAndProperties = ViewEventNameAndProperties.SelectSegmentListViewed(segmentCount)
        eventLogger.logEventExternal(event.name, event.properties)
    }
}
