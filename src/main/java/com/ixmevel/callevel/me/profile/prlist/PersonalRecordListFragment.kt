/*
 * Shows the achievements and personal-records screen, either for the signed-in user or, from a
 * stat list passed in, for a friend. UI events and an ON_CREATE lifecycle signal go into
 * PersonalRecordListViewModel. Its events come back on the main thread and drive the
 * running-records grid, the per-activity-type records list and navigation to other screens. On the
 * user's own profile the fragment also builds the getting-started badges itself: it zips several
 * achievement fetches into one insertion-ordered map, then updates the first-run badge in place
 * once the oldest qualifying trip loads. It also renders up to six challenge badges in a Compose
 * section that reads a state field. Subscriptions are added to autoDisposable, views are reached
 * through a binding that is cleared in onDestroyView, and the event subject completes in
 * onDestroy.
 */
package com.ixmevel.callevel.me.profile.prlist

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixmevel.callevel.CalleVelActivity
import com.ixmevel.callevel.achievements.AchievementsModule
import com.ixmevel.callevel.achievements.ui.compose.AchievementCollection
import com.ixmevel.callevel.challenges.ChallengesModule
import com.ixmevel.callevel.challenges.data.model.extensions.intentWrapperForChallenge
import com.ixmevel.callevel.core.extensions.addTo
import com.ixmevel.callevel.core.image.ImageSource
import com.ixmevel.callevel.core.util.TextSource
import com.ixmevel.callevel.database.managers.TripManager
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.analytics.PurchaseChannel
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.me.MePersonalRecordRankActivity
import com.ixmevel.callevel.me.profile.myfirststeps.MyFirstStepsActivity
import com.ixmevel.callevel.me.profile.ui.MeNavItem
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.preference.locale.LocaleFactory
import com.ixmevel.callevel.pro.databinding.PersonalRecordsListViewBinding
import com.ixmevel.callevel.raceRecords.ClimbRecord
import com.ixmevel.callevel.raceRecords.RaceRecord
import com.ixmevel.callevel.raceRecords.RaceRecordType
import com.ixmevel.callevel.training.TrainingModule
import com.ixmevel.callevel.coaching.adaptiveWorkout.education.AdaptivePlanEducationActivity
import com.ixmevel.callevel.training.onboarding.model.OnboardingUserResponse
import com.ixmevel.callevel.trips.data.StatsFormatterFactory
import com.ixmevel.callevel.trips.data.statsBuilder.TripStatsBuilder
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.trips.model.PersonalRecordStat
import com.ixmevel.callevel.trips.model.Trip
import com.ixmevel.callevel.trips.training.coaching.adaptiveWorkout.onboarding.model.AdaptiveTrainingRaceDistanceAnswer
import com.ixmevel.callevel.trips.tripSummary.PersonalTripSummaryActivity
import com.ixmevel.callevel.ui.R
import com.ixmevel.callevel.ui.achievementbadge.UIAchievementData
import com.ixmevel.callevel.ui.achievementbadge.UntitledAchievementBadgeShape
import com.ixmevel.callevel.ui.base.BaseFragment
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography
import com.ixmevel.callevel.ui.detailedachievementbadge.DetailedUntitledAchievementBadgeAdapter
import com.ixmevel.callevel.ui.util.RKDisplayUtils
import com.google.common.base.Optional
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.text.SimpleDateFormat
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

@Suppress("KotlinPropertyAccess")
class PersonalRecordListFragment : BaseFragment() {
    /**
     * Factory methods and the argument keys they write. This fragment never reads the two public
     * keys itself; the whole arguments bundle goes to the view model in onAttach.
     */
    companion object {

        /**  Arguments **/
        const val KEY_FETCH_PERSONAL_RECORDS = "fetch_personal_records"
        const val STAT_LIST_KEY = "statList"
        /**
         * Read in onCreate. It decides the title and whether onViewCreated loads the
         * getting-started badges and the challenge section.
         */
        private const val KEY_IS_FRIEND_PROFILE = "is_friend"

        /**
         * Analytics Strings
         */
        private const val RACE_RECORD = "race-record"
        /**
         * Keys and values for the legacy click event built in logLegacyAnalytics.
         */
        private const val TRAIN_FOR_IT = "train-for-it"
        private const val TRUE = "true"
        private const val FALSE = "false"

        private const val TAG = "PersonalRecordListFragment"

        /**
         * Own-profile instance: asks the view model to fetch records and passes no stat list.
         */
        @JvmStatic
        fun newMeInstance(): PersonalRecordListFragment {
            val args = Bundle().apply {
                putBoolean(KEY_FETCH_PERSONAL_RECORDS, true)
                putBoolean(KEY_IS_FRIEND_PROFILE, false)
            }

            return PersonalRecordListFragment().apply {
                arguments = args
            }
        }

        /**
         * Friend-profile instance: the friend's records come in as the given stats, and fetching
         * is turned off.
         */
        @JvmStatic
        fun newFriendInstance(stats: List<PersonalRecordStat>): PersonalRecordListFragment {
            val args = Bundle().apply {
                putBoolean(KEY_FETCH_PERSONAL_RECORDS, false)
                // Copied into an ArrayList because the bundle API takes an ArrayList of
                // Parcelables.
                putParcelableArrayList(STAT_LIST_KEY, ArrayList(stats))
                putBoolean(KEY_IS_FRIEND_PROFILE, true)
            }

            return PersonalRecordListFragment().apply {
                arguments = args
            }
        }
    }

