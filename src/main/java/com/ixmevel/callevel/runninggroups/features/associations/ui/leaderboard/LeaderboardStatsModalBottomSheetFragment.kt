package com.ixmevel.callevel.runninggroups.features.associations.ui.leaderboard

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.preference.locale.LocaleFactory
import com.ixmevel.callevel.runninggroups.databinding.RgLeaderboardStatsModalBottomSheetBinding
import com.ixmevel.callevel.runninggroups.features.associations.domain.AssociationType
import com.ixmevel.callevel.runninggroups.features.groups.repository.RGProvider
import com.ixmevel.callevel.runningGroups.service.RunningGroupsFactory
import com.ixmevel.callevel.trips.data.StatsFormatterFactory
import com.ixmevel.callevel.trips.data.statsBuilder.Stats
import com.ixmevel.callevel.trips.data.statsBuilder.TripStats
import com.ixmevel.callevel.ui.R
import com.ixmevel.callevel.ui.extensions.setAccessibilityId
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

/**
 * Bottom sheet showing a leaderboard member's stats.
 *
 * Reads its data from the arguments bundle, using the keys declared in the companion object.
 */
class LeaderboardStatsModalBottomSheetFragment : BottomSheetDialogFragment() {

    /**
     * PublishSubject delivers only to subscribers present at emission time, so the host must
     * subscribe to eventsObservable before the user can click or a fetch can fail.
     */
    private val eventsSubject = PublishSubject.create<ModalEvents>()
    val eventsObservable: Observable<ModalEvents> = eventsSubject

    private lateinit var binding: RgLeaderboardStatsModalBottomSheetBinding
    private lateinit var groupsProvider: RGProvider
    private lateinit var userSettings: UserSettings
    private val autoDisposable = CompositeDisposable()

    /**
     * Stays -1 until setUpViews reads the arguments, and fetchStats passes this value to the stats
     * request.
     */
    private var userId = -1

    sealed class ModalEvents {
        data class ViewProfileButtonClicked(val userId: Int) : ModalEvents()
        object OnFetchStatsError: ModalEvents()
    }

    // Bundle arguments
    // region
    companion object {
        const val ASSOCIATION_UUID = "association_uuid"
        const val ASSOCIATION_TYPE = "association_type"
        const val USER_ID = "user_id"
        const val USER_AVATAR = "user_avatar"
        const val USER_NAME = "user_name"
    }
    // endregion

    private fun fetchStats() {
        // Bundle.getInt returns 0 for a missing key, so the -1 fallback applies only when the
        // arguments bundle itself is null; the same holds for the user id read in setUpViews.
        val associationUuid = arguments?.getString(ASSOCIATION_UUID) ?: ""
        val type = arguments?.getInt(ASSOCIATION_TYPE) ?: -1
        val associationType = AssociationType.fromValue(type)

        // The subscription joins autoDisposable so onDestroyView can cancel it, and results are
        // moved to the main thread because populateData writes to views.
        autoDisposable.add(
            groupsProvider.getTripStats(associationUuid, associationType, userId)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError { logE(this, "Error in fetching leaderboard stats subscription", it) }
                .subscribe({
                    populateData(it)
                },{
                    logE(this, "Error pulling leaderboard stats", it)
                    // Only the error event is sent; the sheet stays open and the progress bars
                    // keep showing, since handleProgressBars runs only on success.
                    eventsSubject.onNext(ModalEvents.OnFetchStatsError)
                })
        )
    }

    private fun setUpViews() {
        userId = arguments?.getInt(USER_ID) ?: -1

        groupsProvider = RunningGroupsFactory.getGroupsProvider(requireContext())
        userSettings = UserSettingsFactory.getInstance(requireContext())
        binding.run {
            // The profile button is hidden for the signed-in user's own entry
            viewProfileCta.visibility = if (userId.toLong() != userSettings.getLong("userId")) View.VISIBLE else View.GONE
            viewProfileCta.setOnClickListener {
                eventsSubject.onNext(ModalEvents.ViewProfileButtonClicked(userId = userId))
                // The click event is emitted before dismissing, so a subscribed host receives it
                // while the sheet is still attached.
                dismiss()
            }

            root.setAccessibilityId("Stats Modal")
            avatar.setAccessibilityId("User's Avatar")
            name.setAccessibilityId("User's Name")
            distance.setAccessibilityId("User's distance")
            time.setAccessibilityId("User's Time")
            totalTrips.setAccessibilityId("User's Total Trips")
            viewProfileCta.setAccessibilityId("CTA")
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without the container, so the layout's root params are not applied to a parent.
        binding = RgLeaderboardStatsModalBottomSheetBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (view.parent as View).run {
            backgroundTintMode = PorterDuff.Mode.CLEAR
            backgroundTintList = ColorStateList.valueOf(requireContext().getColor(com.ixmevel.callevel.runninggroups.R.color.transparent))
            setBackgroundColor(requireContext().getColor(com.ixmevel.callevel.runninggroups.R.color.transparent))
        }

        // setUpViews must run first: it sets groupsProvider and userId, and fetchStats would throw
        // UninitializedPropertyAccessException on the lateinit provider otherwise.
        setUpViews()
        fetchStats()
    }

    override fun onDestroyView() {
        // clear() disposes a pending fetch so its callback cannot write to the destroyed view's
        // binding, while keeping the container usable if the view is recreated.
        autoDisposable.clear()
        super.onDestroyView()
    }

    /**
     * Each of the three stats is shown as a spinner until data arrives; this swaps all of them for
     * their text fields together.
     */
    private fun handleProgressBars() {
        binding.run {
            distanceProgress.visibility = View.GONE
            distance.visibility = View.VISIBLE

            timeProgress.visibility = View.GONE
            time.visibility = View.VISIBLE

            tripCountProgress.visibility = View.GONE
            totalTrips.visibility = View.VISIBLE
        }
    }

    private fun populateData(stat: TripStats) {
        val avatar = arguments?.getString(USER_AVATAR) ?: ""
        val name = arguments?.getString(USER_NAME) ?: ""

// Get formatted stats needed from StatsForDisplay
        val appLocale = LocaleFactory.provider(requireContext()).getAppLocale()

        // Only distance and time are filled into Stats; the three middle values are passed as zero
        // because this sheet shows neither of them.
        val formattedStatsForDisplay = StatsFormatterFactory
            .getFormatter(null, requireContext())
            .getFormattedStats(Stats(stat.totalDistance, 0.0, 0.0, 0.0, stat.totalTime.toLong()))

        val distanceUnits = formattedStatsForDisplay.distance.formattedUnits(requireContext(), appLocale)
        val distanceValue = formattedStatsForDisplay.distance.formattedValue(appLocale)
        val timeValue = formattedStatsForDisplay.time.formattedValue(appLocale)

        handleProgressBars()
        binding.run {
            this.name.text = name
            this.distance.text = distanceValue
            this.distanceUnit.text = distanceUnits
            this.time.text = timeValue
            // The trip count is shown as a raw integer, without the locale formatting applied to
            // distance and time.
            this.totalTrips.text = stat.totalTrips.toString()

            // The same default avatar is used while loading, on a load failure and for a null
            // model, so a missing or broken avatar URL still shows an image.
            Glide.with(this@LeaderboardStatsModalBottomSheetFragment.requireContext())
                .load(avatar)
                .placeholder(R.drawable.ic_chat_avatar)
                .error(R.drawable.ic_chat_avatar)
                .fallback(R.drawable.ic_chat_avatar)
                .into(binding.avatar)
        }
    }
}
