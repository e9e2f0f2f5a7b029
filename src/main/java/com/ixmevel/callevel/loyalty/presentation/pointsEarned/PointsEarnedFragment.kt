/*
 * Shows one points-earned row for a trip, either as a bold cell or as a plain titled cell, and
 * forwards taps on that row to the view model. In onAttach the trip UUID is read from the
 * arguments. Click events are merged with a load request that is emitted on ON_CREATE, and the
 * merged stream is passed to the view model's init. View model events are observed on the main
 * thread. SetupPointsEarned shows or hides the cells, and RedirectToWeb opens a URL in the in-app
 * browser. Setup events write to the binding, which is only assigned in onCreateView.
 */
package com.ixmevel.callevel.loyalty.presentation.pointsEarned

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import com.ixmevel.callevel.api.sso.SsoFactory
import com.ixmevel.callevel.core.util.extensions.viewModelBuilder
import com.ixmevel.callevel.core.io.PrimaryDispatcherProvider
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.loyalty.LoyaltyFactory
import com.ixmevel.callevel.loyalty.R
import com.ixmevel.callevel.loyalty.databinding.PointsEarnedViewBinding
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.trips.TripsModule
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.ui.UIModule
import com.ixmevel.callevel.ui.base.BaseFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

class PointsEarnedFragment : BaseFragment() {

    private lateinit var binding: PointsEarnedViewBinding
    /**
     * Set in onAttach from the arguments. It stays null when the fragment was built without
     * newInstance or the key is absent.
     */
    private var tripUuid: String? = null
    /**
     * Carries user click events; onAttach merges it with the lifecycle-derived load event before
     * handing it to the view model.
     */
    private val eventSubject = PublishSubject.create<PointsEarnedViewEvent>()
    /**
     * The factories are called with requireContext(), which throws if the fragment is not
     * attached, so this must not be built before onAttach.
     */
    private val viewModel by viewModelBuilder {
        PointsEarnedViewModel(
            PrimaryDispatcherProvider,
            EventLoggerFactory.getEventLogger(),
            SsoFactory.getSsoAuthUrlProvider(requireContext()),
            UserSettingsFactory.getInstance(requireContext()),
            TripsModule.getTripsPersister(),
            LoyaltyFactory.getRepository(requireContext())
        )
    }

    companion object {
        private val TAG = PointsEarnedFragment::class.java.simpleName
        private const val TRIP_UUID = "TRIP_UUID"
        /**
         * Stores the UUID under TRIP_UUID so that onAttach can read it back.
         */
        fun newInstance(tripUuid: String): PointsEarnedFragment {
            val arguments = Bundle()
            arguments.putString(TRIP_UUID, tripUuid)

            return PointsEarnedFragment().apply {
                this.arguments = arguments
            }
        }
    }