    /**
     * Non-null only between onCreateView and onDestroyView. Async callbacks that use `binding?.`
     * do nothing once the view is gone.
     */
    private var binding: PersonalRecordsListViewBinding? = null
    /**
     * Assigned only in the getting-started subscription in onViewCreated, so it is never set on a
     * friend profile. loadFirstRunData calls notifyItemChanged on it.
     */
    private lateinit var adapter: DetailedUntitledAchievementBadgeAdapter

    private val viewModel by viewModels<PersonalRecordListViewModel>()
    private var isFriendProfile = false
    /**
     * Carries user actions, such as train-item clicks, to the view model. It is merged with the
     * lifecycle stream in onAttach.
     */
    private val eventSubject: PublishSubject<PersonalRecordListViewEvent> = PublishSubject.create()
    private val eventLogger by lazy { EventLoggerFactory.getEventLogger() }

    /**
     * Connects the fragment to the view model before onCreate, so the ON_CREATE lifecycle event
     * can reach the merged stream.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        viewModel.initialize(
            eventSubject.mergeWith(createLifecycleObservable()),
            arguments,
            context
        )

        // Results are switched to the main thread because processViewModelEvent changes views and
        // starts activities.
        viewModel.events.observeOn(AndroidSchedulers.mainThread()).subscribe(
            { processViewModelEvent(it) },
            { LogUtil.e(TAG, "Error in view-model event subscription", it) }
        ).addTo(autoDisposable)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Defaults to false when arguments or the key are missing, which gives own-profile
        // behaviour.
        isFriendProfile = arguments?.getBoolean(KEY_IS_FRIEND_PROFILE, false) ?: false
        // Friend profiles get the personal-records title. The user's own profile gets the
        // achievements header.
        val title = if (isFriendProfile) {
            R.string.me_personalRecords_nonCaps
        } else {
            R.string.achievements_header
        }
        activity?.setTitle(getString(title))
        setHasOptionsMenu(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Completing the subject ends the UI event stream given to the view model. Any later
        // onNext calls on it are ignored.
        eventSubject.onComplete()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): NestedScrollView {
        val binding = PersonalRecordsListViewBinding.inflate(inflater, container, false)
        this.binding = binding
        // Logged each time a view is created, so a fragment that comes back from the back stack
        // logs again.
        logAchievementsScreenViewed()
        return binding.root
    }

    /**
     * Holds the getting-started badges in insertion order. The grid's positions match this order,
     * which is how getIndexInMap finds the adapter position to refresh. It is replaced as a whole
     * by each loadAllGettingStartedAchievements result.
     */
    private var allGettingStartedAchievements: MutableMap<PossibleAchievements, UIAchievementData> = mutableMapOf()
    /**
     * Compose state: setting it from the challenge subscription recomposes the challenge section's
     * setContent block.
     */
    private var allChallenges by mutableStateOf<List<UIAchievementData>?>(null)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //Only do if your profile
        if (isFriendProfile) {
            // Friend profiles never show the getting-started overview or the challenge badges.
            binding?.mfsOverview?.visibility = View.GONE
        } else {
            // Shows the loading animation while the zip runs, then reveals the overview and the
            // header. doAfterSuccess starts loadFirstRunData only after the combined map has been
            // stored in allGettingStartedAchievements.
            loadAllGettingStartedAchievements()
                .subscribeOn(Schedulers.io())
                .doOnSubscribe {
                    binding?.loadingAnimation?.root?.visibility = View.VISIBLE
                    binding?.mfsOverview?.visibility = View.GONE
                    binding?.personalRunningRecordsHeader?.visibility = View.GONE
                }
                .doAfterSuccess { loadFirstRunData() }
                .doOnSuccess {
                    binding?.loadingAnimation?.root?.visibility = View.GONE
                    binding?.mfsOverview?.visibility = View.VISIBLE
                    binding?.personalRunningRecordsHeader?.visibility = View.VISIBLE
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The adapter receives a list of the map's current values. These are the same
                    // objects, so changes made later by loadFirstRunData show once the item is
                    // notified.
                    binding!!.gettingStartedRecords.let { recyclerView ->
                        adapter = DetailedUntitledAchievementBadgeAdapter(getUsableGettingStartedAchievementsList())
                        recyclerView.adapter = adapter

                        // One badge gets a single column, and anything more gets three. For
                        // example, if only the first-run placeholder exists, the grid has one
                        // column.
                        recyclerView.layoutManager = if (it.size > 1) {
                            GridLayoutManager(recyclerView.context, 3)
                        } else {
                            GridLayoutManager(recyclerView.context, 1)
                        }
                    }
                }, {
                    logE(this, "Failed", it)
                }).addTo(autoDisposable)

