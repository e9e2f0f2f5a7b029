/*
 * Lists the activity types of one tracking mode, with a recent section followed by an others
 * section, and reports the type the user taps. When the view is created, the fragment subscribes
 * to the view model's output, then sends a viewed log event and a fetch request through a relay.
 * The fetched lists become adapter rows. Taps are logged through the same relay and posted as the
 * type name on the event bus. Every subscription is cleared when the view is destroyed.
 */
package com.ixmevel.callevel.activityList.indoorOutdoor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.core.eventBus.EventBus
import com.ixmevel.callevel.core.remoteValue.RemoteValueFactory
import com.ixmevel.callevel.core.type.TrackingMode
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.postActivityType.ActivityTypeElements
import com.ixmevel.callevel.postActivityType.PostActivityTypeAdapterEvent
import com.ixmevel.callevel.postActivityType.PostActivityTypeRecyclerViewAdapter
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.FragmentActivityTypeListBinding
import com.ixmevel.callevel.trips.TripsModule
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.ui.base.BaseFragment
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.disposables.CompositeDisposable

/**
 * One tab of the activity type picker (outdoor or indoor): the user's recent types, then the
 * others. A tap posts the type's name on the event bus, which the host screen takes as its result.
 */
class ActivityTypeListFragment : BaseFragment() {

    /** The list's adapter; the host refreshes it when the selection may have changed. */
    var activitiesAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>? = null
        /**
         * Assigned only in showActivityTypes, so it stays null until the first list arrives.
         */
        private set

    /**
     * Nulled in onDestroyView, and showActivityTypes uses a safe call, so a list that arrives
     * after the view is gone attaches no adapter.
     */
    private var binding: FragmentActivityTypeListBinding? = null
    /**
     * A PublishRelay replays no past events, so onViewCreated subscribes to the view model before
     * it sends its first events.
     */
    private val viewEvents = PublishRelay.create<ActivityTypeListEvent.View>()
    private val disposables = CompositeDisposable()
    /**
     * Created on first use in onViewCreated, when requireContext can return the attached context.
     */
    private val viewModel by lazy {
        ActivityTypeListViewModel(
            TripsModule.tripsPersister,
            UserSettingsFactory.getInstance(requireContext().applicationContext),
            EventLoggerFactory.getEventLogger(),
            RemoteValueFactory.getRemoteValueProvider()
        )
    }

    /**
     * Read from the arguments on every access. A value that matches no mode falls back to outdoor
     * tracking.
     */
    private val trackingMode: TrackingMode
        get() = TrackingMode.fromValue(requireArguments().getInt(ARG_TRACKING_MODE)) ?: TrackingMode.OUTDOOR_TRACKING_MODE

    /**
     * A missing origin defaults to the start screen. A string that is not an enum constant name
     * makes valueOf throw.
     */
    private val origin: ActivityListOrigin
        get() = ActivityListOrigin.valueOf(requireArguments().getString(ARG_ORIGIN) ?: ActivityListOrigin.START_SCREEN.name)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val viewBinding = FragmentActivityTypeListBinding.inflate(inflater, container, false)
        viewBinding.activityTypeList.layoutManager = LinearLayoutManager(requireContext())
        binding = viewBinding
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only the fetched-list result is handled here, and other view model events such as banner
        // commands are ignored. An error is logged and ends the stream.
        disposables.add(viewModel.bindToViewEvents(viewEvents).subscribe({ event ->
            if (event is ActivityTypeListEvent.ViewModel.FetchedRecentAndOtherActivityTypeList) {
                showActivityTypes(event.recentActivityTypes, event.otherActivityTypes)
            }
        }, { logE(this, "Error in activity type list events", it) }))
        viewEvents.accept(ActivityTypeListEvent.View.LogViewedEvent(origin))
        viewEvents.accept(ActivityTypeListEvent.View.FetchIndoorOrOutdoorActivityTypes(trackingMode))
    }

    private fun showActivityTypes(recent: List<ActivityType>, others: List<ActivityType>) {
        val elements = mutableListOf<ActivityTypeElements>()
        // The recent header appears only when there are recent types, but the others header always
        // appears, even over an empty list. For example, two recent and five other types give nine
        // rows: a header, two types, a header, then five types.
        if (recent.isNotEmpty()) {
            elements.add(ActivityTypeElements.HeaderActivityTypeData(getString(R.string.postActivityType_recentActivities)))
            recent.forEach { elements.add(ActivityTypeElements.ActivityTypeData(it)) }
        }
        elements.add(ActivityTypeElements.HeaderActivityTypeData(getString(R.string.startScreen_otherActivities)))
        others.forEach { elements.add(ActivityTypeElements.ActivityTypeData(it)) }

        // The type chosen so far, passed by name in the arguments, is handed to the adapter so it
        // can mark that type as selected.
        val selected = ActivityType.activityTypeFromName(requireArguments().getString(ARG_ACTIVITY_TYPE))
        val adapter = PostActivityTypeRecyclerViewAdapter(requireContext(), elements, selected)
        disposables.add(adapter.events.subscribe({ event ->
            if (event is PostActivityTypeAdapterEvent.ActivityTypeSelected) {
                viewEvents.accept(ActivityTypeListEvent.View.LogActivityTypeSelected(event.activityType.name, origin))
                // The host learns of the choice only through this type name string on the event
                // bus.
                EventBus.getInstance().post(event.activityType.name)
            }
        }, { logE(this, "Error in activity type selection", it) }))
        activitiesAdapter = adapter
        binding?.activityTypeList?.adapter = adapter
    }

    override fun onDestroyView() {
        // clear, rather than dispose, leaves the composite usable, so a recreated view can add new
        // subscriptions to it.
        disposables.clear()
        binding = null
        super.onDestroyView()
    }

    companion object {
        private const val ARG_TRACKING_MODE = "trackingMode"
        private const val ARG_ACTIVITY_TYPE = "activityType"
        private const val ARG_ORIGIN = "origin"

        /**
         * @param trackingModeValue the TrackingMode value of the tab (outdoor or indoor)
         * @param isEdit whether the type of a saved trip is being changed (the list is the same)
         */
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun newInstance(trackingModeValue: Int, activityType: String, origin: ActivityListOrigin, isEdit: Boolean): ActivityTypeListFragment =
            ActivityTypeListFragment().apply {
                // isEdit is not stored. Only the tracking mode value, the selected type name and
                // the origin name go into the arguments.
                arguments = Bundle().apply {
                    putInt(ARG_TRACKING_MODE, trackingModeValue)
                    putString(ARG_ACTIVITY_TYPE, activityType)
                    putString(ARG_ORIGIN, origin.name)
                }
            }
    }
}