    private fun openUrl(url: String) {
        UIModule.inAppBrowser(this).launch(url)
        // Sets the slide animation on the host activity's transition; this is skipped when
        // activity is null.
        activity?.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left)
    }

    /**
     * Runs on the main thread because the subscription in onAttach observes on
     * AndroidSchedulers.mainThread().
     */
    private fun processViewModelEvent(event: PointsEarnedViewModelEvent) {
        when(event) {
            is PointsEarnedViewModelEvent.SetupPointsEarned -> setupPointsEarnedCell(
                visible = event.visible,
                shouldShowBoldVersion = event.shouldShowBoldVersion,
                activityType = event.activityType,
                points = event.points
            )

            is PointsEarnedViewModelEvent.RedirectToWeb -> {
                openUrl(event.url)
            }
        }
    }

    /**
     * Leaves at most one cell and its matching divider visible, and hides everything when visible
     * is false.
     */
    private fun setupPointsEarnedCell(
        visible: Boolean,
        shouldShowBoldVersion: Boolean,
        activityType: ActivityType?,
        points: Int,
    ) {
        if (visible) {
            // Picks a plural resource by activity type. The points value is passed twice: once to
            // choose the plural form and once as the format argument, so points = 1 selects the
            // singular form filled with 1. Null or unlisted types fall through to the generic
            // activity string.
            val text =
                when (activityType) {
                    ActivityType.RUN -> resources.getQuantityString(
                        R.plurals.activity_summary_run_earned_points,
                        points,
                        points
                    )
                    ActivityType.WALK -> resources.getQuantityString(
                        R.plurals.activity_summary_walk_earned_points,
                        points,
                        points
                    )
                    ActivityType.BIKE -> resources.getQuantityString(
                        R.plurals.activity_summary_bike_earned_points,
                        points,
                        points
                    )
                    ActivityType.SWIMMING -> resources.getQuantityString(
                        R.plurals.activity_summary_swim_earned_points,
                        points,
                        points
                    )
                    else -> {
                        resources.getQuantityString(
                            R.plurals.activity_summary_activity_earned_points,
                            points,
                            points
                        )
                    }
                }

            // In the bold variant, the text is set directly on the view and taps report
            // BlueEarnedPointsCell. The plain cell and its divider are hidden.
            if (shouldShowBoldVersion) {
                binding.pointsEarnedBoldCell.setOnClickListener {
                    eventSubject.onNext(PointsEarnedViewEvent.PointsEarnedOnClickEvent(PointsEarnedCellType.BlueEarnedPointsCell))
                }
                binding.pointsEarnedBoldCell.text = text
                binding.pointsEarnedBoldCell.visibility = View.VISIBLE

                binding.dividerPointsEarnedBoldCell.visibility = View.VISIBLE

                binding.pointsEarnedCell.visibility = View.GONE
                binding.dividerPointsEarnedCell.visibility = View.GONE
            } else {
                // The plain variant uses setTitle and reports WhiteEarnedPointsCell. Each setup
                // replaces the previous click listener.
                binding.pointsEarnedCell.setOnClickListener {
                    eventSubject.onNext(PointsEarnedViewEvent.PointsEarnedOnClickEvent(PointsEarnedCellType.WhiteEarnedPointsCell))
                }
                binding.pointsEarnedCell.setTitle(text)
                binding.pointsEarnedCell.visibility = View.VISIBLE

                binding.dividerPointsEarnedCell.visibility = View.VISIBLE

                binding.pointsEarnedBoldCell.visibility = View.GONE
                binding.dividerPointsEarnedBoldCell.visibility = View.GONE
            }
        } else {
            binding.pointsEarnedBoldCell.visibility = View.GONE
            binding.pointsEarnedCell.visibility = View.GONE

            binding.dividerPointsEarnedCell.visibility = View.GONE
            binding.dividerPointsEarnedBoldCell.visibility = View.GONE
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Read before the stream is built, because the ON_CREATE mapping below sends this value,
        // which may be null.
        tripUuid = arguments?.getString(TRIP_UUID)

        // Only ON_CREATE lifecycle events pass the filter, so each one produces a single
        // LoadPointsEarned request alongside the click events.
        val events = eventSubject.mergeWith(
            lifecycle().filter { event ->
                event == Lifecycle.Event.ON_CREATE
            }.map {
                PointsEarnedViewEvent.LoadPointsEarned(tripUuid)
            }
        )
        viewModel.init(events)
        // The subscription is tracked by autoDisposable, and stream errors are logged rather than
        // rethrown.
        autoDisposable.add(viewModel.events
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::processViewModelEvent) { error ->
                LogUtil.e(TAG, "Error in view model event subscription", error)
            }
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Bound to the view lifecycle, not to the fragment lifecycle that the onAttach
        // subscription belongs to.
        viewAutoDisposable.bindTo(viewLifecycleOwner.lifecycle)

        // attachToParent is false because the fragment framework adds the returned root to the
        // container itself.
        binding = PointsEarnedViewBinding.inflate(inflater, container, false)

        return binding.root
    }
}
