/*
 * Shows a card with the user's workouts per week, either as a drawn chart with this week's count
 * or as an empty-state card. In onCreate the fragment subscribes to a view model built from the
 * trips persister, a start/end date helper and user settings. It then pushes a single fetch
 * request through a PublishRelay. Replies from the view model are moved to the main thread, and
 * processViewModelEvent sends each one to the chart builder or the empty-state builder, which
 * switch which card is visible. Every tap target opens the activity history list, and some of them
 * also log a Me-tab button press.
 */
package com.ixmevel.callevel.me.profile.workoutsPerWeek

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.util.Pair

import com.ixmevel.callevel.core.util.extensions.viewModelBuilder
import com.ixmevel.callevel.events.MeEvents
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.me.profile.activitylist.MeHistoryListActivity
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.preference.utils.StartEndDateUtilImpl
import com.ixmevel.callevel.pro.databinding.FragmentWorkoutsPerWeekBinding
import com.ixmevel.callevel.trips.TripsModule
import com.ixmevel.callevel.ui.R
import com.ixmevel.callevel.me.WeeklyWorkoutFrequencyPlotDrawable
import com.ixmevel.callevel.ui.base.BaseFragment
import com.ixmevel.callevel.ui.empty.EmptyStateCardData
import com.ixmevel.callevel.ui.header.NavigationSectionEndIcon
import com.ixmevel.callevel.ui.header.NavigationSectionHeaderData
import com.jakewharton.rxrelay2.PublishRelay

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.Date

class WorkoutsPerWeekFragment : BaseFragment() {

        companion object {
                /**
                 * Tag used for the error log written when the view model stream fails.
                 */
                private val TAG = WorkoutsPerWeekFragment::class.java.simpleName
                @JvmStatic
                fun newInstance(): WorkoutsPerWeekFragment = WorkoutsPerWeekFragment()
        }

        /**
         * Set in onCreateView. The binding getter throws if it is read before then, so any code
         * that touches views must run only once the view exists.
         */
        private var _binding: FragmentWorkoutsPerWeekBinding? = null
        private val binding: FragmentWorkoutsPerWeekBinding get() = requireNotNull(_binding)
        /**
         * Carries view events to the view model. A PublishRelay delivers only to current
         * subscribers, so an event accepted before bindToViewEvents has subscribed is lost.
         */
        private val viewEventRelay = PublishRelay.create<WorkoutsPerWeekEvent.View>()

        private val viewModel: WorkoutsPerWeekViewModel by viewModelBuilder { createViewModel() }

        /**
         * Calls requireContext, so this must run only while the fragment is attached.
         */
        private fun createViewModel(): WorkoutsPerWeekViewModel {
                return WorkoutsPerWeekViewModel(
                        TripsModule.getTripsPersister(),
                        StartEndDateUtilImpl.newInstance(requireContext()),
                        UserSettingsFactory.getInstance(requireContext())
                )
        }

        override fun onCreate(savedInstanceState: Bundle?) {
                super.onCreate(savedInstanceState)
                // Subscribing comes first because the relay keeps no events, so a fetch request
                // sent before this would be dropped.
                subscribeToViewModel()
                viewEventRelay.accept(WorkoutsPerWeekEvent.View.FetchWorkoutsPerWeek)
        }

        override fun onCreateView(
                inflater: LayoutInflater,
                container: ViewGroup?,
                savedInstanceState: Bundle?
        ): View {
                // attachToParent is false because the fragment manager adds the returned root to
                // the container itself.
                _binding = FragmentWorkoutsPerWeekBinding.inflate(inflater, container, false)
                return binding.root
        }

        /**
         * Routes each view model event to the builder for the matching card.
         */
        private fun processViewModelEvent(event: WorkoutsPerWeekEvent.ViewModel) {
                when(event) {
                        is WorkoutsPerWeekEvent.ViewModel.DisplayEmptyState -> {
                                showNoWorkoutsCell()
                        }
                        is WorkoutsPerWeekEvent.ViewModel.DidFetchWorkouts -> {
                                setWorkoutChart(
                                        event.workouts,
                                        event.currentWeekWorkoutCount,
                                        event.maxTripCountPerWeek
                                )
                        }
                }
        }

