/*
 * Shows a list of race segments for the virtual race event whose UUID arrives in the launch
 * intent. User actions (each resume and each segment tap) go into a relay handed to the view
 * model, and the view model's event stream drives the activity. That stream shows or hides the
 * progress bar, builds the list adapter once segments are loaded, and opens the race info screen.
 * The view model is wired in onCreate before the first resume, so the first resume signal has a
 * listener.
 */
package com.ixmevel.callevel.virtualraces.racestab.selectsegment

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
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.ui.base.BaseActivity
import com.ixmevel.callevel.ui.databinding.GenericRecyclerViewToolbarProgressBarBinding
import com.ixmevel.callevel.virtualraces.model.RegisteredEvent
import com.ixmevel.callevel.virtualraces.model.VirtualRace
import com.ixmevel.callevel.virtualraces.racestab.raceinfo.VirtualRaceInfoActivity
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.android.schedulers.AndroidSchedulers

class VirtualRaceSegmentListActivity : BaseActivity() {

    companion object {

        /**
         * Builds the launch intent; its two extra keys must match the ones read in
         * initializeViewModel, and subEventName may be null.
         */
        fun newIntent(context: Context, externalEventUUID: String, subEventName: String?): Intent {
            return Intent(context, VirtualRaceSegmentListActivity::class.java).apply {
                putExtra("externalEventUUID", externalEventUUID)
                putExtra("subEventName", subEventName)
            }
        }
    }

    private lateinit var binding: GenericRecyclerViewToolbarProgressBarBinding
    /**
     * PublishRelay drops anything accepted while nothing subscribes, so view events only reach the
     * view model after initializeViewModel has run.
     */
    private val viewRelay = PublishRelay.create<VirtualRaceSegmentListViewEvent>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = GenericRecyclerViewToolbarProgressBarBinding.inflate(layoutInflater).also {
            setContentView(it.root)
        }

        // The view model is wired before the recycler view is set up; the adapter is attached
        // later, when SegmentsLoaded arrives.
        initializeViewModel()

        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(this@VirtualRaceSegmentListActivity)
            addItemDecoration(DividerItemDecoration(this@VirtualRaceSegmentListActivity, DividerItemDecoration.VERTICAL))
        }
    }

    /**
     * Each SegmentsLoaded builds and attaches a new adapter, and reads the metric-unit preference
     * at that moment.
     */
    private fun initializeSegmentListAdapter(segmentList: List<VirtualRaceSegmentAdapter.SegmentItem>) {
        val adapter = VirtualRaceSegmentAdapter(segmentList, RKPreferenceManager.getInstance(this).getMetricUnits())
        // Each tap is logged first, then wrapped as SegmentItemTapped and pushed into viewRelay;
        // errors in the click stream are only logged.
        adapter.segmentClicks
            .doOnNext { logSegmentItemPressed() }
            .map { segmentItem -> VirtualRaceSegmentListViewEvent.SegmentItemTapped(segmentItem) }
            .subscribe(viewRelay,
                { e -> LogUtil.e("VirtualRaceSegmentListActivity", "Error subscribing to adapter segment clicks", e) })

        binding.recyclerView.adapter = adapter
    }

    private fun initializeViewModel() {
        // Without a UUID, no view model is created, so a toast is shown, an error is logged and
        // the list stays empty.
        val externalEventUUID = intent?.getStringExtra("externalEventUUID")
        externalEventUUID?.let {
            // The viewModels delegate scopes the view model to this activity.
            val vm: VirtualRaceSegmentListViewModel by viewModels()
            // Events are moved to the main thread because processViewModelEvent changes views and
            // starts activities.
            vm.initialize(viewRelay, this, it, intent?.getStringExtra("subEventName"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ processViewModelEvent(it) },
                    { LogUtil.e("VirtualRaceSegmentListActivity", "Error in vm subscription", it) })

        } ?: apply {
            Toast.makeText(this, R.string.virtualRace_generic_error, Toast.LENGTH_LONG).show()
            LogUtil.e("VirtualRaceSegmentListActivity", "External event uuid not passed in")
        }
    }

    private fun launchRaceInfo(event: RegisteredEvent, virtualRace: VirtualRace) {
        startActivity(VirtualRaceInfoActivity.newIntent(this,
            event.name,
            event.subEventName,
            event.uuid,
            virtualRace.uuid))

        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left)
    }

    private fun logSegmentItemPressed() {
        EventLoggerFactory.getEventLogger().logEventExternal(ActionEventNameAndProperties.SelectSegmentListCellPressed.name,
            ActionEventNameAndProperties.SelectSegmentListCellPressed.properties)
    }

    private fun logViewEvent(segmentList: List<VirtualRaceSegmentAdapter.SegmentItem>) {
        // Counts distinct team names, so segments for teams A, A and B log a count of 2.
        val properties: EventNameAndProperties = ViewEventNameAndProperties.SelectSegmentListViewed(segmentList.map {
            it.teamName
        }.distinct().size)
        EventLoggerFactory.getEventLogger().logEventExternal(properties.name, properties.properties)
    }

    private fun processViewModelEvent(event: VirtualRaceSegmentListViewModelEvent) {
        // Loading and click processing share one progress bar: start events show it and completion
        // events hide it. Any unmatched event falls into the empty else branch and is ignored.
        when (event) {
            is VirtualRaceSegmentListViewModelEvent.StartedLoadingSegments,
            VirtualRaceSegmentListViewModelEvent.StartedProcessingSegmentListClick -> {
                binding.progressBar.visibility = View.VISIBLE
            }
            is VirtualRaceSegmentListViewModelEvent.CompletedLoadingSegments,
            VirtualRaceSegmentListViewModelEvent.CompletedProcessingSegmentListClick -> {
                binding.progressBar.visibility = View.GONE
            }
            is VirtualRaceSegmentListViewModelEvent.SegmentsLoaded -> {
                logViewEvent(event.segments)
                initializeSegmentListAdapter(event.segments)
            }
            is VirtualRaceSegmentListViewModelEvent.RaceInfoRequested -> launchRaceInfo(event.registeredEvent, event.virtualRace)
            else -> {
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Sends a resume signal on every resume, including the first one after onCreate.
        viewRelay.accept(VirtualRaceSegmentListViewEvent.OnViewResumed)
    }

    override fun finish() {
        super.finish()
        // Plays only an exit slide for this screen and no enter animation for the screen beneath.
        overridePendingTransition(0, R.anim.activity_slide_right_out)

    }

}
