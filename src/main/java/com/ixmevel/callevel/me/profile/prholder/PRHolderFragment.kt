/*
 * Builds the achievements strip on a profile page. It gathers badges from four sources (the
 * set-a-goal achievement, the first run, local race records and fetched challenges), orders them,
 * and shows up to 12 in a horizontal list under a header that counts the complete ones. Three of
 * the loaders seed unearned default badges. Their Rx chains then put earned badges in place and
 * record each one with a date in allAchievements, whose insertion order is the display order.
 * loadAllAchievements zips the loaders, reorders allAchievements by date and appends unearned
 * badges, and onViewCreated hands the result to the adapter and header. onCreateView must set up
 * the callout before the header, because the header reads the callout's visibility.
 */
package com.ixmevel.callevel.me.profile.prholder

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixmevel.callevel.CalleVelActivity
import com.ixmevel.callevel.achievements.AchievementsModule
import com.ixmevel.callevel.achievements.models.enums.asUIBadgeShape
import com.ixmevel.callevel.achievements.models.ui.Achievements
import com.ixmevel.callevel.challenges.ChallengesModule
import com.ixmevel.callevel.challenges.data.model.extensions.intentWrapperForChallenge
import com.ixmevel.callevel.core.extensions.addTo
import com.ixmevel.callevel.core.image.ImageSource
import com.ixmevel.callevel.core.util.TextSource
import com.ixmevel.callevel.database.managers.RaceRecordsManager
import com.ixmevel.callevel.database.managers.TripManager
import com.ixmevel.callevel.events.MeEvents
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.me.MePersonalRecordRankActivity
import com.ixmevel.callevel.me.profile.prlist.PossibleAchievements
import com.ixmevel.callevel.me.profile.ui.MeNavItem
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.FragmentPrholderBinding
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
     * Reported as this screen's view event name through getViewEventName.
     */
    private val pageName: String = "app.profile.personalrecords"

    private var compositeDisposable = CompositeDisposable()

    /**
     * Holds the view binding only between onCreateView and onDestroyView, and is null outside that
     * window.
     */
    private var _binding: FragmentPrholderBinding? = null

    //have a map of all of the achievements and their associated date
    private var allAchievements: MutableMap<Map<PossibleAchievements, UIAchievementData>, Date?> = mutableMapOf()
    /**
     * Given an empty adapter in onViewCreated, so the first-goal callback can reach it before
     * loading ends. It is replaced with the loaded badges once the load succeeds.
     */
    private lateinit var adapter: AchievementsAdapter

    private val eventLogger = EventLoggerFactory.getEventLogger()
    /**
     * Throws if read before onCreateView assigns _binding or after onDestroyView clears it. Every
     * use, including those in Rx callbacks, must therefore stay within the view's lifetime.
     */
    private val binding get() = _binding!!

    override fun getViewEventName(): Optional<String> = Optional.of(pageName)

    // Fetch data
    @SuppressLint("SimpleDateFormat")
    private fun getChallengeAchievementData(): Maybe<Map<PossibleAchievements, UIAchievementData>> {
        //get the date formatter
        val dateFormatter = SimpleDateFormat("MM/dd/yyyy")
        //get a display map of all the achievements
        val challengeBadgeMap = mutableMapOf<PossibleAchievements, UIAchievementData>()
        //have the provider for the achievements
        val achievementProvider =
            AchievementsModule.achievementsProvider(requireContext())


        // Only challenges the provider returns become badges: nothing is seeded, so an empty
        // result yields an empty map. Each badge is built with true in the argument position the
        // set-a-goal badge fills from whether it has a completion date. Each badge is also stored
        // in allAchievements with its raw completion date, which may be null.
        return achievementProvider.fetchChallengeCollection()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                it.map { challenge: Achievements.Challenge ->
                    val title = when (val source = challenge.title) {
                        is TextSource.ResourceId -> resources.getString(source.resId)
                        is TextSource.Str -> source.value
                    }

                    //get the date
                    var completionDate: String? = null
                    // A challenge with no completion date keeps a null display string. Otherwise
                    // the date is shown as two-digit month and day followed by the four-digit
                    // year, separated by slashes.
                    if (challenge.completionDate != null) {
                        completionDate = dateFormatter.format(challenge.completionDate)
                    }

                    //the badge for the challenge
                    val badge = UIAchievementData.Simple(
                        challenge.icon,
                        title,
                        true,
                        completionDate,
                        challenge.badgeShape.asUIBadgeShape(),
                        {openChallengeDetails(challenge.challengeUUID)}
                    )

                    // The UUID string is the key, so two challenges with the same UUID collapse to
                    // one entry in challengeBadgeMap, and the later one wins.
                    val uuid = challenge.challengeUUID.toString()

                    //place the badge in the map
                    challengeBadgeMap[PossibleAchievements.Challenge(uuid)] = badge
                    //add it as the new challenges
                    allAchievements[mapOf(PossibleAchievements.Challenge(uuid) to badge)] = challenge.completionDate
                }

                //return the map to the Maybe
                challengeBadgeMap.toMap()
            }
    }


    /**
     * Returns a single-entry map for MyFirstRun: the unearned default if the query emits no run,
     * or an earned badge linked to that run. observeOn comes before map because the map step
     * touches views through hideFirstAchievementCalloutCell.
     */
    private fun getFirstRunAchievementData(): Single<Map<PossibleAchievements, UIAchievementData>> {
        //get a display map of all the achievements
        val firstRunBadgeMap = mutableMapOf<PossibleAchievements, UIAchievementData>()

        //this is your first run
        val myFirstRun = PossibleAchievements.MyFirstRun

        //always place in the map
        firstRunBadgeMap[myFirstRun] = UIAchievementData.Simple(
            ImageSource.LocalFile(myFirstRun.icon(isMetric())),
            null,
            false,
            null,
            UntitledAchievementBadgeShape.DIAMOND,
            { })


        //return the map different if there is a run
        return TripManager.getInstance(context)
            .oldestRunLongerThan5MinRx
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map{
                // When a run is found, tapping the badge opens that run's summary screen with its
                // UUID as the tripUUID extra. The run's start time becomes the badge's sort date.
                val badge =
                    UIAchievementData.Simple(
                        ImageSource.LocalFile(myFirstRun.icon(isMetric())),
                        null,
                        true,
                        null,
                        UntitledAchievementBadgeShape.DIAMOND,
                        {
                            val intent = Intent(requireActivity(), PersonalTripSummaryActivity::class.java)
                            intent.putExtra("tripUUID", it.uuid.toString())
                            startActivity(intent)
                        })

                // put this trip into the map
                allAchievements[mapOf(myFirstRun to badge)] = it.startTime
                // Overwrites the seeded default so the returned map carries the earned badge.
                // defaultIfEmpty below supplies the default only when the query emits nothing.
                firstRunBadgeMap[myFirstRun] = badge

                //hide the cell with the achievement
                hideFirstAchievementCalloutCell()


                //return the map
                firstRunBadgeMap.toMap()

            }
            .defaultIfEmpty(firstRunBadgeMap.toMap()).toSingle()
    }

    /**
     * Finds the badge stored for an achievement, then its position in the flattened key values,
     * which is the same order getUsableAchievements gives the adapter. For example, with keys
     * [{SetAGoal to a}, {FiveK to b}], a lookup of FiveK returns 1. An achievement with no stored
     * badge gives null, because indexOf then returns -1.
     */
    private fun getIndexInMap(achievement: PossibleAchievements): Int? {
        val badge = allAchievements.keys.firstNotNullOfOrNull { it[achievement] }
        return allAchievements.keys.flatMap { it.values }.indexOf(badge).takeUnless { it == -1 }
    }

    /**
     * Seeds an unearned badge for every achievement in raceRecordAchievements. Then, for each
     * record in RECORD_VALUES that has at least one trip, it writes an earned badge. toList emits
     * only after every per-record observable completes. The Single's value is the seeded map with
     * earned badges written over it, not the collected list.
     */
    private fun getLocalRecordsAchievementData(): Single<Map<PossibleAchievements, UIAchievementData>> {
        //get a display map of all the achievements
        val localRecordsMap = mutableMapOf<PossibleAchievements, UIAchievementData>()

        PossibleAchievements.raceRecordAchievements.forEach { achievement ->
            localRecordsMap[achievement] = UIAchievementData.Simple(
                ImageSource.LocalFile(achievement.icon(isMetric())),
                null,
                false,
                null,
                UntitledAchievementBadgeShape.DIAMOND,
                {
                    // An achievement whose raceType is null gets a badge that does nothing when
                    // tapped.
                    achievement.raceType()?.let { navigateToDetailedView(it) }
                }
            )
        }


        // Each record's trip list is cut down to its first element. Empty lists are filtered out,
        // so that record leaves its seeded default untouched.
        return Observable.fromIterable(RaceRecordsManager.RECORD_VALUES)
            .flatMap { record ->
                record.getDbTripsObservable(context)
                    .observeOn(AndroidSchedulers.mainThread())
                    .filter { it.isNotEmpty() }
                    .map { it.get(0) }
                    .map { trip ->
                        val toAchievement = getToAchievement(record)
                        // The earned badge's date in allAchievements is the first trip's start
                        // time. Its key comes from getToAchievement, which throws for any record
                        // that is not a climb, distance or race-length record, and that failure
                        // fails the whole Single.
                        val achievement = UIAchievementData.Simple(
                            ImageSource.LocalFile(toAchievement.icon(isMetric())),
                            null,
                            true,
                            null,
                            UntitledAchievementBadgeShape.DIAMOND,
                            {
                                toAchievement.raceType()?.let { navigateToDetailedView(it) }
                            }
                        )

                        //put them all in the allAchievements
                        allAchievements[mapOf(toAchievement to achievement)] = trip.startTime
                        // Replaces the seeded default when the same achievement was seeded;
                        // otherwise it adds a new entry.
                        localRecordsMap[toAchievement] = achievement
                    }
                    .toObservable()
            }
            .toList()
            .map { localRecordsMap.toMap() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Returns the set-a-goal badge map, falling back to the seeded unearned default when the
     * provider emits nothing. The fetched icon must be a RemoteFile, because any other ImageSource
     * makes the cast throw and fails the Maybe. It is called by the initial load and again by the
     * first-goal event in onCreateView.
     */
    private fun getSetAGoalAchievementData(): Maybe<Map<PossibleAchievements, UIAchievementData.Simple>> {
        //get a display map of all the achievements
        val setAGoalBadgeMap = mutableMapOf<PossibleAchievements, UIAchievementData.Simple>()

        //set a goal
        val setAGoal = PossibleAchievements.SetAGoal

        //always place in the map
        setAGoalBadgeMap[setAGoal] = UIAchievementData.Simple(
            ImageSource.LocalFile(setAGoal.icon(isMetric())),
            null,
            false,
            null,
            UntitledAchievementBadgeShape.DIAMOND,
            { })

        val achievementProvider =
            AchievementsModule.achievementsProvider(requireContext())

        //have a non-hardcoded set a goal achievement & complete it if nesc
        return achievementProvider.fetchSetAGoalAchievementDetails()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                //get the badge for the achievement
                val badge = UIAchievementData.Simple(
                    (it.icon as ImageSource.RemoteFile).let { icon ->
                        ImageSource.RemoteFile(icon.url)
                    },
                    null,
                    it.completionDate != null,
                    null,
                    it.badgeShape.asUIBadgeShape()
                ) {
                    //navigate to goals page

                    val intent = Intent(context, CalleVelActivity::class.java)
                    // Tapping the badge opens CalleVelActivity on the Me nav item, and the nested
                    // bundle carries SCROLL_TO set to goals.
                    intent.putExtra(
                        "callevel.intent.extra.selectedNavItem",
                        MeNavItem.internalName
                    )
                    val bundle = Bundle()
                    bundle.putString("SCROLL_TO", "goals")
                    intent.putExtra(
                        "callevel.intent.extra.selectedNavItem.Bundle",
                        bundle
                    )
                    // CLEAR_TOP brings an existing CalleVelActivity in the task forward and
                    // closes the activities above it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(intent)
                }
                //save it unless a set-a-goal badge is already stored: that stored badge object is
                //the one the adapter shows, and the first-goal update marks it complete in place
                if(allAchievements.keys.none { key -> key.containsKey(setAGoal) })
                {
                    // The stored date is the completion date and may be null. A null date sorts
                    // after all real dates in loadAllAchievements.
                    allAchievements[mapOf(setAGoal to badge)] = it.completionDate
                }

                // The returned map always carries the freshly built badge, even when
                // allAchievements keeps the earlier stored one.
                setAGoalBadgeMap[setAGoal] = badge

                //return the map
                setAGoalBadgeMap.toMap()

            }.defaultIfEmpty(setAGoalBadgeMap)
    }

    /**
     * Maps a record's class, and for race-length records its race type, to the achievement it
     * earns. For example, a RaceLengthRecord with TEN_K gives TenK.
     */
    private fun getToAchievement(record: RaceRecord) =
        when (record){
            is ClimbRecord -> PossibleAchievements.Elevation
            is DistanceRecord -> PossibleAchievements.Distance
            is RaceLengthRecord -> {
                when (record.raceType) {
                    RaceType.FIVE_K -> PossibleAchievements.FiveK
                    RaceType.TEN_K -> PossibleAchievements.TenK
                    RaceType.HALF_MARATHON -> PossibleAchievements.HalfMarathon
                    RaceType.MARATHON -> PossibleAchievements.Marathon
                }
            }
            else -> throw Exception("Not a valid Record")
        }

    // Helpers
    private fun getUsableAchievements(): List<UIAchievementData> = allAchievements.keys
        .toList()
        .flatMap { it.values }

    /**
     * Switches from the callout to the list and turns on the header's navigate icon. It copies the
     * header's current data, so setupHeader must already have run.
     */
    private fun hideFirstAchievementCalloutCell() {
        binding.achievementsList.visibility = View.VISIBLE
        binding.firstAchievementCalloutCell.visibility = View.GONE
        binding.achievementsHeader.setData(
            binding.achievementsHeader.data.copy(
                endIcon = NavigationSectionEndIcon.NAVIGATE
            )

        )
    }

    /**
     * Picks which icon variant icon() returns. It is read from preferences on every call rather
     * than cached.
     */
    private fun isMetric() = RKPreferenceManager.getInstance(requireContext().applicationContext)
        .metricUnits


    /**
     * Runs the four loaders together and returns their merged badge maps; as a side effect it
     * leaves allAchievements in display order. The clear below must come first, because each
     * loader writes its earned badges into allAchievements in its own map step, and those steps
     * finish before zip calls the combiner.
     */
    private fun loadAllAchievements(): Single<Map<PossibleAchievements, UIAchievementData>> {
        //start from an empty map so entries from an earlier load are not kept
        allAchievements.clear()
        val localAchievementsData = getLocalRecordsAchievementData()
        // Turns the Maybe into a Single so zip can combine it with the other three sources.
        val setAGoalAchievement = getSetAGoalAchievementData().switchIfEmpty(Single.just(emptyMap()))

        val firstRunBadge = getFirstRunAchievementData()

        // No challenge collection, or a failed fetch, yields an empty map instead of a source that
        // would stall or fail zip.
        val datedChallengeAchievements = getChallengeAchievementData().onErrorReturnItem(emptyMap()).toSingle(emptyMap())

        // zip waits for all four sources. An error from any of them other than the challenge fetch
        // fails the whole load and reaches the error handler in onViewCreated. In the combiner, +
        // lets a later map win on a duplicate key, in the order goal, first run, records,
        // challenges.
        return Single.zip(setAGoalAchievement,
            firstRunBadge,
            localAchievementsData,
            datedChallengeAchievements,
            ) { recurringGoalBadgeMap,
                myFirstRunMap,
                localMap,
                challengesMap ->

                val tempMap = recurringGoalBadgeMap +
                        myFirstRunMap +
                        localMap +
                        challengesMap

                //order all the existing achievements by date, newest first
                val sortedAllAchievements = allAchievements.entries
                    .sortedByDescending { it.value }

                //clear the map
                allAchievements.clear()
                //add them back to the map in the right order
                sortedAllAchievements.forEach {
                    // Re-inserting into the emptied map makes iteration follow the sorted order,
                    // since mutableMapOf keeps insertion order. sortedByDescending puts null dates
                    // after every real date, so undated entries land after dated ones.
                    allAchievements[it.key] = it.value
                }


                //add the incomplete badges at the end with a fixed placeholder date
                tempMap.entries.toList().filterNot { it.value.isComplete }
                    .apply {
                        forEach {
                            // Each unearned badge gets the fixed placeholder date. A key not yet
                            // present is appended after the sorted entries. A key already stored
                            // keeps its position and only has its date replaced; an unearned
                            // set-a-goal badge saved with a null date is such a key, since its map
                            // holds the same badge object.
                            allAchievements[mapOf(it.key to it.value)] = Date(631216800000L)
                        }
                    }


                // Returns the merged maps; the display order lives in allAchievements, not in this
                // value.
                tempMap
            }


    }

    /**
     * Reports a challenge badge tap with the Me Tab entry point and the fetched challenge's name.
     */
    private fun logChallengeBadgePressed(challengeName: String) {
        val properties: EventNameAndProperties =
            ActionEventNameAndProperties.ChallengeBadgePressed(
                entryPoint = "Me Tab",
                badgeName = challengeName
            )
        eventLogger.logEventExternal(properties.name, properties.properties)
    }

    /**
     * Reports a tap on the first-badge callout's button.
     */
    private fun logFirstBadgeCalloutsEvent() {
        val properties: EventNameAndProperties =
            ActionEventNameAndProperties.MeTabButtonPressed(
                buttonType = MeEvents.MeCTA.MY_FIRST_STEPS.buttonType
            )
        eventLogger.logEventExternal(properties.name, properties.properties)
    }

    /**
     * Opens the record ranking screen, passing the record type by its enum constant name.
     */
    private fun navigateToDetailedView(recordType: RaceRecordType) {
        val raceRecordTypeName = recordType.name
        val intent = Intent(context, MePersonalRecordRankActivity::class.java)
        intent.putExtra("race_record_type_name", raceRecordTypeName)
        startActivity(intent)
    }


    /**
     * Runs on a header row tap. It logs a click event and a Me-tab button event, then opens the
     * achievements screen.
     */
    private fun onClick() {
        eventLogger.logClickEvent(
            "PRs Clicked",
            "app.profile",
            Optional.absent(),
            Optional.absent(),
            Optional.absent()
        )

        val properties: EventNameAndProperties =
            ActionEventNameAndProperties.MeTabButtonPressed(
                buttonType = MeEvents.MeCTA.ACHIEVEMENTS.buttonType
            )
        eventLogger.logEventExternal(properties.name, properties.properties)

        startActivity(
            AchievementsModule.getAchievementActivityMeInstance(requireContext()))
    }

    /**
     * Fetches the challenge by its UUID with the hyphens removed, turning 36 characters into 32.
     * It logs the tap once the challenge loads and then starts the screen its intent wrapper
     * builds; a failed fetch is only logged.
     */
    private fun openChallengeDetails(challengeUUID: UUID) {
        ChallengesModule.challengesProvider(requireContext())
            .fetchChallenge(challengeUUID.toString().replace("-", ""))
            .subscribeOn(Schedulers.io())
            .doOnSuccess { challenge ->
                logChallengeBadgePressed(challenge.name)
            }
            .map { challenge ->
                challenge.intentWrapperForChallenge()
            }
            .subscribe({ intent ->
                startActivity(intent.buildIntent(requireContext()))
            }, { error ->
                logE("Error fetching challenge", error)
            }
            ).addTo(autoDisposable)
    }

    // Logic Configuration
    private fun setupFirstBadgeCallout() {
        // Runs only while the callout preference is enabled; otherwise this method changes no
        // views.
        if(preferenceManager.isAchievementsCalloutEnabled){
            val binding = binding
            // Gives the callout's cta button a screen-specific id. The ?. skips this when no view
            // with R.id.cta is found.
            binding.root.findViewById<SmallButton>(R.id.cta)?.id = R.id.achievements_empty_state_cell_cta

            // The list stays hidden while the callout shows, and hideFirstAchievementCalloutCell
            // reverses both settings.
            binding.achievementsList.visibility = View.GONE
            binding.firstAchievementCalloutCell.visibility = View.VISIBLE
            // The CTA first turns the callout preference off, so later views skip this block. It
            // then logs the tap, opens the achievements screen and hides the callout on this view.
            val calloutData = EmptyStateCardData(
                title = getString(com.ixmevel.callevel.ui.R.string.my_first_achievement_callout_title),
                caption = getString(com.ixmevel.callevel.ui.R.string.achievements_start_earning),
                imageResId = com.ixmevel.callevel.ui.R.drawable.ic_badge_first_run,
                cta = getString(com.ixmevel.callevel.ui.R.string.achievements_cta_me_tab_title),
                ctaClickListener = {
                    preferenceManager.disableAchievementsCallout()
                    val achievementActivity =
                        AchievementsModule.getAchievementActivityMeInstance(requireContext())
                    logFirstBadgeCalloutsEvent()
                    startActivity(achievementActivity)
                    hideFirstAchievementCalloutCell()
                }
            )
            binding.firstAchievementCalloutCell.setData(calloutData)
        }
    }

    /**
     * Sets the header's title, its count of complete badges and its end icon. The navigate icon is
     * withheld only when nothing is complete and the callout is showing, so setupFirstBadgeCallout
     * must run first.
     */
    private fun setupHeader() {
        // Renames the included header's id to a screen-specific one when that view is found.
        binding.root.findViewById<ConstraintLayout>(com.ixmevel.callevel.ui.R.id.navigation_section_header)?.id =
            R.id.achievements_header_cell

        var achievementCount = 0
        getUsableAchievements().forEach {
            if (it.isComplete) achievementCount++
        }

        val endIcon = if (achievementCount == 0 && binding.firstAchievementCalloutCell.visibility == View.VISIBLE) {
            null
        } else {
            NavigationSectionEndIcon.NAVIGATE
        }

        binding.achievementsHeader.setData(
            NavigationSectionHeaderData(
                title = getString(com.ixmevel.callevel.ui.R.string.achievements_header),
                count = achievementCount,
                endIcon = endIcon,
                onRowClick = {
                    if (binding.firstAchievementCalloutCell.visibility != View.VISIBLE) {
                        // Taps do nothing while the callout is visible. The check runs at tap
                        // time, so hiding the callout later enables the row.
                        onClick()
                    }
                }
            )
        )
    }
    /**
     * Recounts complete badges from allAchievements and keeps the rest of the header data. Unlike
     * setupHeader, a zero count removes the navigate icon whatever the callout's state.
     */
    private fun updateHeaderCount() {
        val newCount = getUsableAchievements().count { it.isComplete }
        val endIcon = if (newCount == 0) null else NavigationSectionEndIcon.NAVIGATE

        val newData = binding.achievementsHeader.data.copy(
            count = newCount,
            endIcon = endIcon
        )
        binding.achievementsHeader.setData(newData)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ConstraintLayout {
        val inflatedBinding = FragmentPrholderBinding.inflate(inflater, container, false)
        _binding = inflatedBinding

        // Order matters: setupHeader reads the callout visibility set here.
        setupFirstBadgeCallout()
        setupHeader()

        //update the achievement if a goal is made
        AchievementsModule.syncTask(requireContext()).firstGoalCreated.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {

                    //get the set a goal
                    getSetAGoalAchievementData()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            {

                                //get the achievement list
                                val achievementList = binding.achievementsList

                                //mark the set a goal badge as completed and hide the callout cell
                                allAchievements.keys.firstNotNullOfOrNull { it[PossibleAchievements.SetAGoal] }
                                    ?.also {
                                        // Marks the badge object already stored in allAchievements
                                        // as complete. The adapter was built from these same
                                        // objects, so only a rebind of that position is needed;
                                        // the freshly fetched badge is not used here.
                                        it.isComplete = true
                                        hideFirstAchievementCalloutCell()
                                    }

                                //change the set a goal in the list of achievements
                                getIndexInMap(PossibleAchievements.SetAGoal)?.let { index ->
                                    adapter.notifyItemChanged(index, allAchievements)
                                }

                                //update the header count
                                updateHeaderCount()

                            },
                            {
                                // Errors from the refetch are logged, while errors from
                                // firstGoalCreated itself go to the empty handler below and are
                                // dropped.
                                inflatedBinding.logE("Failed to get goal updates", it)
                            }
                        ).addTo(autoDisposable)
                },
            { }
        ).addTo(autoDisposable)


        return binding.root
    }

    /**
     * Clears the binding after super, so later reads of binding throw instead of touching a
     * destroyed view.
     */
    override fun onDestroyView() {
        compositeDisposable.dispose()
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //get the achievement data
        adapter = AchievementsAdapter(listOf())

        // The load runs once per created view, and its callback reads binding, so it must run
        // while the view exists.
        loadAllAchievements()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {

                    //check if any of the badges are completed
                    if (it.values.any { achievement -> achievement.isComplete }) {
                        // Any complete badge from any source hides the callout, even while the
                        // preference still has it enabled.
                        hideFirstAchievementCalloutCell()
                    }

                    // The header count and the new adapter both read allAchievements, which
                    // loadAllAchievements has already put in display order. The adapter keeps only
                    // the first 12 entries.
                    updateHeaderCount()

                    //get the achievement list
                    val achievementList = binding.achievementsList


                    //only take the first 12 achievements
                    adapter = AchievementsAdapter(getUsableAchievements().take(12))


                    //set the adapter to recycler view
                    achievementList.adapter = adapter

                    //set the layout manager to recycler view
                    achievementList.layoutManager =
                        LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)

                    // Spaces the horizontal items by the DP_16 dimension. The spacer is added once
                    // per view, because this callback runs once per load.
                    achievementList.addItemDecoration(
                        RecyclerViewSpacer(
                            spaceInPx = requireContext().resources.getDimensionPixelSize(com.ixmevel.callevel.api.R.dimen.DP_16)
                        )
                    )

                },
                {
                    // A load failure is only logged, and no adapter is attached to the list in
                    // that case.
                    logE("Failed", it)

                }
            ).addTo(autoDisposable)
    }
}
