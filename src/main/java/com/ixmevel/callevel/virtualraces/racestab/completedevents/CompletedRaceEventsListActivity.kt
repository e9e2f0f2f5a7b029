/*
 * Shows the user's completed virtual race events and routes a tapped event to its details. Taps
 * from the adapter are logged, converted to view events carrying the event uuid, and pushed into a
 * relay that is handed to the view model together with the event provider. The view model's output
 * events are observed on the main thread and drive the progress bar, the list contents, an error
 * toast, or navigation to either a web page or the race info screen. All subscriptions are added
 * to autoDisposable.
 */
package com.ixmevel.callevel.virtualraces.racestab.completedevents

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixmevel.callevel.WebViewActivity
import com.ixmevel.callevel.core.extensions.addTo
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.ui.base.BaseActivity
import com.ixmevel.callevel.ui.databinding.GenericRecyclerViewToolbarProgressBarBinding
import com.ixmevel.callevel.virtualraces.VirtualRaceFactory
import com.ixmevel.callevel.virtualraces.model.RegisteredEvent
import com.ixmevel.callevel.virtualraces.model.VirtualRace
import com.ixmevel.callevel.virtualraces.racestab.raceinfo.VirtualRaceInfoActivity
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.android.schedulers.AndroidSchedulers

class CompletedRaceEventsListActivity : BaseActivity() {

    /**
     * Lazy, so the logger is obtained only on first use, when the page view is logged in onCreate.
     */
    private val eventLogger by lazy { EventLoggerFactory.getEventLogger() }

    private val viewModel: CompletedRaceEventsListViewModel by viewModels()

    private lateinit var binding: GenericRecyclerViewToolbarProgressBarBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = GenericRecyclerViewToolbarProgressBarBinding.inflate(layoutInflater)

        // A single relay carries every view event, both the taps and the initial Created, into the
        // view model.
        val viewEvents = PublishRelay.create<CompletedRaceEventsListEvent.View>()

        val adapter = CompletedRaceEventsAdapter(this).apply {
            clickEvents
                .doOnNext { logCompletedRaceClickedEvent(it) }
                .map { CompletedRaceEventsListEvent.View.CompletedRaceEventTapped(it.uuid) }
                .subscribe(viewEvents).addTo(autoDisposable)
        }

        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(binding.recyclerView.context)

        // The view model's output is moved to the main thread before it reaches
        // processViewModelEvent, because that method changes views and starts activities.
        viewModel.initialize(
            eventProvider = VirtualRaceFactory.provider(this),
            viewEvents = viewEvents
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { viewModelEvent -> processViewModelEvent(viewModelEvent) },
                { throwable -> LogUtil.e(TAG, "Error in view model event subscription", throwable) }
            )
            .addTo(autoDisposable)

        // Created is emitted only after initialize has been given the relay, because a
        // PublishRelay delivers only to observers that are already subscribed and does not replay
        // earlier values.
        viewEvents.accept(CompletedRaceEventsListEvent.View.Created)

        logViewEvent()

        setContentView(binding.root)
    }

    /**
     * The leaving screen slides out to the right, and 0 means no animation is applied to the
     * screen that is revealed.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.activity_slide_right_out)
    }

    private fun logViewEvent() {
        ViewEventNameAndProperties.RaceHistoryPageViewed().also {
            eventLogger.logEventExternal(it.name, it.properties)
        }
    }

    private fun logCompletedRaceClickedEvent(event: CompletedVirtualRaceEvent) {
        ActionEventNameAndProperties.RaceHistoryCellPressed(event.subEventName, event.eventName, event.uuid).also {
            eventLogger.logEventExternal(it.name, it.properties)
        }
    }

    /**
     * Both start events show the progress bar, and both completion events hide it. The error event
     * also hides the progress bar and then shows a toast. The when is used as an expression, so
     * each event type must be handled.
     */
    private fun processViewModelEvent(event: CompletedRaceEventsListEvent.ViewModel) {
        return when (event) {
            is CompletedRaceEventsListEvent.ViewModel.StartedLoadingCompletedEvents,
            is CompletedRaceEventsListEvent.ViewModel.StartedProcessingRaceInfoLaunch ->
                toggleProgressBar(true)

            is CompletedRaceEventsListEvent.ViewModel.CompletedLoadingCompletedEvents,
            is CompletedRaceEventsListEvent.ViewModel.CompletedProcessingRaceInfoLaunch ->
                toggleProgressBar(false)

            is CompletedRaceEventsListEvent.ViewModel.ErrorProcessingRaceInfoLaunch ->
                handleErrorProcessingRaceInfoLaunch()

            is CompletedRaceEventsListEvent.ViewModel.LoadedCompletedEvents ->
                displayCompletedEvents(event.completedEvents)

            is CompletedRaceEventsListEvent.ViewModel.Navigation.GoToEventDetailsWebView ->
                launchEventDetails(event.eventDetailsUrl)

            is CompletedRaceEventsListEvent.ViewModel.Navigation.GoToRaceInfo ->
                launchRaceInfo(event.registeredEvent, event.virtualRace)
        }
    }

    private fun toggleProgressBar(visible: Boolean) {
        if (visible) {
            binding.progressBar.visibility = View.VISIBLE
        } else {
            binding.progressBar.visibility = View.GONE
        }
    }

    /**
     * The safe cast makes this a no-op if the RecyclerView does not hold a
     * CompletedRaceEventsAdapter.
     */
    private fun displayCompletedEvents(list: List<CompletedVirtualRaceEvent>) {
        (binding.recyclerView.adapter as? CompletedRaceEventsAdapter)?.updateWithEvents(list)
    }

    /**
     * The event name, sub-event name and uuid are taken from the registered event, and only the
     * uuid is taken from the race.
     */
    private fun launchRaceInfo(event: RegisteredEvent, race: VirtualRace) {
        VirtualRaceInfoActivity.newIntent(
            context = this,
            eventName = event.name,
            subEventName = event.subEventName,
            eventUUID = event.uuid,
            virtualRaceUUID = race.uuid
        ).also(::startActivity)
        overridePendingTransition(
            R.anim.slide_in_left,
            R.anim.slide_out_left
        )
    }

    /**
     * A null URL opens nothing and plays no transition.
     */
    private fun launchEventDetails(eventDetailsUrl: String?) {
        if (eventDetailsUrl != null) {
            WebViewActivity.callingIntent(
                this,
                eventDetailsUrl
            ).also(::startActivity)
            overridePendingTransition(
                R.anim.slide_in_left,
                R.anim.slide_out_left
            )
        }
    }

    private fun handleErrorProcessingRaceInfoLaunch() {
        toggleProgressBar(false)
        Toast.makeText(this, R.string.virtualRace_generic_error, Toast.LENGTH_LONG)
            .show()
    }

    companion object {
        /**
         * Used as the log tag when the view model subscription reports an error.
         */
        const val TAG = "CompletedRaceEventsListActivity"
    }
}
