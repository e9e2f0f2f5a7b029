/*
 * Shows one user's trip totals for a running-group association in a bottom sheet. It reads the
 * user, avatar, name and association from its arguments, asks the groups provider for stats,
 * formats distance and time, and fills the views. Results reach the host through eventsObservable,
 * either as a profile-button click carrying the user id or as a fetch error. The stats
 * subscription sits in a CompositeDisposable that is cleared when the view is destroyed, so a late
 * result cannot write into a dead binding.
 */
package com.ixmevel.callevel.runningGroups.ui.group.leaderboard

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.preference.locale.LocaleFactory
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.RgLeaderboardStatsModalBottomSheetBinding
import com.ixmevel.callevel.runningGroups.domain.association.RunningGroupAssociationType
import com.ixmevel.callevel.runningGroups.service.RunningGroupsFactory
import com.ixmevel.callevel.runningGroups.service.RunningGroupsProvider
import com.ixmevel.callevel.trips.data.StatsFormatterFactory
import com.ixmevel.callevel.trips.data.statsBuilder.Stats
import com.ixmevel.callevel.trips.data.statsBuilder.TripStats
import com.ixmevel.callevel.ui.extensions.setAccessibilityId
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

/**
 * Argument keys; the host must put each value under these keys for the sheet to read it.
 */
private const val ARG_USER_NAME = "user_name"
private const val ARG_USER_AVATAR = "user_avatar"
private const val ASSOCIATION_ID = "association_uuid"
private const val ASSOCIATION_TYPE = "association_type"
private const val USER_ID = "user_id"

class RGLeaderboardStatsModalBottomSheetFragment : BottomSheetDialogFragment() {

    /**
     * Events pushed to the host; the sheet does not navigate or show errors itself.
     */
    sealed class ModalEvents {
        data class ViewProfileButtonClicked(val userId: Int) : ModalEvents()
        object OnFetchStatsError : ModalEvents()
    }

    private lateinit var binding: RgLeaderboardStatsModalBottomSheetBinding
    private lateinit var groupsProvider: RunningGroupsProvider
    private lateinit var userSettings: UserSettings
    /**
     * A PublishSubject replays nothing, so the host must subscribe before an event fires or it
     * will miss it.
     */
    private val eventsSubject: PublishSubject<ModalEvents> = PublishSubject.create()
    val eventsObservable: Observable<ModalEvents>
        get() = eventsSubject
    private val autoDisposable = CompositeDisposable()
    /**
     * Bundle.getInt returns 0 for a missing key, so -1 remains only when there are no arguments at
     * all.
     */
    private var userId = -1

    private fun fetchStats() {
        val associationId = arguments?.getString(ASSOCIATION_ID) ?: ""
        val associationType =
            RunningGroupAssociationType.fromValue(arguments?.getInt(ASSOCIATION_TYPE) ?: -1)
        // The !! below throws unless fromValue maps the stored type to a non-null value. That
        // throw happens before subscribe, so the error callback never sees it.
        autoDisposable.add(
            groupsProvider.getTripStats(
                associationId,
                associationType!!,
                userId
            )
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError { logE("Error in fetching leaderboard stats subscription", it) }
                .subscribe(
                    { populateData(it) },
                    {
                        // The spinners stay visible on this path, because handleProgressBars runs
                        // only on success.
                        logE("Error pulling leaderboard stats", it)
                        eventsSubject.onNext(ModalEvents.OnFetchStatsError)
                    }
                )
        )
    }

    /**
     * Replaces each loading spinner with its value view. Its only caller is populateData, once
     * data has arrived.
     */
    private fun handleProgressBars() {
        binding.distanceProgress.visibility = View.GONE
        binding.distance.visibility = View.VISIBLE
        binding.timeProgress.visibility = View.GONE
        binding.time.visibility = View.VISIBLE
        binding.tripCountProgress.visibility = View.GONE
        binding.totalTrips.visibility = View.VISIBLE
    }

    private fun populateData(stats: TripStats) {
        val avatarImageUrl = arguments?.getString(ARG_USER_AVATAR) ?: ""
        val userName = arguments?.getString(ARG_USER_NAME) ?: ""
        val appLocale = LocaleFactory.provider(requireContext()).getAppLocale()
        // Only distance and time reach the formatter. The three middle Stats slots are filled with
        // 0.0 and never displayed, and the total time is cut to a Long.
        val formattedStats =
            StatsFormatterFactory.getFormatter(null, requireContext())
                .getFormattedStats(
                    Stats(
                        stats.totalDistance,
                        0.0,
                        0.0,
                        0.0,
                        stats.totalTime.toLong()
                    )
                )
        // Unit and value are formatted separately because they go into separate text views.
        val formattedDistanceUnits = formattedStats.distance.formattedUnits(requireContext(),appLocale)
        val formattedDistance = formattedStats.distance.formattedValue(requireContext(),appLocale)
        val formattedTime = formattedStats.time.formattedValue(requireContext(),appLocale)

        handleProgressBars()
        binding.apply {
            name.text = userName
            distance.text = formattedDistance
            distanceUnit.text = formattedDistanceUnits
            time.text = formattedTime
            // The trip count is shown as a plain integer, without locale formatting.
            totalTrips.text = stats.totalTrips.toString()
        }

        // The same default avatar covers loading, a failed load and a missing model.
        Glide.with(requireContext())
            .load(avatarImageUrl)
            .placeholder(R.drawable.ic_chat_avatar)
            .error(R.drawable.ic_chat_avatar)
            .fallback(R.drawable.ic_chat_avatar)
            .into(binding.avatar)
    }

    private fun setUpViews() {
        userId = arguments?.getInt(USER_ID) ?: -1
        groupsProvider = RunningGroupsFactory.getGroupsProvider(context = requireContext())
        userSettings = UserSettingsFactory.getInstance(context = requireContext())
        // The profile button is only offered for other users
        binding.viewProfileCta.isVisible = userId.toLong() != userSettings.getLong("userId")
        // After emitting the click, the sheet dismisses itself and leaves navigation to the host.
        binding.viewProfileCta.setOnClickListener {
            eventsSubject.onNext(ModalEvents.ViewProfileButtonClicked(userId))
            this.dismiss()
        }

        // Fixed ids for UI tests and accessibility lookups.
        binding.root.setAccessibilityId("Stats Modal")
        binding.avatar.setAccessibilityId("User's Avatar")
        binding.name.setAccessibilityId("User's Name")
        binding.distance.setAccessibilityId("User's distance")
        binding.time.setAccessibilityId("User's Time")
        binding.totalTrips.setAccessibilityId("User's Total Trips")
        binding.viewProfileCta.setAccessibilityId("CTA")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = RgLeaderboardStatsModalBottomSheetBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Makes the sheet's parent container transparent so only the inflated layout's own
        // background shows.
        super.onViewCreated(view, savedInstanceState)
        (view.parent as View).backgroundTintMode = PorterDuff.Mode.CLEAR
        (view.parent as View).backgroundTintList =
            ColorStateList.valueOf(requireContext().getColor(R.color.transparent))
        (view.parent as View).setBackgroundColor(requireContext().getColor(R.color.transparent))

        // Must come before fetchStats, which needs the userId and groupsProvider assigned here.
        setUpViews()
        fetchStats()
    }

    override fun onDestroyView() {
        // clear disposes the subscriptions but keeps the composite usable if the view is created
        // again.
        autoDisposable.clear()
        super.onDestroyView()
    }

    companion object
}