        /**
         * Hides the empty state and shows the chart card. currentWeekWorkoutCount goes into the
         * this-week text, for example 3 fills the string's placeholder with 3. maxTripCountPerWeek
         * and the list of (date, count) pairs go to the plot drawable.
         */
        private fun setWorkoutChart(
                workouts: List<Pair<Date, Int>>,
                currentWeekWorkoutCount: Int,
                maxTripCountPerWeek: Int
        ) {
                // Unlike the empty-state header, this one shows a navigate icon and logs
                // ALL_WORKOUTS before opening history.
                binding.workoutsPerWeekHeader.setData(
                        NavigationSectionHeaderData(
                                title = resources.getString(R.string.me_weekly_workouts_header_text),
                                onRowClick = {
                                        goToTripHistory()
                                        logCTA(MeEvents.MeCTA.ALL_WORKOUTS)
                                },
                                endIcon = NavigationSectionEndIcon.NAVIGATE
                        )
                )
                binding.emptyWorkoutsState.visibility = View.GONE
                binding.activitiesCount.text = resources.getString(
                        R.string.me_this_week_workouts,
                        currentWeekWorkoutCount
                )
                binding.chartsContainerCard.visibility = View.VISIBLE
                // Tapping anywhere on the chart card opens history and logs WORKOUTS_PER_WEEK.
                binding.chartsContainerCard.setOnClickListener {
                        goToTripHistory()
                        logCTA(MeEvents.MeCTA.WORKOUTS_PER_WEEK)
                }

                val chart = ImageView(requireContext()).also {
                        it.setImageDrawable(
                                WeeklyWorkoutFrequencyPlotDrawable(
                                        requireContext(),
                                        maxTripCountPerWeek,
                                        workouts
                                )
                        )
                }
                // Cleared first so that a repeated DidFetchWorkouts replaces the old chart instead
                // of adding a second one beside it.
                binding.chartContainer.removeAllViews()
                binding.chartContainer.addView(chart)
        }

        /**
         * Counterpart of setWorkoutChart: it hides the chart card and fills and shows the
         * empty-state card. Only the CTA button logs a button press; the header and the card tap
         * just open history.
         */
        private fun showNoWorkoutsCell() {

                binding.workoutsPerWeekHeader.setData(
                        NavigationSectionHeaderData(
                                title = resources.getString(R.string.me_weekly_workouts_header_text),
                                onRowClick = {
                                        goToTripHistory()
                                }
                        )
                )

                binding.chartsContainerCard.visibility = View.GONE
                binding.emptyWorkoutsState.also {
                        it.setData(
                                EmptyStateCardData(
                                        title =  resources.getString(R.string.me_weekly__no_workouts_title),
                                        caption =  resources.getString(R.string.me_weekly__no_workouts_subtitle),
                                        cta = resources.getString(R.string.me_weekly__no_workouts_cta),
                                        ctaClickListener = {
                                                logCTA(MeEvents.MeCTA.WORKOUTS_PER_WEEK)
                                                goToTripHistory()
                                        }
                                )
                        )
                        it.visibility = View.VISIBLE
                        it.setOnClickListener {
                                goToTripHistory()
                        }
                }
        }

        /**
         * Opens the activity history list as a new activity; it is shared by every tap target on
         * both cards.
         */
        private fun goToTripHistory() {
                startActivity(Intent(context, MeHistoryListActivity::class.java))
        }

        /**
         * Errors are only logged, and under Rx rules the stream ends after onError, so no further
         * view model events reach this fragment. The subscription is held in the base fragment's
         * autoDisposable.
         */
        private fun subscribeToViewModel() {
                autoDisposable.add(
                        viewModel.bindToViewEvents(viewEventRelay)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(
                                        { processViewModelEvent(it) },
                                        { LogUtil.e(TAG, "Error in view model event subscription", it) }
                                )
                )
        }

        private fun logCTA(
                cta: MeEvents.MeCTA
        ) {
                // Builds a MeTabButtonPressed event from the CTA's button type, with null as its
                // second argument, and hands its name and properties to the external event logger.
                ActionEventNameAndProperties.MeTabButtonPressed(cta.buttonType, null).let {eventNameAndProperties ->
                        EventLoggerFactory.getEventLogger().logEventExternal(eventNameAndProperties.name, eventNameAndProperties.properties)
                }
        }
}
