/*
 * Shows a running group's full leaderboard: the current user's ranked progress cell on top, with
 * every passed-in entry listed below. User actions travel as FullLeaderboardViewEvent values
 * through one shared PublishRelay into RunningGroupsFullLeaderboardViewModel. That view model's
 * FullLeaderboardViewModelEvent stream is observed here and can open a stats bottom sheet. The
 * sheet reports back through its own observable, either launching a friend profile or revealing
 * the error screen. setupUI hands the relay to the view model before onCreate publishes the
 * page-view event, because a PublishRelay does not replay values to later subscribers.
 */
package com.ixmevel.callevel.runningGroups.ui.group.leaderboard

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixmevel.callevel.core.util.extensions.viewModelBuilder
import com.ixmevel.callevel.friends.FriendsModule
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.preference.locale.LocaleFactory
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.ActivityRunningGroupsFullLeaderboardBinding
import com.ixmevel.callevel.runningGroups.domain.association.data.LeaderboardEntry
import com.ixmevel.callevel.ui.base.BaseActivity
import com.ixmevel.callevel.ui.extensions.setAccessibilityId
import com.ixmevel.callevel.ui.header.HeaderData
import com.ixmevel.callevel.ui.progress.ProgressBarData
import com.ixmevel.callevel.ui.progress.ProgressCellData
import com.ixmevel.callevel.ui.util.RKDisplayUtils
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.android.schedulers.AndroidSchedulers

class RunningGroupsFullLeaderboardActivity : BaseActivity() {
    private lateinit var binding: ActivityRunningGroupsFullLeaderboardBinding
    /**
     * One sheet instance serves every stats request; openLeaderboardStatModal swaps its arguments
     * before each show.
     */
    private lateinit var leaderboardStatsModal: RGLeaderboardStatsModalBottomSheetFragment

    /**
     * Shared by this activity, the adapter and the view model, so clicks from the list and from
     * the rank cell all reach the same consumer.
     */
    private val eventSubject: PublishRelay<FullLeaderboardViewEvent> = PublishRelay.create()
    /**
     * Built lazily on first access. The leaderboard info extra is required here, since the !!
     * throws when it is absent, whereas the entry extras fall back to the error screen.
     */
    private val viewModel by viewModelBuilder {
        RunningGroupsFullLeaderboardViewModel(
            eventLogger = EventLoggerFactory.getEventLogger(),
            leaderboardInfo = intent.getParcelableExtra(EXTRA_LEADERBOARD_INFO)!!
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRunningGroupsFullLeaderboardBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupUI()

        // Handled on the main thread because handling an event shows a fragment. A stream error is
        // only logged, and RxJava then ends this subscription.
        val disposable = viewModel.events
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { event -> processViewModelEvent(event) },
                { throwable -> logE("Error processing leaderboard view model event", throwable) }
            )
        autoDisposable.add(disposable)

        // Sent last, once the view model holds the relay and the views are populated.
        eventSubject.accept(FullLeaderboardViewEvent.OnPageViewed)
    }

    private fun setupUI() {
        // Must run before anything accepts into eventSubject, or those events go nowhere.
        viewModel.init(eventSubject)
        setTitle(getString(R.string.top_100))

        val linearLayoutManager = LinearLayoutManager(this)
        binding.recyclerView.layoutManager = linearLayoutManager

        val drawable = ContextCompat.getDrawable(this, R.drawable.cell_divider)!!
        val dividerItemDecoration = DividerItemDecoration(this, linearLayoutManager.orientation)
        dividerItemDecoration.setDrawable(drawable)
        binding.recyclerView.addItemDecoration(dividerItemDecoration)

        binding.rankSectionHeader.setData(HeaderData(getString(R.string.rg_leaderboard_your_rank)))
        binding.leaderboardSectionHeader.setData(HeaderData(getString(R.string.rg_leaderboard)))

        leaderboardStatsModal = RGLeaderboardStatsModalBottomSheetFragment()
        // Subscribes to the sheet's events before any entry click can open it.
        setupLeaderboardStatsModal()

        // Missing or invalid extras fall back to the error screen
        try {
            // A null current-user or entry-list extra makes !! throw, so the catch shows the error
            // screen instead of a partial list.
            val startingUser = intent.getParcelableExtra<LeaderboardEntry>(EXTRA_CURRENT_USER)!!
            val leaderboardEntries = intent.getParcelableArrayListExtra<LeaderboardEntry>(EXTRA_LEADERBOARD_ENTRIES)!!
            showLeaderboardList(startingUser, leaderboardEntries)
        } catch (ex: Exception) {
            showErrorScreen()
        }

        binding.rankSectionHeader.setAccessibilityId(HEADER_RANK_SECTION_ACCESSIBILITY_ID)
        binding.rankProgressCell.setAccessibilityId(PROGRESS_CELL_ACCESSIBILITY_ID)
        binding.leaderboardSectionHeader.setAccessibilityId(HEADER_LEADERBOARD_SECTION_ACCESSIBILITY_ID)
    }

