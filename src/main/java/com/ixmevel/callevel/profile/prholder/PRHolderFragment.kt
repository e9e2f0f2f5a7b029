/*
 * Shows the profile's achievement badges in a horizontal list, with a header count and an optional
 * first-badge callout. onViewCreated zips four loaders: set-a-goal, first run, race records and
 * challenges. Besides returning their maps, these loaders record badges with their dates in
 * allAchievements as a side effect; the zip combiner then sorts that map, appends unearned badges
 * and trims it to twelve. The adapter list, the header count and adapter positions are all read
 * from that shared map in its insertion order. A separate first-goal stream started in
 * onCreateView marks the stored set-a-goal badge complete in place and refreshes its cell.
 */
package com.ixmevel.callevel.profile.prholder

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.CalleVelActivity
import com.ixmevel.callevel.achievements.AchievementsModule
import com.ixmevel.callevel.achievements.models.enums.asUIBadgeShape
import com.ixmevel.callevel.challenges.ChallengesModule
import com.ixmevel.callevel.challenges.data.model.extensions.intentWrapperForChallenge
import com.ixmevel.callevel.core.image.ImageSource
import com.ixmevel.callevel.core.util.TextSource
import com.ixmevel.callevel.core.extensions.addTo
import com.ixmevel.callevel.database.managers.RaceRecordsManager
import com.ixmevel.callevel.database.managers.TripManager
import com.ixmevel.callevel.events.MeEvents
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.me.pr.MePersonalRecordActivity
import com.ixmevel.callevel.me.MePersonalRecordRankActivity
import com.ixmevel.callevel.me.ui.MeNavItem
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.FragmentPrholderBinding
import com.ixmevel.callevel.profile.prlist.PossibleAchievements
import com.ixmevel.callevel.raceRecords.ClimbRecord
import com.ixmevel.callevel.raceRecords.DistanceRecord
import com.ixmevel.callevel.raceRecords.RaceLengthRecord
import com.ixmevel.callevel.raceRecords.RaceRecord
import com.ixmevel.callevel.raceRecords.RaceRecordType
import com.ixmevel.callevel.raceRecords.RaceType
import com.ixmevel.callevel.trips.tripSummary.PersonalTripSummaryActivity
import com.ixmevel.callevel.ui.SmallButton
import com.ixmevel.callevel.ui.achievementbadge.AchievementsAdapter
import com.ixmevel.callevel.ui.achievementbadge.UIAchievementData
import com.ixmevel.callevel.ui.achievementbadge.UntitledAchievementBadgeShape
import com.ixmevel.callevel.ui.base.BaseFragment
import com.ixmevel.callevel.ui.empty.EmptyStateCardData
import com.ixmevel.callevel.ui.header.NavigationSectionEndIcon
import com.ixmevel.callevel.ui.header.NavigationSectionHeaderData
import com.ixmevel.callevel.ui.recyclerview.RecyclerViewSpacer
import com.google.common.base.Optional
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID

class PRHolderFragment : BaseFragment() {
    /**
     * Given an empty adapter in onViewCreated, then replaced once the achievements load; the
     * first-goal stream notifies whichever instance is current.
     */
    private lateinit var adapter: AchievementsAdapter

    private var compositeDisposable: CompositeDisposable = CompositeDisposable()
    private var _binding: FragmentPrholderBinding? = null
    /**
     * Throws when read before onCreateView or after onDestroyView clears _binding, so it is only
     * valid while the view exists.
     */
    private val binding: FragmentPrholderBinding
        get() = _binding!!
    // Each achievement as a single-entry map of PossibleAchievements to its UIAchievementData, keyed to its completion date
    private var allAchievements: MutableMap<Map<PossibleAchievements, UIAchievementData>, Date?> = mutableMapOf()
    private val eventLogger: EventLogger = EventLoggerFactory.getEventLogger()

