/*
 * Loads challenges and challenge-creation stubs from local persisters on an IO thread. It sorts
 * the challenges into active, available, featured and history buckets and hands them to the view.
 * It also starts server pull syncs and reloads from the database whenever a challenge sync
 * broadcast arrives. onCreateView registers the receiver and starts a rate-limited pull, onStart
 * reloads, onStop disposes the pending load, and onDestroy unregisters. The bucket fields and
 * challengeStubs are replaced on each load and read by the adapter, navigation and analytics
 * methods. Clicks, analytics events and the group-challenge creation flow (first-time experience,
 * then wizard, via onActivityResult) are handled here too.
 */
package com.ixmevel.callevel.challenges.ui.list

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.ixmevel.callevel.challenges.R
import com.ixmevel.callevel.challenges.data.ChallengeCreationStubPersister
import com.ixmevel.callevel.challenges.data.ChallengesPersister
import com.ixmevel.callevel.challenges.data.model.Challenge
import com.ixmevel.callevel.challenges.data.model.ChallengeCreationStub
import com.ixmevel.callevel.challenges.data.model.extensions.intentWrapperForChallenge
import com.ixmevel.callevel.io.sync.ChallengesPullSync
import com.ixmevel.callevel.io.sync.ChallengesPushSync
import com.ixmevel.callevel.challenges.ui.groupChallenges.GroupChallengeWizardActivity
import com.ixmevel.callevel.challenges.ui.GroupChallengeFirstTimeExperienceActivity
import com.ixmevel.callevel.challenges.RKChallengeHistoryActivity
import com.ixmevel.callevel.core.io.BaseLongRunningIOTask
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.analytics.EventProperty
import com.ixmevel.callevel.logging.analytics.EventType
import com.ixmevel.callevel.logging.analytics.LoggableType
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.ui.base.BaseFragmentPresenter
import com.google.common.base.Optional
import com.google.common.collect.ImmutableMap

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * view is nullable, and every use in this class is a safe call, so view updates and navigation
 * silently do nothing while it is null.
 */
