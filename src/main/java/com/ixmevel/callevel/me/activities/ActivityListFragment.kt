/*
 * Shows up to three of the user's most recent trips under a header, or an empty-state card when
 * there are none. The header and card are set up once in onViewCreated. Each onResume loads all
 * trips from the persister on the io scheduler, sorts them newest first, keeps three and binds
 * them on the main thread through a new RecentTripsAdapter. The view binding exists only between
 * onCreateView and onDestroyView, so showTrips checks it before touching views.
 */
package com.ixmevel.callevel.me.activities

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.me.profile.activitylist.MeHistoryListActivity
import com.ixmevel.callevel.pro.databinding.ActivitySummaryListItemBinding
import com.ixmevel.callevel.pro.databinding.FragmentActivityListBinding
import com.ixmevel.callevel.trips.TripsModule
import com.ixmevel.callevel.trips.model.Trip
import com.ixmevel.callevel.trips.tripSummary.PersonalTripSummaryActivity
import com.ixmevel.callevel.ui.R
import com.ixmevel.callevel.ui.base.BaseFragment
import com.ixmevel.callevel.ui.empty.EmptyStateCardData
import com.ixmevel.callevel.ui.header.NavigationSectionEndIcon
import com.ixmevel.callevel.ui.header.NavigationSectionHeaderData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Date

/**
 * The Me tab's activities section: a header that opens the activity history, the most recent
 * saved activities (each opens its summary), or the empty-state card before the first one.
 */
class ActivityListFragment : BaseFragment() {

    companion object {
        private const val TAG = "ActivityListFragment"
        /**
         * take() returns fewer rows when fewer trips exist. For example, two saved trips give two
         * rows and no empty card.
         */
        private const val RECENT_ACTIVITIES_COUNT = 3
    }

    /**
     * This field is cleared in onDestroyView so the fragment does not hold the destroyed views.
     * binding throws if it is read outside the window between onCreateView and onDestroyView.
     */
    private var _binding: FragmentActivityListBinding? = null
    private val binding: FragmentActivityListBinding get() = requireNotNull(_binding)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentActivityListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The layout manager is set once here; each later load only swaps the adapter.
        binding.activitiesList.layoutManager = LinearLayoutManager(requireContext())
        binding.activitiesHeader.setData(
            NavigationSectionHeaderData(
                title = getString(R.string.me_activities),
                endIcon = NavigationSectionEndIcon.NAVIGATE,
                onRowClick = { startActivity(Intent(requireContext(), MeHistoryListActivity::class.java)) }
            )
        )
        // The same texts as the activity history's empty list.
        binding.emptyStateCard.setData(
            EmptyStateCardData(
                title = getString(R.string.noActivities_headerText_B),
                caption = getString(R.string.noActivities_subText_B)
            )
        )
    }

    /**
     * Date(0) to now covers every trip started between the epoch and this moment. Sorting happens
     * here, so the order the persister returns does not matter. For example, trips started on the
     * 1st, 9th, 3rd and 5th show as 9th, 5th, 3rd. A load error is only logged, and the list keeps
     * whatever it showed before.
     */
    override fun onResume() {
        super.onResume()
        // Reloaded on each return, so a trip saved or deleted meanwhile shows up.
        autoDisposable.add(
            TripsModule.tripsPersister.getTripsBetweenStartAndEndDate(Date(0), Date())
                .map { trips -> trips.sortedByDescending { it.startDate }.take(RECENT_ACTIVITIES_COUNT) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { trips -> showTrips(trips) },
                    { error -> LogUtil.e(TAG, "Error loading recent activities", error) }
                )
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun showTrips(trips: List<Trip>) {
        // If onDestroyView has already cleared the binding when the result arrives, the result is
        // dropped instead of failing in requireNotNull.
        val binding = _binding ?: return
        // Exactly one of the card and the list is visible: an empty result shows the card, and one
        // or more trips show the list.
        binding.emptyStateCard.visibility = if (trips.isEmpty()) View.VISIBLE else View.GONE
        binding.activitiesList.visibility = if (trips.isEmpty()) View.GONE else View.VISIBLE
        // A new adapter is made for each load and holds that load's list; the previous adapter is
        // replaced, not updated.
        binding.activitiesList.adapter = RecentTripsAdapter(trips)
    }

    /**
     * The summary screen gets the trip's UUID as a string rather than the Trip object, with
     * launchCommentKeyboard passed as false.
     */
    private fun openTripSummary(trip: Trip) {
        val intent = Intent(requireContext(), PersonalTripSummaryActivity::class.java)
            .putExtra("tripUUID", trip.uuid.toString())
            .putExtra("launchCommentKeyboard", false)
        startActivity(intent)
    }

    /**
     * This is an inner class so its rows can call the fragment's openTripSummary. Its trip list is
     * fixed for the adapter's whole life.
     */
    private inner class RecentTripsAdapter(private val trips: List<Trip>) :
        RecyclerView.Adapter<RecentTripsAdapter.TripViewHolder>() {

        inner class TripViewHolder(val itemBinding: ActivitySummaryListItemBinding) :
            RecyclerView.ViewHolder(itemBinding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TripViewHolder =
            TripViewHolder(ActivitySummaryListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount(): Int = trips.size

        /**
         * Each bind sets a click listener that captures this position's trip, so a recycled holder
         * opens the trip it now shows, not the one it showed before.
         */
        override fun onBindViewHolder(holder: TripViewHolder, position: Int) {
            val trip = trips[position]
            holder.itemBinding.activitySummaryCell.setData(trip)
            holder.itemBinding.root.setOnClickListener { openTripSummary(trip) }
        }
    }
}