    /**
     * pageName is initialized at construction, so its declaration below this method does not
     * matter.
     */
    override fun getViewEventName(): Optional<String> {
        return Optional.of(pageName)
    }
    private val pageName = "app.profile.personalrecords"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ConstraintLayout {
        // Kept in _binding so the rest of the fragment reads views through the non-null binding
        // accessor.
        val binding = FragmentPrholderBinding.inflate(inflater, container, false)
        _binding = binding

        // The callout is set up before the header because setupHeader checks the callout's
        // visibility to choose the end icon.
        setupFirstBadgeCallout()
        setupHeader()

        // Each first-goal event refetches the set-a-goal details; results arrive by a main-thread
        // post, after onViewCreated has assigned the adapter.
        AchievementsModule.syncTask(requireContext()).firstGoalCreated
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The refetch's map step adds a SetAGoal entry only when none is stored, so the
                // lookup below finds either the existing badge or the new one.
                getSetAGoalAchievementData()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // Gets the stored badge object itself, which the adapter list also holds,
                        // so setting isComplete changes the displayed item directly.
                        val index = allAchievements.keys.firstNotNullOfOrNull {
                            it[PossibleAchievements.SetAGoal]
                        }
                        index?.let {
                            it.isComplete = true
                            hideFirstAchievementCalloutCell()
                        }
                        // getIndexInMap flattens allAchievements in the same order the adapter
                        // list was built; null means the badge is not displayed, so no cell is
                        // notified.
                        getIndexInMap(PossibleAchievements.SetAGoal)?.let { index ->
                            adapter.notifyItemChanged(index, allAchievements)
                        }
                        // Recounts completed badges so the header includes the newly completed
                        // goal.
                        updateHeaderCount()
                    }, {
                        logE(binding, "Failed to get goal updates", it)
                    })
                    .addTo(autoDisposable)
            }, {
            })
            .addTo(autoDisposable)

        return binding.root
    }

    override fun onDestroyView() {
        compositeDisposable.dispose()
        super.onDestroyView()
        // Cleared last; from here the binding accessor throws until the next onCreateView.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Initializes adapter so the lateinit property is set before the load below completes and
        // replaces it.
        adapter = AchievementsAdapter(mutableListOf())

        loadAllAchievements()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // it is the untrimmed combined map, so any completed badge hides the callout, even
                // one cut by the twelve-item limit.
                val meetsRequirement = it.values.any { it.isComplete }

                if (meetsRequirement) {
                    hideFirstAchievementCalloutCell()
                }

                updateHeaderCount()
                // The list is built from the trimmed, ordered allAchievements, not from the
                // combined map the Single returned.
                binding.achievementsList.also { rv ->
                    adapter = AchievementsAdapter(getUsableAchievements())
                    rv.adapter = adapter

                    rv.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)

                    rv.addItemDecoration(RecyclerViewSpacer(requireContext().resources.getDimensionPixelSize(com.ixmevel.callevel.api.R.dimen.two_x)))
                }
            }, {
                // A failure in set-a-goal, first run or race records fails the zip, and the
                // RecyclerView is never given an adapter.
                logE(this, "Failed", it)
            })
            .addTo(autoDisposable)
    }

    private fun loadAllAchievements(): Single<Map<PossibleAchievements, UIAchievementData>> {
        // Starts empty because the loaders below write badges into this map as side effects while
        // they run.
        allAchievements.clear()
        val localRecordsCompositeData = getLocalRecordsAchievementData()
        // getSetAGoalAchievementData already defaults on empty, so switchIfEmpty only turns the
        // Maybe into a Single; its errors are not caught.
        val setAGoalData = getSetAGoalAchievementData().switchIfEmpty(Single.just(mapOf()))
        val firstRunData = getFirstRunAchievementData()
        // Challenges are the only source whose errors are absorbed: an error and an empty result
        // both become an empty map.
        val challengeData = getChallengeAchievementData().onErrorReturnItem(mapOf()).toSingle(mapOf())
        // zip waits for all four; each source observes on the main thread, so the combiner and the
        // side-effect writes to allAchievements all run there.
        return Single.zip(
            setAGoalData,
            firstRunData,
            localRecordsCompositeData,
            challengeData
        ) { setAGoalMap, firstRunMap, localRecordsMap, challengeMap ->
            val combinedData = setAGoalMap + firstRunMap + localRecordsMap + challengeMap
            // sorted by date, newest first
            val sortedData = allAchievements.entries.sortedByDescending { it.value }
            // Reinserting in sorted order works because mutableMapOf keeps insertion order; a null
            // date compares lowest, so undated badges land after all dated ones.
            allAchievements.clear()
            for (entry in sortedData) {
                allAchievements[entry.key] = entry.value
            }
            // Unearned badges are appended after the earned ones with a fixed date; their place
            // comes from insertion order, since no sort follows. A key equal to one already stored
            // keeps its place and only gets the new date, so no badge is listed twice.
            for (entry in combinedData.entries.filter { !it.value.isComplete }) {
                allAchievements[mapOf(entry.key to entry.value)] = Date(631216800000L)
            }
            // Keeps only the first twelve entries. Example: 15 earned and 4 unearned badges leave
            // the 12 newest earned ones and no unearned ones.
            allAchievements.entries.take(12).also { toDisplay ->
                allAchievements.clear()
                for (entry in toDisplay) {
                    allAchievements[entry.key] = entry.value
                }
            }
            // Returns the full combined map, so the caller sees every badge even when fewer are
            // displayed.
            combinedData
        }
    }

    private fun getUsableAchievements() : MutableList<UIAchievementData> {
        val retList = mutableListOf<UIAchievementData>()

        // Flattens the single-entry keys in map order; this order is both the adapter's item order
        // and the index space used by getIndexInMap.
        for (i in allAchievements.keys.toList() ) {
            retList.addAll(i.values)
        }
        return retList
    }

    private fun getLocalRecordsAchievementData() : Single<Map<PossibleAchievements, UIAchievementData>> {
        // Seeded with an unearned badge for every race-record achievement, so records without
        // trips still appear.
        val map = mutableMapOf<PossibleAchievements, UIAchievementData.Simple>()

        PossibleAchievements.getRaceRecordAchievements().map {
            map[it] = UIAchievementData.Simple(
                leftIcon = ImageSource.LocalFile(it.icon(isMetric())),
                rightText = null,
                isComplete = false,
                badgeShape = UntitledAchievementBadgeShape.DIAMOND,
                clickHandler = {
                    it.raceType()?.let {
                        navigateToDetailedView(it)
                    }
                }
            )
        }

        // flatMap subscribes to every record's trip query; toList waits for all of them before the
        // seeded map, now updated in place, is returned as a copy.
        return Observable.fromIterable(RaceRecordsManager.RECORD_VALUES)
            .flatMap { record ->
                record.getDbTripsObservable(context)
                    .observeOn(AndroidSchedulers.mainThread())
                    .filter {
                        /**
                         * A record with no trips emits nothing, so its seeded unearned badge is
                         * kept.
                         */
                        it.isNotEmpty()
                    }
                    .map {
                        // Only the first trip is used, and its startTime becomes the badge's date
                        // for the newest-first sort.
                        it[0]
                    }
                    .map {
                        // Throws for any RaceRecord that is not a distance, climb or race-length
                        // record, which fails this Single and with it the whole zip.
                        val achievement = getToAchievement(record)
                        val mapEntry = UIAchievementData.Simple(
                            leftIcon = ImageSource.LocalFile(achievement.icon(isMetric())),
                            rightText = null,
                            isComplete = true,
                            badgeShape = UntitledAchievementBadgeShape.DIAMOND,
                            clickHandler = {
                                achievement.raceType()?.let {
                                    navigateToDetailedView(it)
                                }
                            }
                        )
                        // Runs on the main thread because observeOn precedes this step.
                        allAchievements[mapOf(achievement to mapEntry)] = it.startTime
                        map[achievement] = mapEntry
                    }
                    .toObservable()
            }
            .toList()
            .map { map.toMap() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    @SuppressLint("SimpleDateFormat")
    private fun getChallengeAchievementData(): Maybe<Map<PossibleAchievements, UIAchievementData>> {
        // Formats completion dates as month/day/year text for the badge; a challenge without a
        // date gets no completion text.
        val formatter = SimpleDateFormat("MM/dd/yyyy")

        val map = mutableMapOf<PossibleAchievements, UIAchievementData>()

        return AchievementsModule.achievementsProvider(requireContext()).fetchChallengeCollection()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { achievements ->
                achievements.forEach() {
                    // Resolves the title from a string resource or a literal, so the badge can
                    // show it as its right-hand text.
                    val title = when (val textSource = it.title) {
                        is TextSource.ResourceId -> resources.getString(textSource.resId)
                        is TextSource.Str -> textSource.value
                    }
                    val simple = UIAchievementData.Simple(
                        leftIcon = it.icon,
                        rightText = title,
                        isComplete = true,
                        completionDate = it.completionDate?.let {
                            formatter.format(it)
                        },
                        badgeShape = it.badgeShape.asUIBadgeShape(),
                        clickHandler = {
                            openChallengeDetails(it.challengeUUID)
                        }
                    )
                    // Keyed by the challenge UUID string, so each challenge gets its own badge;
                    // every fetched challenge is marked complete.
                    map[PossibleAchievements.Challenge(it.challengeUUID.toString())] = simple
                    // A null completion date sorts after all dated badges in loadAllAchievements.
                    allAchievements[mapOf(PossibleAchievements.Challenge(it.challengeUUID.toString()) to simple)] = it.completionDate
                }
                map.toMap()
            }
    }

    private fun getFirstRunAchievementData(): Single<Map<PossibleAchievements, UIAchievementData>> {
        val map = mutableMapOf<PossibleAchievements, UIAchievementData>()
        // Default result when no qualifying run exists: an unearned first-run badge with no click
        // action.
        PossibleAchievements.MyFirstRun.apply {
            val mapEntry = UIAchievementData.Simple(
                leftIcon = ImageSource.LocalFile(icon(isMetric())),
                rightText = null,
                isComplete = false,
                badgeShape = UntitledAchievementBadgeShape.DIAMOND,
                clickHandler = { }
            )
            map[this] = mapEntry
        }
        // Emits at most one trip; an emitted trip makes the badge complete and links it to that
        // trip's summary screen.
        return TripManager.getInstance(context).oldestRunLongerThan5MinRx
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { trip ->
                val mapEntry = UIAchievementData.Simple(
                    leftIcon = ImageSource.LocalFile(PossibleAchievements.MyFirstRun.icon(isMetric())),
                    rightText = null,
                    isComplete = true,
                    completionDate = null,
                    badgeShape = UntitledAchievementBadgeShape.DIAMOND,
                    clickHandler = {
                        val intent = Intent(requireActivity(), PersonalTripSummaryActivity::class.java)
                        intent.putExtra("tripUUID", trip.uuid.toString())
                        startActivity(intent)
                    }
                )
                // The trip's start time is used only for ordering; the badge itself shows no
                // completion date.
                allAchievements[mapOf(PossibleAchievements.MyFirstRun to mapEntry)] = trip.startTime
                map[PossibleAchievements.MyFirstRun] = mapEntry
                // A found first run hides the callout as soon as this step runs, before the zip
                // completes.
                hideFirstAchievementCalloutCell()
                map.toMap()
            }
            .defaultIfEmpty(map.toMap())
            .toSingle()
    }

    private fun getSetAGoalAchievementData(): Maybe<Map<PossibleAchievements, UIAchievementData.Simple>> {
        val map = mutableMapOf<PossibleAchievements, UIAchievementData.Simple>()
        // Unearned default, returned when the provider emits nothing.
        PossibleAchievements.SetAGoal.let {
            val mapEntry = UIAchievementData.Simple(
                leftIcon = ImageSource.LocalFile(it.icon(isMetric())),
                rightText = null,
                isComplete = false,
                badgeShape = UntitledAchievementBadgeShape.DIAMOND,
                clickHandler = { }
            )
            map[it] = mapEntry
        }

        return AchievementsModule.achievementsProvider(requireContext()).fetchSetAGoalAchievementDetails()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                // Expects the provider's icon to be an ImageSource.RemoteFile; any other type
                // makes the cast throw, erroring this Maybe and the zip in loadAllAchievements.
                // The badge counts as complete only when a completion date exists.
                val mapEntry = UIAchievementData.Simple(
                    leftIcon = ImageSource.RemoteFile((it.icon as ImageSource.RemoteFile).url),
                    rightText = null,
                    isComplete = it.completionDate != null,
                    badgeShape = it.badgeShape.asUIBadgeShape(),
                    clickHandler = {
                        val intent = Intent(context, CalleVelActivity::class.java)

                        intent.putExtra("callevel.intent.extra.selectedNavItem", MeNavItem.getInternalName())
                        val bundle = Bundle()
                        bundle.putString("SCROLL_TO", "goals")
                        intent.putExtra("callevel.intent.extra.selectedNavItem.Bundle", bundle)

                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        startActivity(intent)
                    }
                )
                // A stored SetAGoal badge is the one the adapter shows; the first-goal update marks
                // it complete in place, so a new entry is added only when none is stored.
                if (allAchievements.keys.none { key -> key.containsKey(PossibleAchievements.SetAGoal) }) {
                    allAchievements[mapOf(PossibleAchievements.SetAGoal to mapEntry)] = it.completionDate
                }
                // The returned map always holds this fresh entry, even when allAchievements keeps
                // an older stored object.
                map[PossibleAchievements.SetAGoal] = mapEntry
                map.toMap()
            }
            .defaultIfEmpty(map)
    }

    private fun updateHeaderCount() {
        // Counts only displayed badges. Example: with 15 earned, the trimmed list holds 12, so the
        // header shows 12.
        val usableAchievements = getUsableAchievements()
        val completedCount = usableAchievements.count { it.isComplete }
        // Unlike setupHeader, a zero count hides the navigate icon whether or not the callout is
        // visible.
        val endIcon = if (completedCount == 0) {
            null
        } else {
            NavigationSectionEndIcon.NAVIGATE
        }

        binding.achievementsHeader.data = binding.achievementsHeader.data.copy(
            count = completedCount,
            endIcon = endIcon
        )
    }

    private fun getToAchievement(record: RaceRecord) : PossibleAchievements {
        // Maps each record class, and each race length, to its achievement; the inner when is used
        // as a value, so it must cover every RaceType.
        return when (record) {
            is DistanceRecord -> {
                PossibleAchievements.Distance
            }
            is ClimbRecord -> {
                PossibleAchievements.Elevation
            }
            is RaceLengthRecord -> {
                when (record.raceType) {
                    RaceType.FIVE_K -> {
                        PossibleAchievements.FiveK
                    }
                    RaceType.TEN_K -> {
                        PossibleAchievements.TenK
                    }
                    RaceType.HALF_MARATHON -> {
                        PossibleAchievements.HalfMarathon
                    }
                    RaceType.MARATHON -> {
                        PossibleAchievements.Marathon
                    }
                }
            }
            else -> throw Exception("Not a valid Record")
        }
    }

    private fun isMetric(): Boolean {
        // Read on each call, so badges built later use the current unit setting.
        val prefsManager = RKPreferenceManager.getInstance(requireContext().applicationContext)
        return prefsManager.metricUnits
    }

    private fun onClick() {
        // Logs both an internal click event and the external me-tab button event before opening
        // the personal record screen.
        eventLogger.logClickEvent("PRs Clicked", "app.profile", Optional.absent(), Optional.absent(), Optional.absent())

        val properties = ActionEventNameAndProperties.MeTabButtonPressed(buttonType = MeEvents.MeCTA.ACHIEVEMENTS.buttonType)
        eventLogger.logEventExternal(
            properties.name,
            properties.properties
        )

        val intent = Intent(activity, MePersonalRecordActivity::class.java)
        startActivity(intent)
    }

    private fun navigateToDetailedView(recordType: RaceRecordType) {
        val intent = Intent(context, MePersonalRecordRankActivity::class.java)
        // The destination receives the enum constant's name, not the constant itself.
        intent.putExtra("race_record_type_name", recordType.name)
        startActivity(intent)
    }

    private fun setupFirstBadgeCallout() {
        // With the callout disabled, nothing here runs and the list keeps the visibility set in
        // the layout.
        if (preferenceManager.isAchievementsCalloutEnabled) {
            binding.run {
                root.findViewById<SmallButton>(R.id.cta)?.id = R.id.achievements_empty_state_cell_cta // give the reused @+id/cta a screen-specific id

                // The list stays hidden until hideFirstAchievementCalloutCell runs, which happens
                // on an earned badge, a found first run, a completed goal or the CTA.
                achievementsList.visibility = View.GONE
                firstAchievementCalloutCell.visibility = View.VISIBLE

                firstAchievementCalloutCell.setData(
                    EmptyStateCardData(
                        title = getString(com.ixmevel.callevel.ui.R.string.my_first_achievement_callout_title),
                        message = getString(com.ixmevel.callevel.ui.R.string.achievements_start_earning),
                        animationResId = com.ixmevel.callevel.ui.R.drawable.ic_badge_first_run,
                        ctaTitle = getString(com.ixmevel.callevel.ui.R.string.achievements_cta_me_tab_title),
                        ctaAction = {
                            preferenceManager.disableAchievementsCallout()
                            val intent = Intent(activity, MePersonalRecordActivity::class.java)
                            logFirstBadgeCalloutsEvent()
                            startActivity(intent)
                            hideFirstAchievementCalloutCell()
                        }
                    )
                )
            }
        }
    }

    private fun logFirstBadgeCalloutsEvent() {
        // Records that the first-steps CTA, not the achievements header, was pressed.
        ActionEventNameAndProperties.MeTabButtonPressed(buttonType = MeEvents.MeCTA.MY_FIRST_STEPS.buttonType).apply {
            eventLogger.logEventExternal(name, properties)
        }
    }

    private fun setupHeader() {
        binding.root.findViewById<ConstraintLayout>(com.ixmevel.callevel.ui.R.id.navigation_section_header)?.id = R.id.achievements_header_cell // give the reused @+id/navigation_section_header a screen-specific id

        // Runs from onCreateView, before any loader has written to allAchievements, so the count
        // starts at zero until updateHeaderCount runs.
        val usableAchievements = getUsableAchievements()
        val completedCount = usableAchievements.count { it.isComplete }
        // The navigate icon is hidden only while there are no completed badges and the callout is
        // showing.
        val endIcon = if (completedCount == 0 && binding.firstAchievementCalloutCell.visibility == View.VISIBLE) {
            null
        } else {
            NavigationSectionEndIcon.NAVIGATE
        }

        binding.achievementsHeader.apply {
            data = NavigationSectionHeaderData(
                title = getString(com.ixmevel.callevel.ui.R.string.achievements_header),
                count = completedCount,
                endIcon = endIcon
            ) {
                // Header taps are ignored while the callout is visible, so only the CTA acts in
                // that state.
                if (binding.firstAchievementCalloutCell.visibility != View.VISIBLE) {
                    onClick()
                }
            }
        }
    }

    /**
     * Hide the callout view, show the achievements list and enable the header's navigate icon
     */
    private fun hideFirstAchievementCalloutCell() {
        // Called from several paths, and repeating it leaves the same state; only endIcon changes
        // in the header data, so the count is kept.
        binding.run {
            achievementsList.visibility = View.VISIBLE
            firstAchievementCalloutCell.visibility = View.GONE
            achievementsHeader.data = achievementsHeader.data.copy(endIcon = NavigationSectionEndIcon.NAVIGATE)
        }
    }

    private fun getIndexInMap(achievement: PossibleAchievements): Int? {
        // Finds the stored data object for the achievement, or null if no displayed key holds it.
        val data = allAchievements.keys.firstNotNullOfOrNull { map ->
            map[achievement]
        }

        val allData = mutableListOf<UIAchievementData>()

        allAchievements.keys.forEach { map ->
            allData.addAll(map.values)
        }

        // Searches the same flattened order as getUsableAchievements, so the index is the adapter
        // position. Example: keys for FirstRun, Distance and SetAGoal give SetAGoal index 2. A
        // null data gives -1, which becomes null.
        val dataIndex = allData.indexOf(data)
        return if (dataIndex != -1) {
            dataIndex
        } else {
            null
        }
    }

    private fun logChallengeBadgePressed(challengeName: String) {
        // Tags the event with a fixed "Me Tab" source and the challenge's name.
        val properties: EventNameAndProperties = ActionEventNameAndProperties.ChallengeBadgePressed("Me Tab", challengeName)
        eventLogger.logEventExternal(
            properties.name,
            properties.properties
        )
    }

    private fun openChallengeDetails(challengeId: UUID) {
        // Queries the provider with the UUID's hyphens removed; the badge-press event is logged
        // only after the challenge loads, and a failed fetch is only logged.
        ChallengesModule.challengesProvider(requireContext()).fetchChallenge(challengeId.toString().replace("-", ""))
            .subscribeOn(Schedulers.io())
            .doOnSuccess { challenge ->
                logChallengeBadgePressed(challenge.name)
            }
            .map { it.intentWrapperForChallenge() }
            .subscribe(
                { wrapper ->
                    startActivity(wrapper.buildIntent(requireContext()))
                },
                { error ->
                    logE(this, "Error fetching challenge", error)
                }
            )
            .addTo(autoDisposable)
    }
}