            // Fetched separately from the getting-started badges. Errors are only logged, which
            // leaves allChallenges null and the section empty.
            fetchChallengeAchievements()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { highlightedChallenges -> allChallenges = highlightedChallenges },
                    { error -> logE(this, "Error fetching challenges", error) }
                )
                .addTo(autoDisposable)
            binding!!.challengeSection.apply {
                setContent {
                    val challenges = allChallenges
                    // Nothing is drawn while the fetch is pending (null) or when it returns no
                    // challenges.
                    if (!challenges.isNullOrEmpty()) {
                        ChallengesBadgesSection(
                            challenges = challenges.take(6) // show up to 6 badges
                        )
                    }
                }
            }
        }
    }

    /**
     * Turns the challenge collection into square, completed badges. Tapping one opens that
     * challenge's details.
     */
    @SuppressLint("SimpleDateFormat")
    fun fetchChallengeAchievements(): Maybe<List<UIAchievementData.Simple>> {
        // This formatter is created once per call and shared by every badge in the mapped list.
        val dateFormat = SimpleDateFormat("MM/dd/yyyy")
        // The title resolves a string resource or takes the literal value. The subtitle is the
        // completion date, or null when there is none.
        return AchievementsModule.achievementsProvider(requireContext()).fetchChallengeCollection()
            .subscribeOn(Schedulers.io())
            .map { highlightedChallenges ->
                highlightedChallenges.map { challenge ->
                    UIAchievementData.Simple(
                        badgeImage = challenge.icon,
                        badgeTitle = when (val title = challenge.title) {
                            is TextSource.ResourceId -> resources.getString(title.resId)
                            is TextSource.Str -> title.value
                        },
                        isComplete = true,
                        badgeSubtitle = challenge.completionDate?.let { dateFormat.format(it) },
                        badgeShape = UntitledAchievementBadgeShape.SQUARE,
                        onClick = { openChallengeDetails(challenge.challengeUUID) }
                    )
                }
            }
    }

    /**
     * Looks up the challenge by its UUID string with the hyphens removed, so the 36-character
     * canonical form becomes 32 characters. It logs the press and then starts the activity built
     * by intentWrapperForChallenge.
     */
    private fun openChallengeDetails(challengeUuid: UUID) {
        ChallengesModule.challengesProvider(requireContext())
            .fetchChallenge(challengeUuid.toString().replace("-", ""))
            .subscribeOn(Schedulers.io())
            .doOnSuccess { challenge -> logChallengeBadgePressed(challenge.name) }
            .map { challenge -> challenge.intentWrapperForChallenge() }
            .subscribe({ intentWrapper ->
                this.startActivity(intentWrapper.buildIntent(requireContext()))
            }, { error ->
                logE(this, "Error fetching challenge", error)
            })
            .addTo(autoDisposable)
    }

    /**
     * Reports which challenge badge was tapped, with "Achievements Screen" as the source label.
     */
    private fun logChallengeBadgePressed(challengeName: String) {
        ActionEventNameAndProperties.ChallengeBadgePressed(
            "Achievements Screen",
            challengeName
        ).also {
            eventLogger.logEventExternal(it.name, it.properties)
        }
    }

    /**
     * Reached from the clickable header row. It logs first, then opens the challenge collection
     * with "meTab" as the source.
     */
    private fun openChallengeCollectionScreen() {
        logAchievementCollectionPressed()
        startActivity(
            AchievementsModule.getCollectionActivity(
                requireContext(),
                AchievementCollection.Type.CHALLENGE,
                "meTab"
            )
        )
    }

    /**
     * Draws a tappable title row with a chevron, followed by the badges in rows of three.
     */
    @Composable
    fun ChallengesBadgesSection(
        challenges: List<UIAchievementData>,
        modifier: Modifier = Modifier
    ) {
        Column(
            modifier = modifier
                .background(DsColor.background)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            //Header + Chevron
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { openChallengeCollectionScreen() }
                    .padding(horizontal = DsSize.DP_16, vertical = DsSize.DP_8),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The title is resolved through the fragment's getString, not a Compose resource
                // call, so it uses the fragment's current resources.
                Text(
                    text = getString(R.string.rg_challenges_title),
                    style = DsTypography.h1Title.copy(color = DsColor.primaryText)
                )
                Icon(
                    imageVector = Icons.Default.ChevronRight,
                    contentDescription = "Chevron",
                    tint = DsColor.primaryText
                )
            }

            //Badge Grid
            challenges.chunked(3).forEach { rowBadges ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.Top
                ) {
                    // chunked(3) splits, for example, five badges into rows of three and two. Each
                    // badge takes weight 1 so the columns line up across rows.
                    rowBadges.forEach { data ->
                        AchievementsModule.achievementBadgeComposable(
                            data,
                            Modifier.weight(1f)
                        )
                    }
                    // Fill empty slots in row
                    val emptySlots = 3 - rowBadges.size
                    // In a two-badge row this adds one spacer of weight 1, so the badges keep the
                    // same width as a full row.
                    repeat(emptySlots) {
                        Spacer(modifier = Modifier.weight(1f))
                    }
                }
            }
        }
    }


    /**
     * Fetch the oldest trip that is longer than 5 minutes
     */
    private fun loadFirstRunData() {
        // Fills in the first-run placeholder from getFirstRunAchievementData once the oldest run
        // longer than five minutes is known. If no such run arrives, the placeholder stays
        // incomplete with no subtitle and no click.
        val firstRunLongerThan5Mins = TripManager.getInstance(context).oldestRunLongerThan5MinRx
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ trip ->

                val index = getIndexInMap(PossibleAchievements.MyFirstRun)

                // A null index means MyFirstRun is not in the current map, so nothing is updated
                // or notified.
                if (index != null) {

                    // Only the Simple variant has the subtitle and onClick that are changed here.
                    // The object is changed in place, so the adapter's list sees the new values.
                    if (allGettingStartedAchievements[PossibleAchievements.MyFirstRun] is UIAchievementData.Simple) {
                        (allGettingStartedAchievements[PossibleAchievements.MyFirstRun] as UIAchievementData.Simple).let { firstRun ->
                            firstRun.badgeSubtitle = DateUtils.formatDateTime(
                                requireContext(),
                                trip.startDate,
                                DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_ABBREV_MONTH or DateUtils.FORMAT_SHOW_YEAR
                            )
                        }
                        (allGettingStartedAchievements[PossibleAchievements.MyFirstRun] as UIAchievementData.Simple).let { firstRun ->
                            firstRun.onClick = {
                                val intent = Intent(requireActivity(), PersonalTripSummaryActivity::class.java)
                                intent.putExtra("tripUUID", trip?.uuid.toString())
                                startActivity(intent)
                                logExternalAnalytics("First run")
                            }
                        }
                    }

                    // Redraws the single cell at the map position, which matches the adapter
                    // position because both follow the map's insertion order.
                    adapter.notifyItemChanged(index)

                }


            }, {
                // The error itself is not passed to the log.
                logE(this, "failed to load First Run achievement")
            })

        // Added to autoDisposable so the trip query stops with the fragment.
        firstRunLongerThan5Mins.addTo(autoDisposable)
    }

    /**
     * Zips three sources into one map in the order MyFirstSteps, SetAGoal, MyFirstRun. Kotlin map
     * addition keeps that insertion order. A Maybe that completes empty adds an empty map instead,
     * so the zip still emits. For example, if MyFirstSteps is not completed, SetAGoal sits at
     * index 0 and MyFirstRun at index 1.
     */
    private fun loadAllGettingStartedAchievements(): Single<Map<PossibleAchievements, UIAchievementData>> {
        return Single.zip(
            getMfsAchievementData()
                .map { mapOf(PossibleAchievements.MyFirstSteps to it) }
                .switchIfEmpty(Single.just(emptyMap())),

            getSetAGoalData()
                .map { mapOf(PossibleAchievements.SetAGoal to it) }
                .switchIfEmpty(Single.just(emptyMap())),

            getFirstRunAchievementData()
        ) { mfs, setAGoal, myFirstRun ->
            (mfs + setAGoal + myFirstRun).also {
                // Stored before the zip emits, so the success callbacks and loadFirstRunData see
                // the new map.
                allGettingStartedAchievements.clear()
                allGettingStartedAchievements = it.toMutableMap()
            }
        }

    }

    /**
     * Emits only when My First Steps is completed, because the filter turns anything else into an
     * empty Maybe. The provider's icon must be a RemoteFile and its title a ResourceId, or the
     * casts throw.
     */
    private fun getMfsAchievementData(): Maybe<UIAchievementData> {
        return AchievementsModule.achievementsProvider(requireContext())
            .fetchMyFirstStepsAchievementDetails()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .filter { it.isCompleted }
            .map { myFirstSteps ->
                UIAchievementData.MilestoneAchievement(
                    badgeImage = ImageSource.RemoteFile((myFirstSteps.icon as ImageSource.RemoteFile).url),
                    badgeTitle = getString((myFirstSteps.title as TextSource.ResourceId).resId),
                    isComplete = myFirstSteps.isCompleted,
                    badgeSubtitle = if (myFirstSteps.completionDate != null) {
                        // Uses the completion date as an abbreviated date with the year when one
                        // is set.
                        DateUtils.formatDateTime(
                            requireContext(),
                            myFirstSteps.completionDate!!.time,
                            DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_ABBREV_MONTH or DateUtils.FORMAT_SHOW_YEAR
                        )
                    } else {
                        // Used when there is no completion date. It gives the completed milestone
                        // count against the total, with plural forms chosen by the completed
                        // count.
                        resources.getQuantityString(
                            R.plurals.progress_subtitle_steps,
                            myFirstSteps.completedMilestoneCount,
                            myFirstSteps.completedMilestoneCount,
                            myFirstSteps.milestoneCount
                        )
                    },
                    badgeShape = UntitledAchievementBadgeShape.DIAMOND,
                    progress = myFirstSteps.progressPercent,
                    onClick = {
                        logExternalAnalytics(myFirstSteps.analytics)
                        startActivity(Intent(requireContext(), MyFirstStepsActivity::class.java))
                    }
                )
            }
    }

    /**
     * Always maps a value when the provider emits one. The goal counts as complete only when it
     * has a completion date, and the subtitle is that date or null.
     */
    private fun getSetAGoalData(): Maybe<UIAchievementData> {
        return AchievementsModule.achievementsProvider(requireContext())
            .fetchSetAGoalAchievementDetails()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { goals ->
                val completionDateFormat = if (goals.completionDate != null) {
                    // Formats the date in UTC with the device's default locale, unlike the other
                    // badges, which use DateUtils.
                    SimpleDateFormat("MMM d, yyyy", Locale.getDefault()).apply {
                        timeZone = TimeZone.getTimeZone("UTC")
                    }.format(goals.completionDate!!)
                } else null

                // Tapping opens CalleVelActivity on the Me nav item and passes a nested bundle
                // that asks it to scroll to the goals section.
                UIAchievementData.Simple(
                    badgeImage = ImageSource.RemoteFile((goals.icon as ImageSource.RemoteFile).url),
                    badgeTitle = getString(R.string.fitnessAlert_setAGoal),
                    isComplete = goals.completionDate != null,
                    badgeSubtitle = completionDateFormat,
                    badgeShape = UntitledAchievementBadgeShape.DIAMOND,
                    onClick = {
                        logExternalAnalytics("Set a goal")
                        val intent = Intent(context, CalleVelActivity::class.java).apply {
                            // The extras bundle holds the scroll target and is attached under its
                            // own extra key.
                            val extras = Bundle()
                            putExtra("callevel.intent.extra.selectedNavItem", MeNavItem.internalName)
                            extras.putString("SCROLL_TO", "goals")
                            putExtra("callevel.intent.extra.selectedNavItem.Bundle", extras)
                            // CLEAR_TOP brings an existing CalleVelActivity in the task to the
                            // front and closes the activities above it.
                            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        }
                        startActivity(intent)
                    }
                )
            }
    }

    /**
     * Always present: an incomplete placeholder with no subtitle and no click action, which
     * loadFirstRunData fills in later. The icon follows the user's metric setting.
     */
    private fun getFirstRunAchievementData(): Single<Map<PossibleAchievements, UIAchievementData>> {
        return Single.just(
            LinkedHashMap<PossibleAchievements, UIAchievementData>().apply {
                this[PossibleAchievements.MyFirstRun] = UIAchievementData.Simple(
                    badgeImage = ImageSource.LocalFile(PossibleAchievements.MyFirstRun.icon(isMetric())),
                    badgeTitle = getString(R.string.celebration_first_run),
                    isComplete = false,
                    badgeSubtitle = null,
                    badgeShape = UntitledAchievementBadgeShape.DIAMOND,
                    onClick = null
                )
            }
        )

    }

    /**
     * Passes only ON_CREATE and turns it into the single PersonalRecordListViewCreated event for
     * the view model.
     */
    private fun createLifecycleObservable(): Observable<PersonalRecordListViewEvent> {
        return lifecycle()
            .filter { it == Lifecycle.Event.ON_CREATE }
            .map { PersonalRecordListViewCreated }
    }

    /**
     * Sends each view-model event to the matching UI update or navigation.
     */
    private fun processViewModelEvent(event: PersonalRecordListViewModelEvent) {
        when (event) {
            is SkippedPersonalRunningRecords -> togglePersonalRecordsVisibility(false)
            is StartedFetchingPersonalRunningRecords -> {
                // The header and grid are shown, and a new adapter is created for the records that
                // follow.
                togglePersonalRecordsVisibility(true)
                initializePersonalRunningRecordsAdapter()
            }
            is FetchedActivityTypeRecords -> displayActivityTypeRecordsData(event.records)
            is FetchedPersonalRunningRaceRecord -> {
                // Appends to the adapter created by StartedFetchingPersonalRunningRecords. Before
                // that event, runningPersonalRecordsAdapter is null and the record is not shown.
                addPersonalRunningRaceRecordToList(event.raceRecord, event.trip)
            }
            is OnAdaptivePlanEducationRequested ->
                processAdaptivePlanEducationRequest(event.purchaseChannel, event.raceDistance)
            is OnAdaptivePlanOnboardingRequested ->
                processAdaptivePlanOnboardingRequest(event.gender, event.raceDistance)
            is OnNavItemUpdateRequested ->
                processNavItemUpdateRequest(event.selected, event.previous)
        }
    }

    /**
     * Wraps the gender and race-distance answers in an OnboardingUserResponse and starts the
     * training onboarding flow with it.
     */
    private fun processAdaptivePlanOnboardingRequest(gender: String, raceDistance: AdaptiveTrainingRaceDistanceAnswer) {
        val onboardingUserResponse = OnboardingUserResponse(gender, raceDistance)
        val onboardingIntent = TrainingModule.getInitialOnboardingIntent(onboardingUserResponse, requireContext())
        startActivity(onboardingIntent)
    }

    /**
     * Opens adaptive-plan education for the given race distance, with the purchase channel wrapped
     * as a present Optional.
     */
    private fun processAdaptivePlanEducationRequest(purchaseChannel: PurchaseChannel, raceDistance: AdaptiveTrainingRaceDistanceAnswer) {
        startActivity(
            AdaptivePlanEducationActivity.getStartIntent(
                context,
                Optional.of(purchaseChannel),
                raceDistance
            )
        )
    }

    /**
     * Asks CalleVelActivity to switch tabs, passing both the selected nav item and the previous
     * one.
     */
    private fun processNavItemUpdateRequest(selected: String, previous: String) {
        val intent = Intent(context, CalleVelActivity::class.java)
        intent.putExtra("callevel.intent.extra.selectedNavItem", selected)
        intent.putExtra("callevel.intent.extra.previousNavItem", previous)
        startActivity(intent)
    }

    /**
     * Turns the race record into a grid item and appends it.
     */
    private fun addPersonalRunningRaceRecordToList(raceRecord: RaceRecord, trip: Trip?) {
        runningPersonalRecordsAdapter?.addItem(extractRunningPersonalRecordListItem(raceRecord, trip))
    }

    private fun togglePersonalRecordsVisibility(visible: Boolean) {
        // Does nothing if the view has already been destroyed.
        val binding = this.binding ?: return

        val visibility = if (visible) View.VISIBLE else View.GONE
        binding.personalRunningRecordsRecyclerView.visibility = visibility
        binding.personalRunningRecordsHeader.visibility = visibility
    }

    /**
     * Logs the achievements page view with "Personal" as the page label.
     */
    private fun logAchievementsScreenViewed() {
        val eventNameAndProperties: EventNameAndProperties =
            ViewEventNameAndProperties.AchievementsPageViewed("Personal")
        eventLogger.logEventExternal(eventNameAndProperties.name, eventNameAndProperties.properties)
    }

    private fun logAchievementCollectionPressed() {
        val collectionPressedWith: String = ""
        val eventNameAndProperties =
            ActionEventNameAndProperties.CollectionPressed(collectionPressedWith)
        eventLogger.logEventExternal(eventNameAndProperties.name, eventNameAndProperties.properties)
    }

    /**
     * Null until the view model reports that running-record fetching has started. It is replaced
     * each time that event arrives.
     */
    private var runningPersonalRecordsAdapter: RunningPersonalRecordsAdapter? = null

    /**
     * Creates the running-records adapter, routes its clicks and attaches it as a three-column
     * grid.
     */
    private fun initializePersonalRunningRecordsAdapter() {
        val recordsAdapter = RunningPersonalRecordsAdapter()
        runningPersonalRecordsAdapter = recordsAdapter
        // Every click is logged before it is handled. Train items become a view-model event,
        // detail items open the rank screen, and incomplete items do nothing.
        recordsAdapter.itemClicks
            ?.subscribeOn(AndroidSchedulers.mainThread())
            ?.doOnNext { item -> logRunningPersonalRecordsItemClicked(item) }
            ?.subscribe(
                { item ->
                    when (item) {
                        is RunningPersonalRecordsTrainItem -> eventSubject.onNext(RunningPersonalRecordTrainItemClicked(item.raceRecordType))
                        is RunningPersonalRecordsDetailItem -> handleRunningPRDetailItemClicked(item)
                        is RunningPersonalRecordsIncompleteDetailItem -> Unit
                    }
                },
                { LogUtil.e(TAG, "Error in clicks", it) }
            )
            ?.addTo(autoDisposable)

        // Skipped when no view exists. The adapter is still kept, so later addItem calls can reach
        // it.
        binding?.personalRunningRecordsRecyclerView?.let { recyclerView ->
            recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 3)
            recyclerView.adapter = runningPersonalRecordsAdapter
        }
    }

    /**
     * Each click sends both the legacy click event and the external button-pressed event.
     */
    private fun logRunningPersonalRecordsItemClicked(
        item: RunningPersonalRecordsListItem
    ) {
        logLegacyAnalytics(item)
        logExternalAnalytics(item.raceRecordType.getAnalyticsName())
    }

    /**
     * Sends one external event carrying the given analytics name. It is also used by the
     * getting-started badge taps.
     */
    private fun logExternalAnalytics(analyticsName: String) {
        val event =
            ActionEventNameAndProperties.AchievementsScreenButtonPressed(
                analyticsName
            )
        eventLogger.logEventExternal(event.name, event.properties)
    }

    /**
     * Flag table: a train item gives train-for-it true and race-record false. Any other item gives
     * race-record true only for a specific race distance. DISTANCE and ELEVATION set both flags to
     * false.
     */
    private fun logLegacyAnalytics(item: RunningPersonalRecordsListItem) {
        val analyticsMap = HashMap<String, String>()

        when (item) {
            is RunningPersonalRecordsTrainItem -> {
                analyticsMap[TRAIN_FOR_IT] = TRUE
                analyticsMap[RACE_RECORD] = FALSE
            }
            else -> {
                if (isRaceRecordTypeOfSpecificRaceDistance(item.raceRecordType)) {
                    analyticsMap[TRAIN_FOR_IT] = FALSE
                    analyticsMap[RACE_RECORD] = TRUE
                } else {
                    analyticsMap[TRAIN_FOR_IT] = FALSE
                    analyticsMap[RACE_RECORD] = FALSE
                }
            }
        }

        // The event name is built from the item's analyticsCellName.
        eventLogger.logClickEvent(
            "${item.analyticsCellName} record cell clicked",
            "app.profile.personal-records",
            Optional.absent(),
            Optional.of(analyticsMap),
            Optional.absent()
        )
    }

    /**
     * Passes the record type by enum name to the rank screen.
     */
    private fun handleRunningPRDetailItemClicked(item: RunningPersonalRecordsDetailItem) {
        val raceRecordTypeName = item.raceRecordType.name
        val intent = Intent(context, MePersonalRecordRankActivity::class.java).apply {
            putExtra("race_record_type_name", raceRecordTypeName)
        }
        startActivity(intent)
    }

    /**
     * True for every record type except DISTANCE and ELEVATION.
     */
    private fun isRaceRecordTypeOfSpecificRaceDistance(raceRecordType: RaceRecordType): Boolean =
        raceRecordType != RaceRecordType.DISTANCE && raceRecordType != RaceRecordType.ELEVATION

    /**
     * A record with a trip becomes a detail item. Without a trip it becomes a train item for
     * specific race distances, or an incomplete item for DISTANCE and ELEVATION.
     */
    private fun extractRunningPersonalRecordListItem(
        record: RaceRecord,
        trip: Trip?
    ): RunningPersonalRecordsListItem {
        // The grid icon depends on the user's metric-unit preference.
        val iconRes = record.recordType.getGridIconPRRes(RKPreferenceManager.getInstance(context).metricUnits)
        val recordDescriptionText = record.getRecordDescriptionText(requireContext(), 0)
        // Drops the last character of prefPrefix, so a prefix of length n gives its first n-1
        // characters. An empty prefix makes substring throw.
        val descriptorText = record.prefPrefix.substring(0, record.prefPrefix.length - 1)

        // With a trip, the item shows the trip's start date and a value formatted from that trip's
        // stats.
        if (trip != null) {
            val formattedStats =
                StatsFormatterFactory.getFormatter(
                    trip.activityType,
                    requireContext()
                )
                    .getFormattedStats(TripStatsBuilder.build(trip))
            val appLocale = LocaleFactory.provider(requireContext()).appLocale
            val recordDate = DateUtils.formatDateTime(requireContext(), trip.startDate, DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_ABBREV_MONTH or DateUtils.FORMAT_SHOW_YEAR)
            // An ELEVATION record must be a ClimbRecord. A missing climb value is shown as an
            // empty string.
            val recordValue =
                if (record.recordType == RaceRecordType.ELEVATION) {
                    (record as ClimbRecord)
                        .getOptionalRecordValueText(
                            requireContext(),
                            trip,
                            0
                        ).orNull() ?: ""
                } else {
                    record.getRecordValueText(
                        context,
                        trip,
                        0,
                        formattedStats,
                        appLocale
                    )
                }

            val recordTypeName = record.recordType
            val raceRecordType = record.recordType
            // Only specific race-distance records get a call-to-action on their detail cell.
            val raceDistanceIsRequiredForRecord = isRaceRecordTypeOfSpecificRaceDistance(raceRecordType)

            return RunningPersonalRecordsDetailItem(
                icon = iconRes,
                statType = recordDescriptionText,
                date = recordDate,
                stat = recordValue,
                raceRecordType = recordTypeName,
                analyticsCellName = descriptorText,
                hasAssociatedCta = raceDistanceIsRequiredForRecord
            )
        } else {
            // Records without a trip have no date or value to show.
            return if (isRaceRecordTypeOfSpecificRaceDistance(record.recordType)) {
                RunningPersonalRecordsTrainItem(
                    icon = iconRes,
                    statType = recordDescriptionText,
                    raceRecordType = record.recordType,
                    analyticsCellName = descriptorText
                )
            } else {
                RunningPersonalRecordsIncompleteDetailItem(
                    icon = iconRes,
                    statType = recordDescriptionText,
                    raceRecordType = record.recordType,
                    analyticsCellName = descriptorText
                )
            }
        }
    }

    /**
     * Builds the per-activity-type list in this order: RUN, BIKE, WALK, then any other types
     * sorted by display label, then OTHER last.
     */
    private fun displayActivityTypeRecordsData(
        bestActivityRecords: Map<ActivityType, Map<String, PersonalRecordStat>>
    ) {
        val items = ArrayList<ActivityTypePersonalRecordListItem>()

        // A type missing from the map adds nothing, not even its header.
        items.addAll(buildPRSectionPerActivityType(bestActivityRecords, ActivityType.RUN))
        items.addAll(buildPRSectionPerActivityType(bestActivityRecords, ActivityType.BIKE))
        items.addAll(buildPRSectionPerActivityType(bestActivityRecords, ActivityType.WALK))

        // For example, keys {WALK, OTHER, A, B} give WALK, then A and B by label, then OTHER.
        bestActivityRecords.keys
            .filterNot {
                it == ActivityType.RUN ||
                    it == ActivityType.BIKE ||
                    it == ActivityType.WALK ||
                    it == ActivityType.OTHER
            }
            .sortedBy { it.getActivityUiString(context) }
            .forEach { items.addAll(buildPRSectionPerActivityType(bestActivityRecords, it)) }

        // OTHER is kept out of the sorted group above so that it always comes last.
        items.addAll(buildPRSectionPerActivityType(bestActivityRecords, ActivityType.OTHER))

        // Skipped once the view is gone. A new adapter replaces any earlier one.
        binding?.otherRecordsRecyclerView?.let { recyclerView ->
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
            recyclerView.adapter = ActivityTypePersonalRecordListAdapter(items)
        }
    }

    /**
     * Adds a header followed by one row for each stat that has a record date. The header is added
     * even when no stat qualifies.
     */
    private fun buildPRSectionPerActivityType(
        bestActivityRecords: Map<ActivityType, Map<String, PersonalRecordStat>>,
        activityType: ActivityType
    ): List<ActivityTypePersonalRecordListItem> {
        val result: MutableList<ActivityTypePersonalRecordListItem> = ArrayList()
        val activityTypeBestRecords = bestActivityRecords[activityType]

        if (activityTypeBestRecords != null) {
            result.add(
                ActivityTypePersonalRecordListItemHeader(
                    activityType.iconResId,
                    activityType.getActivityUiString(context)
                )
            )
            // Rows follow the iteration order of the inner map. Its string keys are not used.
            for ((_, pr) in activityTypeBestRecords) {
                if (pr.recordDate != null) {
                    // For speed-displaying activity types, an average-pace stat is changed in
                    // place to average speed. Because statType changes, the same object is not
                    // converted again.
                    if (activityType.displaySpeed && pr.statType == "AVG_PACE") {
                        convertPaceToSpeed(pr)
                    }
                    result.add(
                        ActivityTypePersonalRecordListItemData(
                            pr.getLocalizedStatDescription(context) ?: "",
                            pr.getFormattedRecordDate(context),
                            pr.getFormattedStatValue(context)
                        )
                    )
                }
            }
        }

        return result
    }

    /**
     * Changes the stat itself: converts its value from pace to speed using the "units" user
     * setting and relabels it AVG_SPEED.
     */
    private fun convertPaceToSpeed(pr: PersonalRecordStat) {
        val speedValue = RKDisplayUtils.convertPaceToSpeed(
            pr.statValue.toDouble(),
            UserSettingsFactory.getInstance(requireContext()).getBoolean("units")
        )
        pr.statType = "AVG_SPEED"
        pr.statValue = speedValue
    }

    /* Helper Functions */
    private fun getIndexInMap(achievement: PossibleAchievements): Int? {
        // When the achievement is absent, valueMap is null. The map holds no null values, so
        // indexOf returns -1.
        val valueMap = allGettingStartedAchievements[achievement]

        // Get index of the value in the map
        val index = allGettingStartedAchievements.values.indexOf(valueMap)

        // Converts -1 to null so that callers skip the update.
        return if (index == -1) null else index
    }

    /**
     * Reads the preference through the application context.
     */
    private fun isMetric(): Boolean {
        return RKPreferenceManager.getInstance(requireContext().applicationContext).metricUnits
    }

    /**
     * Gives a snapshot list of the values, in insertion order, for the grid adapter.
     */
    private fun getUsableGettingStartedAchievementsList(): List<UIAchievementData> {
        return allGettingStartedAchievements.values.toList()
    }

}
