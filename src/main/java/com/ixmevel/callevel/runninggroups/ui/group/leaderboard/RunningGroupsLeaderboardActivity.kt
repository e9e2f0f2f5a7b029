/*
 * Shows a running group's leaderboard: a header image, the participant count, the current user's
 * progress and totals, and a list of entries. The view model is built from the LeaderboardInfo
 * extra and receives one merged stream of UI events: the page view, each resume, header and row
 * clicks. Its replies are handled on the main thread, and each one switches the screen, opens a
 * modal or navigates away. A stats bottom sheet is found again by its fragment tag, and its clicks
 * lead to a profile or to the error screen. The full-leaderboard button stays hidden until the
 * view model sends SetupFullLeaderboard.
 */
package com.ixmevel.callevel.runningGroups.ui.group.leaderboard

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.ixmevel.callevel.challenges.ChallengesModule
import com.ixmevel.callevel.challenges.data.model.Challenge
import com.ixmevel.callevel.challenges.data.model.extensions.intentWrapperForChallenge
import com.ixmevel.callevel.core.extensions.formatForLocale
import com.ixmevel.callevel.friends.FriendsModule
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.preference.locale.LocaleFactory
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.ActivityRunningGroupsLeaderboardBinding
import com.ixmevel.callevel.runningGroups.domain.association.data.LeaderboardEntry
import com.ixmevel.callevel.runningGroups.service.RunningGroupsFactory
import com.ixmevel.callevel.trips.data.StatsFormatterFactory
import com.ixmevel.callevel.trips.data.statsBuilder.Stats
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.ui.base.BaseActivity
import com.ixmevel.callevel.ui.extensions.setAccessibilityId
import com.ixmevel.callevel.ui.header.CTAType
import com.ixmevel.callevel.ui.header.HeaderData
import com.ixmevel.callevel.ui.progress.ProgressBarData
import com.ixmevel.callevel.ui.progress.ProgressCellData
import com.ixmevel.callevel.ui.util.RKDisplayUtils
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.ArrayList

class RunningGroupsLeaderboardActivity : BaseActivity() {

