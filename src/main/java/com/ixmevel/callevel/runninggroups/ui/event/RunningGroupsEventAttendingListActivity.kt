/*
 * Shows the members attending one running-group event in a toolbar-topped list. The view model is
 * created with a single input stream that merges events pushed into the public subject with an
 * OnResume, carrying the group and event ids from the intent, emitted on every resume. In onCreate
 * the activity subscribes to the view model's output on the main thread. Each
 * AttendingListRetrieved result rebuilds the list. onDestroy pushes OnDestroy into the input
 * before disposing the activity's own subscription.
 */
package com.ixmevel.callevel.runningGroups.ui.event

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.core.util.extensions.viewModelBuilder
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.runningGroups.service.RunningGroupsFactory
import com.ixmevel.callevel.ui.base.BaseActivity
import com.ixmevel.callevel.ui.databinding.GenericRecyclerViewToolbarBinding
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

class RunningGroupsEventAttendingListActivity : BaseActivity() {
    companion object {
        private val TAG = "javaClass"
        /**
         * The extra keys must match the ones read in the view model builder, which throw if they
         * are missing.
         */
        fun newInstance(groupUuid: String, eventUuid: String, context: Context): Intent {
            return Intent(context, RunningGroupsEventAttendingListActivity::class.java).apply {
                putExtra("groupUuid", groupUuid)
                putExtra("eventUuid", eventUuid)
            }
        }
    }

    private lateinit var binding: GenericRecyclerViewToolbarBinding

    private val eventPublishSubject = PublishSubject.create<RunningGroupsEventAttendingListViewEvent>()
    /**
     * Anything emitted here reaches the view model through the merged input stream.
     */
    val events: PublishSubject<RunningGroupsEventAttendingListViewEvent> = eventPublishSubject
    private val viewModel: RunningGroupsEventAttendingListViewModel by viewModelBuilder {
        val viewEvents = events.mergeWith(
            lifecycle()
                .filter { event -> event == Lifecycle.Event.ON_RESUME }
                .map {
                    // The !! throws a NullPointerException if the activity was started without
                    // these extras, for example not through newInstance.
                    val groupUuid = intent.getStringExtra("groupUuid")!!
                    val eventUuid = intent.getStringExtra("eventUuid")!!
                    RunningGroupsEventAttendingListViewEvent.OnResume(groupUuid, eventUuid)
                }
        )

        val eventProvider = RunningGroupsFactory.getEventProvider(applicationContext)
        val eventLogger = EventLoggerFactory.getEventLogger()
        RunningGroupsEventAttendingListViewModel(eventProvider, eventLogger, viewEvents)
    }


    private val disposables = CompositeDisposable()

    private fun loadAttendingList(adminManagers: List<RunningGroupsEventAttendingListMember>, members: List<RunningGroupsEventAttendingListMember>) {
        // set up the RecyclerView
        val metricUnits = UserSettingsFactory.getInstance(applicationContext).getBoolean("units", false)
        // The "units" setting defaults to false, so without a stored value distances show in
        // miles.
        val units = if (metricUnits) Distance.DistanceUnits.KILOMETERS else Distance.DistanceUnits.MILES
        // A new adapter is built for every retrieved list, replacing the previous one rather than
        // updating it.
        val adapter = RunningGroupsEventAttendingListAdapter(adminManagers, members, units, resources)

        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(applicationContext)
            this.adapter = adapter
        }
    }

    private fun processEvent(event: RunningGroupsEventAttendingListViewModelEvent) {
        when (event) {
            is RunningGroupsEventAttendingListViewModelEvent.AttendingListRetrieved -> loadAttendingList(event.adminManagers, event.members)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = GenericRecyclerViewToolbarBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Observing on the main thread is required because processEvent touches views; after an
        // error the stream ends, so later results are not shown.
        viewModel.events
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ event -> processEvent(event) }, { LogUtil.e(TAG, "Error processing view model events ${it.message}") })
            .let { disposables.add(it) }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Emitted before clear so it travels through the still-merged input while the view model's
        // subscription exists.
        eventPublishSubject.onNext(RunningGroupsEventAttendingListViewEvent.OnDestroy)
        disposables.clear()
    }
}