class ChallengeListFragmentPresenter(private val context: Context,
                                     private val view: IChallengeListView?,
                                     private val eventLogger: EventLogger,
                                     private val broadcastManager: LocalBroadcastManager,
                                     private val challengesPersister: ChallengesPersister,
                                     private val challengeCreationStubPersister: ChallengeCreationStubPersister) : BaseFragmentPresenter<IChallengeListView>(view) {

    private val TAG: String = ChallengeListFragmentPresenter::class.java.simpleName

    /**
     * Prefix for event names built with "%s.%s"; for example, refreshPage logs
     * "app.challenge.pull-to-refresh".
     */
    private val PAGE_NAME = "app.challenge"

    /**
     * Extra key read from the wizard's result intent in onActivityResult.
     */
    private val CHALLENGE_ID = "challengeId"
    // analytics
    private val REFRESH_CLICK_INTENT = "pull-to-refresh"
    private val REFRESH_CLICKED_THING = "refresh-pull"

    private val AVAILABILITY = "availability"
    private val ACCEPTED = "accepted"
    private val OPEN = "open"
    private val REFERRER = "referrer"

    private val PA_CELL_CT = "pace-academy-cell"
    private val PA_CELL_CI = "go-to-pace-academy"

    private val PA_CELL_ACTION = "app.challenge.pace-academy-cell.click"
    private val PA_CELL_PAGE = "app.challenge.pace-academy-cell"

    private val CHALLENGE_CLICKED = "challenge-clicked"
    private val CHALLENGE_DETAILS = "view-challenge-details"

    /**
     * Keys of the count map built by getDefaultUnstructuredAnalytics.
     */
    private val OPEN_CHALLENGE_COUNT = "open-challenge-count"
    private val ACCEPTED_CHALLENGE_COUNT = "accepted-challenge-count"
    private val FEATURED_CHALLENGE_COUNT = "featured-challenge-count"

    /**
     * Request codes that let onActivityResult tell the first-time-experience result from the
     * challenge-creation result.
     */
    private val FTE_REQUEST_CODE = 1742
    private val CHALLENGE_CREATE_CODE = 1743

    /**
     * Holds only challenge IDs, since it is passed as-is to the history activity's starting
     * intent.
     */
    private var historyChallenges = mutableListOf<String>()
    /**
     * Featured challenges are also placed in active or available, so a challenge can appear in two
     * of these lists.
     */
    private var activeChallenges = mutableListOf<Challenge>()
    private var availableChallenges = mutableListOf<Challenge>()
    private var featuredChallenges = mutableListOf<Challenge>()

    /**
     * Subscription of the current database load; the sync receiver and onStop dispose it.
     */
    private var challengesDbDisposable: Disposable? = null

    /**
     * Replaced whole on each successful load and copied into a new mutable list when passed to the
     * view.
     */
    private var challengeStubs = listOf<ChallengeCreationStub>()
    private var createChallengeId: String? = null


    /**
     * Listens for both completed and rate-limited actions, so the database is reloaded even when a
     * sync is skipped for rate limiting.
     */
    private val onChallengeSyncComplete: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            challengesDbDisposable?.dispose()
            fetchChallenges()
        }
    }

    /**
     * Reloads on every start so returning to the fragment shows current database contents.
     */
    override fun onStart() {
        super.onStart()
        fetchChallenges()

        //reset analytics for this fragment
        view?.addAnalytics("features-cell-swiped", "false")
    }

    override fun onCreateView() {
        super.onCreateView()

        val filter = IntentFilter()

        // Covers completion and rate limiting of both pull and push syncs for challenges.
        filter.addAction(BaseLongRunningIOTask.getCompletedAction(ChallengesPullSync::class.java))
        filter.addAction(BaseLongRunningIOTask.getCompletedAction(ChallengesPushSync::class.java))
        filter.addAction(BaseLongRunningIOTask.getRateLimitedAction(ChallengesPullSync::class.java))
        filter.addAction(BaseLongRunningIOTask.getRateLimitedAction(ChallengesPushSync::class.java))

        // Paired with the unregister in onDestroy, not onStop, so syncs that finish while stopped
        // still trigger a reload.
        broadcastManager.registerReceiver(onChallengeSyncComplete, filter)

        // false keeps the rate limit; only refreshPage forces a pull.
        pullChallengesFromServer(false)
    }

    override fun onStop() {
        super.onStop()

        // Disposing stops a pending load from refreshing the view after the fragment has stopped.
        challengesDbDisposable?.dispose()
    }

    override fun onDestroy() {
        super.onDestroy()

        broadcastManager.unregisterReceiver(onChallengeSyncComplete)
    }

    /**
     * Results that are not RESULT_OK are ignored. A wizard result without the challengeId extra
     * leaves createChallengeId unchanged.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        if (requestCode == FTE_REQUEST_CODE && resultCode == Activity.RESULT_OK) { // FTE returned correctly
            // Reruns the flow, which again chooses between the first-time experience and the
            // wizard by the preference flag.
            startCreateGroupChallengeFlow()
        } else if (requestCode == CHALLENGE_CREATE_CODE && resultCode == Activity.RESULT_OK) { // challenge create returned with result ok
            (intent?.getStringExtra(CHALLENGE_ID))?.let { createChallengeId = it}
        }
    }

    /**
     * Pull-to-refresh handler. The click is logged first, then a pull that overrides the rate
     * limit is started and the database is reloaded.
     */
    fun refreshPage() {

        //analytics
        val referrer = HashMap<EventProperty, String>()
        referrer[EventProperty.CLICKED_THING] = REFRESH_CLICKED_THING
        referrer[EventProperty.CLICK_INTENT] = REFRESH_CLICK_INTENT

        // The counts come from the lists as they stand before this refresh's reload.
        val v1Data = getDefaultUnstructuredAnalytics()
        v1Data["clicked-thing"] = REFRESH_CLICKED_THING
        eventLogger.logClickEvent(String.format("%s.%s", PAGE_NAME, REFRESH_CLICK_INTENT), PAGE_NAME,
                getLoggableType(), Optional.of(v1Data), Optional.of(referrer))

        pullChallengesFromServer(true)
        fetchChallenges()
        // fetchChallenges is asynchronous, so this shows the existing lists right away. The
        // reloaded data reaches the view through the subscription's success callback.
        setOrUpdateAdapter()
    }

    /**
     * Logs both the V2 click event and an external event labelled by placement. Only non-group
     * challenges navigate, using the intent built from the challenge.
     */
    fun challengeSelected(challenge: Challenge, isFeatured: Boolean) {
        challengeSelectedAnalytics(challenge, isFeatured)
        if(isFeatured)
            logFeatureChallengeSelected(challenge)
        else
            logChallengeCellSelected(challenge)
        when {
            challenge.isGroupChallenge -> {
                // Does Nothing for Group Challenges
            }
            else -> {
                val intentWrapper = challenge.intentWrapperForChallenge()
                view?.startNextActivity(intentWrapper.buildIntent(context))
            }
        }
    }

    fun fetchChallenges() {
        // defer postpones the persister reads until subscription, so with subscribeOn(io) they run
        // on the IO scheduler rather than the caller's thread. toList turns each stream into a
        // Single.
        val challengesWrapper = Observable.defer { Observable.fromIterable(challengesPersister.getChallenges()) }.toList()
        val challengeCreationStubWrapper = Observable.defer {challengeCreationStubPersister.getAllChallengeStubs() }.toList()

        assignChallenges(challengesWrapper, challengeCreationStubWrapper)
    }

    private fun assignChallenges(singleChallenges: Single<List<Challenge>>,
                                 singleChallengeStubs: Single<List<ChallengeCreationStub>>) {

        // zip waits for both lists. The zipper runs on the IO scheduler, so splitChallenges and
        // the stub assignment happen there, and the main-thread success callback then reads the
        // updated fields.
        val assignChallenges = Single.zip(singleChallenges, singleChallengeStubs, { challenges, rkChallengeCreationStubs ->
            splitChallenges(challenges)
            challengeStubs = rkChallengeCreationStubs
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        // On success the refresh indicator is cleared and the lists are pushed to the view. On
        // error the failure is only logged, and the fields keep whatever values they held.
        challengesDbDisposable = assignChallenges.subscribe(
                {
                    view?.refreshUpdate(false)
                    setOrUpdateAdapter()
                },
                { error -> LogUtil.e(TAG, "Error assigning challenge", error) })
    }

    /**
     * New list instances are assigned instead of clearing the old ones, so lists already handed to
     * the view are not changed by this method.
     */
    fun splitChallenges(challenges: List<Challenge>) {

        activeChallenges = mutableListOf()
        availableChallenges = mutableListOf()

        historyChallenges = mutableListOf()
        featuredChallenges = mutableListOf()

                // Quit, group and group-targeted challenges are dropped entirely, so they do not
                // reach history either.
                challenges
                // Don't display quit challenges
                .filter { it.didQuit == false }
                // Don't display group challenges
                .filter { it.isGroupChallenge == false }
                .filter { !it.isGroupTargetedChallenge }
                .forEach { challenge ->

                    if (challenge.isActiveChallenge() && challenge.isCompleted() == false) { // active challenge
                        // For an active, uncompleted challenge: enrolled goes to active; not
                        // enrolled and unable to join goes to history; otherwise it goes to
                        // available.
                        if (challenge.isUserEnrolledInChallenge) {
                            activeChallenges.add(challenge)
                        } else if (!challenge.canJoinChallenge) {
                            historyChallenges.add(challenge.challengeId)
                        } else {
                            availableChallenges.add(challenge)
                        }
                        // Featured needs both the feature campaign flag and the ability to join,
                        // so a featured challenge is never in history. For example, an enrolled,
                        // joinable, featured challenge lands in both active and featured.
                        val isFeaturedChallenge: Boolean = challenge.featureCampaign ?: false
                        val canJoin: Boolean = challenge.canJoinChallenge ?: false
                        if (isFeaturedChallenge && canJoin) {
                            featuredChallenges.add(challenge)
                        }
                    } else { // add into history list
                        // Inactive or completed challenges are recorded by ID only.
                        historyChallenges.add(challenge.challengeId)
                    }
                }

        // Runs after the buckets are rebuilt, so the reported featured counts match this load.
        addFeaturedChallengesAnalytics()
    }

    /**
     * True when the last split put at least one challenge ID into history.
     */
    fun hasChallengeHistory() = historyChallenges.isNotEmpty()

    fun challengeHistorySelected() {

        view?.addAnalytics("Button Clicked", "Challenge History Clicked")
        val eventNameAndProps: EventNameAndProperties =
            ActionEventNameAndProperties.ChallengesSubTabButtonPressed("History", null)
        eventLogger.logEventExternal(eventNameAndProps.name, eventNameAndProps.properties)
        // Passes the history ID list from the last completed split.
        view?.startNextActivity(RKChallengeHistoryActivity.getStartingIntent(context, historyChallenges))
    }

    private fun pullChallengesFromServer(overrideRateLimit: Boolean) {
        if (overrideRateLimit) {
            ChallengesPullSync().overrideRateLimit().start(context)
        } else {
            ChallengesPullSync().start(context)
        }
    }

    /**
     * Only the stubs are copied; the three challenge lists are passed as the field instances
     * themselves.
     */
    fun setOrUpdateAdapter() {
        view?.setOrUpdateAdapter(activeChallenges, availableChallenges, challengeStubs.toMutableList(), featuredChallenges)
    }

    fun getLoggableType(): Optional<LoggableType> {
        return Optional.of(LoggableType.CHALLENGE)
    }

    internal fun startCreateGroupChallengeFlow() {
        // The preference flag picks the first-time experience or the wizard. The first-time result
        // returns through onActivityResult with FTE_REQUEST_CODE.
        if (!RKPreferenceManager.getInstance(context).hasSeenGroupChallengeFTE) {
                val groupFTEIntent = GroupChallengeFirstTimeExperienceActivity.getStartingIntent(context)
                setUsesSlideTransitionFlags(groupFTEIntent)
                view?.startNextActivityForResult(groupFTEIntent, FTE_REQUEST_CODE)

            } else {
                val intent = GroupChallengeWizardActivity.getStartingIntent(context)

                setUsesSlideTransitionFlags(intent)
                view?.startNextActivityForResult(intent, CHALLENGE_CREATE_CODE)
                // Only the wizard path also overrides the transition animation with the
                // group-creation slide animations.
                view?.overrideTransition(R.anim.group_creation_activity_slide_left_in, R.anim.group_creation_activity_slide_left_out)
            }
    }

    /**
     * Puts the enter and exit animation resource IDs for both directions into the intent extras,
     * along with a flag marking that transitions are used.
     */
    private fun setUsesSlideTransitionFlags(intent: Intent) {
        intent.putExtra("callevel.intent.extra.activityTransitionUsed", true)
        intent.putExtra("callevel.intent.extra.activityEnteringTransitionEnter", R.anim.activity_slide_left_in)
        intent.putExtra("callevel.intent.extra.activityExitingTransitionExit", R.anim.activity_slide_left_out)
        intent.putExtra("callevel.intent.extra.activityEnteringTransitionExit", R.anim.activity_slide_right_out)
        intent.putExtra("callevel.intent.extra.activityExitingTransitionEnter", R.anim.activity_slide_right_in)
    }

    internal fun challengeSelectedAnalytics(challenge: Challenge, isFeature: Boolean) {

        // A null challengeId is logged as an empty string, both in the referrer and as
        // LOGGABLE_ID.
        val challengeId = if (challenge.challengeId != null) challenge.challengeId else ""
        val referrer = mutableMapOf<String, String>()

        referrer["challenge-id"] = challengeId
        referrer["challenge-name"] = challenge.shortName?.let { it } ?: ""
        val isFeatured = "is-featured-placement"
        referrer[isFeatured] = if (challenge.featureCampaign) "true" else "false"
        val isGroup = "is-group-challenge"
        referrer[isGroup] = if (!challenge.isGroupChallenge) "false" else "true"
        val clickedThing = "clicked-thing"
        referrer[clickedThing] = if (isFeature) "featured-challenge-placement" else "challenge-cell"

        // Inactive challenges are "expired" whether or not the user enrolled. Active ones are
        // "accepted" when enrolled and "open" otherwise.
        if (!challenge.isActiveChallenge()) {
            view?.addAnalytics("Button Clicked", "Past Challenge Clicked")
            referrer["challenge-availability"] = "expired"
        } else if (challenge.isUserEnrolledInChallenge) {
            view?.addAnalytics("Button Clicked", "Active Challenge Clicked")
            referrer["challenge-availability"] = "accepted"
        } else {
            view?.addAnalytics("Button Clicked", "Open Challenge Clicked")
            referrer["challenge-availability"] = "open"
        }

        // V2 Analytics
        eventLogger.logEvent(String.format("%s.%s", PAGE_NAME, CHALLENGE_CLICKED),
                EventType.CLICK, getLoggableType(), Optional.of(referrer),
                Optional.of(ImmutableMap.of(
                        EventProperty.LOGGABLE_ID, challengeId,
                        EventProperty.CLICKED_THING, "challenge-cell",
                        EventProperty.CLICK_INTENT, CHALLENGE_DETAILS)))
    }

    /**
     * For example, two available, one active and no featured challenges give open-challenge-count
     * "2", accepted-challenge-count "1" and featured-challenge-count "0". Accepted counts the
     * active list.
     */
    internal fun getDefaultUnstructuredAnalytics() : HashMap<String, String>{

        val openChallengeCount = availableChallenges.size
        val activeChallengeCount = activeChallenges.size
        val featuredChallengeCount = featuredChallenges.size
        val metadata = HashMap<String, String>()
        metadata.put(OPEN_CHALLENGE_COUNT, openChallengeCount.toString())
        metadata.put(ACCEPTED_CHALLENGE_COUNT, activeChallengeCount.toString())
        metadata.put(FEATURED_CHALLENGE_COUNT, featuredChallengeCount.toString())
        return metadata
    }

    /**
     * Reports the short names of the first two featured challenges only; any further ones appear
     * only in features-count.
     */
    internal fun addFeaturedChallengesAnalytics() {
        if (featuredChallenges.isNotEmpty()) {
            view?.addAnalytics("features-cell-shown", "true")
            view?.addAnalytics("features-count", featuredChallenges.size.toString())
            view?.addAnalytics("first-feature", featuredChallenges[0].shortName ?: "")

            if (featuredChallenges.size > 1) {
                view?.addAnalytics("second-feature", featuredChallenges[1].shortName ?: "")
            }
        } else {
            view?.addAnalytics("features-cell-shown", "false")
        }

    }

    /**
     * Uses the "Challenge Cell" label; the featured path below uses a carousel label with the same
     * event type.
     */
    private fun logChallengeCellSelected(challenge: Challenge) {
        val eventNameAndProps: EventNameAndProperties =
            ActionEventNameAndProperties.ChallengesSubTabButtonPressed("Challenge Cell", challenge.name)
        eventLogger.logEventExternal(
            eventNameAndProps.name,
            eventNameAndProps.properties
        )
    }

    private fun logFeatureChallengeSelected(challenge: Challenge) {
        val eventNameAndProps: EventNameAndProperties =
            ActionEventNameAndProperties.ChallengesSubTabButtonPressed(
                "Featured Challenge Carousel Slide",
                challenge.name)
        eventLogger.logEventExternal(eventNameAndProps.name, eventNameAndProps.properties)
    }
}