    /**
     * The factory runs only when the store holds no instance, so the view model outlives
     * configuration changes. Its !! on the LeaderboardInfo extra means creation crashes if the
     * activity was started without it, so start it through newIntent.
     */
    private val viewModel: RunningGroupsLeaderboardViewModel by ViewModelLazy(
        RunningGroupsLeaderboardViewModel::class,
        { viewModelStore },
        {
            object : ViewModelProvider.Factory {
                /**
                 * The unchecked cast holds because this factory is only ever asked for
                 * RunningGroupsLeaderboardViewModel.
                 */
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return RunningGroupsLeaderboardViewModel(
                        RunningGroupsFactory.getGroupsProvider(applicationContext),
                        ChallengesModule.challengesProvider(applicationContext),
                        EventLoggerFactory.getEventLogger(),
                        intent.getParcelableExtra<LeaderboardInfo>(LeaderboardInfoKey)!!
                    ) as T
                }
            }
        }
    )

    private lateinit var binding: ActivityRunningGroupsLeaderboardBinding

    /**
     * Taken from LeaderboardInfo in setupUI and shown later as the progress cell's subtitle. It
     * stays null when the extra is absent.
     */
    private var subtitle: String? = null

    /**
     * Assigned in setupUI, before any view model event can reach openLeaderboardStatModal.
     */
    private lateinit var leaderboardStatsModal: RGLeaderboardStatsModalBottomSheetFragment

    /**
     * User-driven events for the view model. A PublishRelay drops values accepted while it has no
     * subscriber, so events only count once viewModel.init has the stream.
     */
    private val eventSubject: PublishRelay<LeaderboardViewEvent> = PublishRelay.create()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRunningGroupsLeaderboardBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupUI()

        // Results are observed on the main thread because every handler touches views. After the
        // error callback runs, the stream has terminated and no further events are processed.
        autoDisposable.add(
            viewModel.events
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        processViewModelEvent(it)
                    },
                    {
                        logE("Error processing leaderboard view model event", it)
                    }
                )
        )

        // Sent after setupUI has already passed the relay to viewModel.init.
        eventSubject.accept(LeaderboardViewEvent.OnPageViewed)
    }

    private fun setupUI() {
        // Every ON_RESUME, the first one included, becomes an OnResume event for the view model.
        val resumeObservable = lifecycle().filter { it == Lifecycle.Event.ON_RESUME }.map { LeaderboardViewEvent.OnResume }

        val events = eventSubject.mergeWith(resumeObservable)

        viewModel.init(events)

        // Read again here as nullable, so the title and header code below are skipped instead of
        // crashing.
        val leaderboardInfo: LeaderboardInfo? = intent.getParcelableExtra(LeaderboardInfoKey)

        leaderboardInfo?.run {
            setTitle(this.title)
        }

        LinearLayoutManager(this).also { layoutManager ->
            binding.recyclerView.layoutManager = layoutManager
            val cellDivider = ContextCompat.getDrawable(this, R.drawable.cell_divider)!!
            // The divider follows the layout manager's orientation, which is vertical by default.
            val dividerDecoration = DividerItemDecoration(this, layoutManager.orientation)
            dividerDecoration.setDrawable(cellDivider)
            binding.recyclerView.addItemDecoration(dividerDecoration)
        }

        leaderboardInfo?.run {
            Glide.with(binding.root.context).load(image)
                .placeholder(R.drawable.running_walking_banner)
                .error(R.drawable.running_walking_banner)
                .fallback(R.drawable.running_walking_banner)
                .into(binding.headerPhoto)

            // The plural form is chosen by the raw participantCount, while the text shows the
            // locale-formatted count. For example, 1 selects the singular form in English.
            binding.membersCount.text =
                binding.root.context.resources?.getQuantityString(
                    R.plurals.leaderboard_participant_quantity,
                    participantCount,
                    participantCount.formatForLocale()
                )

            // The qualified this is needed because inside run the receiver's own subtitle would
            // shadow the field.
            this@RunningGroupsLeaderboardActivity.subtitle = this.subtitle
        }

        binding.rankSectionHeader.setData(
            HeaderData(
                title = getString(R.string.rg_leaderboard_your_progress),
                cta = CTAType.Text(getString(R.string.details)) { fetchChallenge() }
            )
        )

        binding.leaderboardSectionHeader.setData(HeaderData(getString(R.string.rg_leaderboard)))

        leaderboardStatsModal = RGLeaderboardStatsModalBottomSheetFragment()
        setupLeaderboardStatsModal()

        binding.rankSectionHeader.setAccessibilityId("Your Rank Section Header ID")
        binding.rankProgressCell.setAccessibilityId("Your Rank Progress Cell ID")
        binding.leaderboardSectionHeader.setAccessibilityId("Leaderboard Section Header ID")
    }

    private fun fetchChallenge() {
        eventSubject.accept(LeaderboardViewEvent.OnChallengeDetailsClicked)
    }

    private fun openChallengeDetails(challenge: Challenge) {
        val challengeIntentWrapper = challenge.intentWrapperForChallenge()
        startActivity(challengeIntentWrapper.buildIntent(applicationContext))
    }

    /**
     * Maps each view model event to one screen action. Branches that carry data pass it straight
     * through.
     */
    private fun processViewModelEvent(viewModelEvent: LeaderboardViewModelEvent) {
        when (viewModelEvent) {
            is LeaderboardViewModelEvent.ShowLeaderboardList -> showLeaderboardList(
                viewModelEvent.currentUser,
                viewModelEvent.leaderboardEntries
            )
            is LeaderboardViewModelEvent.ShowErrorScreen -> showErrorScreen()
            is LeaderboardViewModelEvent.ShowLeaderboardStat -> openLeaderboardStatModal(viewModelEvent.bundle)
            is LeaderboardViewModelEvent.OpenUserProfile -> openUserProfile(viewModelEvent.userId)
            is LeaderboardViewModelEvent.NavigateToChallengeScreen -> openChallengeDetails(viewModelEvent.challenge)
            is LeaderboardViewModelEvent.SetupFullLeaderboard -> setupFullLeaderboardListener(viewModelEvent.leaderboardInfo, viewModelEvent.currentUser, viewModelEvent.leaderboardEntries)
        }
    }

    private fun setupFullLeaderboardListener(
        leaderboardInfo: LeaderboardInfo,
        currentUser: LeaderboardEntry,
        leaderboardEntries: List<LeaderboardEntry>
    ) {
        // The listener captures the info and entries of this event. A later SetupFullLeaderboard
        // replaces it with newer data.
        binding.viewTop100CTA.visibility = View.VISIBLE
        binding.viewTop100CTA.setOnClickListener {
            eventSubject.accept(LeaderboardViewEvent.OnViewFullLeaderboardClicked)
            // The entries are copied into an ArrayList before being passed to newIntent.
            startActivity(
                RunningGroupsFullLeaderboardActivity.newIntent(
                    this, leaderboardInfo, currentUser,
                    ArrayList(leaderboardEntries)
                )
            )
        }
    }

    private fun setupLeaderboardStatsModal() {
        // After recreation the sheet may still be attached under BS_TAG. Reusing it attaches this
        // subscription to the visible sheet rather than to a fresh, unshown one.
        leaderboardStatsModal =
            supportFragmentManager.findFragmentByTag("BS_TAG") as? RGLeaderboardStatsModalBottomSheetFragment
                ?: RGLeaderboardStatsModalBottomSheetFragment()
        autoDisposable.add(
            leaderboardStatsModal.eventsObservable.subscribe {
                when (it) {
                    is RGLeaderboardStatsModalBottomSheetFragment.ModalEvents.ViewProfileButtonClicked -> {
                        // The profile opens first, and the view model is then told so it can react
                        // to the click.
                        openUserProfile(it.userId)
                        eventSubject.accept(LeaderboardViewEvent.OnViewProfileClicked)
                    }
                    is RGLeaderboardStatsModalBottomSheetFragment.ModalEvents.OnFetchStatsError -> {
                        showErrorScreen()
                    }
                }
            }
        )
    }

    private fun showErrorScreen() {
        binding.errorScreen.root.visibility = View.VISIBLE
    }

    private fun showLeaderboardList(
        currentUser: LeaderboardEntry,
        leaderboardEntries: List<LeaderboardEntry>
    ) {
        // Hiding the error view here lets a later successful load clear an earlier error.
        binding.errorScreen.root.visibility = View.GONE

        val locale = LocaleFactory.provider(this).appLocale
        // toInt truncates, so a progress of 42.9 gives 42 for both the bar and the percentage
        // text.
        val progressBarData = ProgressBarData(progress = currentUser.progress.toInt())
        val progress = RKDisplayUtils.formatPercentage(currentUser.progress.toInt(), locale)
        val cellTitle = ProgressCellData.UnrankedProgress(
            progressBarData = progressBarData,
            title = progress,
            subtitleStart = subtitle
        )
        binding.rankProgressCell.progressCellData = cellTitle

        // The !! makes this screen crash for a current user without stats.
        val userStats = currentUser.stats!!
        val statsFormatter = StatsFormatterFactory.getFormatter(null as ActivityType?, this as Context)
        // Only distance and time are taken from this result, so the three middle values are zero.
        // Total time is converted to a Long.
        val formattedStats = statsFormatter.getFormattedStats(
            Stats(
                userStats.totalDistance,
                0.0,
                0.0,
                0.0,
                userStats.totalTime.toLong()
            )
        )

        val distanceUnit = formattedStats.distance.formattedUnits(this, locale)
        val distanceValue = formattedStats.distance.formattedValue(this, locale)
        val timeValue = formattedStats.time.formattedValue(this, locale)

        // The progress placeholders are swapped for the real values.
        binding.apply {
            distanceProgress.visibility = View.GONE
            distance.visibility = View.VISIBLE
            timeProgress.visibility = View.GONE
            time.visibility = View.VISIBLE
            tripCountProgress.visibility = View.GONE
            totalTrips.visibility = View.VISIBLE

            distance.text = distanceValue
            this.distanceUnit.text = distanceUnit

            time.text = timeValue
            totalTrips.text = userStats.totalTrips.toString()
            // recycler view
            recyclerView.adapter =
                LeaderboardAdapter(leaderboardEntries, eventSubject, currentUser.user.userId)
        }
    }

    private fun openUserProfile(userId: Int) {
        // The profile screen takes a Long id, so the Int is widened.
        FriendsModule.launchFriendProfileScreen(this, userId.toLong())
    }

    private fun openLeaderboardStatModal(bundle: Bundle) {
        // The same fragment instance is shown each time, with the bundle from the view model as
        // its arguments. The tag matches the lookup in setupLeaderboardStatsModal.
        leaderboardStatsModal.also {
            it.arguments = bundle
            it.show(supportFragmentManager, "BS_TAG")
        }
    }

    companion object {
        private const val LeaderboardInfoKey = "leaderboard_info_key"

        /**
         * Puts LeaderboardInfo under the key that the view model factory and setupUI read back.
         */
        fun newIntent(context: Context, leaderboardInfo: LeaderboardInfo): Intent {
            return Intent(context, RunningGroupsLeaderboardActivity::class.java).apply {
                putExtra(LeaderboardInfoKey, leaderboardInfo)
            }
        }
    }
}