    /**
     * Maps the sheet's button and error events back into activity actions.
     * ViewProfileButtonClicked navigates away and also logs OnViewProfileClicked through the
     * relay.
     */
    private fun setupLeaderboardStatsModal() {
        leaderboardStatsModal = RGLeaderboardStatsModalBottomSheetFragment()
        val disposable = leaderboardStatsModal.eventsObservable
            .subscribe {
                when (it) {
                    is RGLeaderboardStatsModalBottomSheetFragment.ModalEvents.ViewProfileButtonClicked -> {
                        // The Int id is widened to the Long that the profile launcher takes.
                        openUserProfile(it.userId)
                        eventSubject.accept(FullLeaderboardViewEvent.OnViewProfileClicked)
                    }
                    is RGLeaderboardStatsModalBottomSheetFragment.ModalEvents.OnFetchStatsError -> {
                        showErrorScreen()
                    }
                }
            }

        autoDisposable.add(disposable)
    }

    /**
     * Hides the error screen and renders the rank cell from currentUserEntry. It then attaches an
     * adapter that gets the same relay, so row clicks follow the rank cell's event path.
     */
    private fun showLeaderboardList(
        currentUserEntry: LeaderboardEntry,
        leaderboardEntries: List<LeaderboardEntry?>
    ) {
        val appLocale = LocaleFactory.provider(this).appLocale
        binding.errorScreen.root.visibility = View.GONE

        // Null name or image fall back to empty strings, because the progress cell data takes
        // non-null values.
        val userName = currentUserEntry.user.name ?: ""
        val userProfileUrl = currentUserEntry.user.imageUri ?: ""
        val progress = ProgressCellData.RankedProgress(
            progressBarData = ProgressBarData(
                progress = currentUserEntry.progress.toInt()
            ),
            rank = currentUserEntry.rank,
            title = userName,
            avatar = userProfileUrl,
            endTitle = RKDisplayUtils.formatPercentage(
                currentUserEntry.progress.toInt(),
                appLocale
            )
        )
        binding.rankProgressCell.progressCellData = progress
        binding.rankProgressCell.setOnClickListener {
            // Tapping your own rank sends the same entry-click event a list row would.
            eventSubject.accept(FullLeaderboardViewEvent.OnLeaderboardEntryClicked(currentUserEntry.user))
        }

        val adapter = FullLeaderboardAdapter(leaderboardEntries, eventSubject)
        binding.recyclerView.adapter = adapter
    }

    private fun showErrorScreen() {
        // Only makes the error screen visible. Whatever list is already shown stays beneath it.
        binding.errorScreen.root.visibility = View.VISIBLE
    }

    private fun openLeaderboardStatModal(bundle: Bundle) {
        // Replacing arguments on the reused sheet decides which entry's stats it loads.
        leaderboardStatsModal.arguments = bundle
        leaderboardStatsModal.show(supportFragmentManager, "BS_TAG")
    }

    private fun openUserProfile(userId: Int) {
        FriendsModule.launchFriendProfileScreen(this, userId.toLong())
    }

    private fun processViewModelEvent(event: FullLeaderboardViewModelEvent) {
        // The single event type opens the stats sheet with the bundle the view model prepared.
        when (event) {
            is FullLeaderboardViewModelEvent.ShowLeaderboardStat -> openLeaderboardStatModal(event.bundle)
        }
    }

    companion object {
        private const val EXTRA_LEADERBOARD_INFO = "leaderboard_info_key"
        private const val EXTRA_CURRENT_USER= "current_user_key"
        private const val EXTRA_LEADERBOARD_ENTRIES = "leaderboard_entries_key"
        private const val HEADER_RANK_SECTION_ACCESSIBILITY_ID = "Your Rank Section Header ID"
        private const val PROGRESS_CELL_ACCESSIBILITY_ID = "Your Rank Progress Cell ID"
        private const val HEADER_LEADERBOARD_SECTION_ACCESSIBILITY_ID = "Leaderboard Section Header ID"

        /**
         * Packs the three extras under the same keys that the view model builder and setupUI read
         * back. The entries go in as a parcelable ArrayList, matching getParcelableArrayListExtra.
         */
        fun newIntent(
            context: Context,
            leaderboardInfo: LeaderboardInfo,
            currentUser: LeaderboardEntry,
            leaderboardEntries: ArrayList<LeaderboardEntry>
        ): Intent {
            val intent = Intent(context, RunningGroupsFullLeaderboardActivity::class.java)
            intent.putExtra(EXTRA_LEADERBOARD_INFO, leaderboardInfo)
            intent.putExtra(EXTRA_CURRENT_USER, currentUser)
            intent.putParcelableArrayListExtra(EXTRA_LEADERBOARD_ENTRIES, leaderboardEntries)
            return intent
        }
    }
}
