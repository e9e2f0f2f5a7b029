/*
 * Presenter for a challenge list screen. It reads challenges and challenge creation stubs from
 * ChallengesManager on an IO thread, sorts the challenges into active, available, featured and
 * past lists, and hands them to the view on the main thread. onStart asks for a rate-limited
 * server pull. onResume registers a local broadcast receiver for sync completion or rate limiting,
 * and that receiver reloads from the database; onPause unregisters it and cancels any pending
 * load. User actions log analytics first and then open the next screen through the view, and the
 * group challenge creation flow continues in onActivityResult.
 */
package com.ixmevel.callevel.challenges.mvp

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.Menu

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.ixmevel.callevel.RKTransitionIntentUtils
import com.ixmevel.callevel.challenges.RKBaseChallenge
import com.ixmevel.callevel.challenges.RKChallengeCreationStub
import com.ixmevel.callevel.challenges.RKChallengeHistoryActivity
import com.ixmevel.callevel.challenges.RKGroupChallengeFirstTimeExperienceActivity
import com.ixmevel.callevel.challenges.groupChallenges.RKGroupChallengeWizardActivity
import com.ixmevel.callevel.core.io.BaseLongRunningIOTask
import com.ixmevel.callevel.database.managers.ChallengesManager
import com.ixmevel.callevel.io.sync.ChallengesPullSync
import com.ixmevel.callevel.io.sync.ChallengesPushSync
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.analytics.EventProperty
import com.ixmevel.callevel.logging.analytics.EventType
import com.ixmevel.callevel.logging.analytics.LoggableType
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.ui.base.BaseFragmentPresenter
import com.google.common.base.Optional
import com.google.common.collect.ImmutableMap

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

/**
 * Every call on the view uses a safe call, so with a null view the presenter still loads lists and
 * logs events but shows nothing and starts no activity.
 */
class RKChallengeListFragmentPresenter(
    private val context: Context,
    private val view: IChallengeListView?,
    private val eventLogger: EventLogger,
    private val broadcastManager: LocalBroadcastManager
) : BaseFragmentPresenter<IChallengeListView>(view) {
    private val TAG = RKChallengeListFragmentPresenter::class.java.simpleName

    /**
     * Subscription of the most recent database load; it is disposed before a broadcast-triggered
     * reload and on pause, so a finished load cannot reach the view while the screen is paused.
     */
    private var challengesDbDisposable: Disposable? = null

    private val PAGE_NAME = "app.challenge"
    private val CHALLENGE_ID = "challengeId"

    private val REFRESH_CLICK_INTENT = "pull-to-refresh"
    private val REFRESH_CLICKED_THING = "refresh-pull"

    private val AVAILABILITY = "availability"
    private val ACCEPTED = "accepted"
    private val OPEN = "open"
    private val REFERRER = "referrer"

    private val PA_CELL_CT = "pace-academy-cell"
    private val PA_CELL_CI = "go-to-pace-academy"
    private val PA_CELL_ACTION = PAGE_NAME + "." + PA_CELL_CT + ".click"
    private val PA_CELL_PAGE = PAGE_NAME + "." + PA_CELL_CT

    private val CHALLENGE_CLICKED = "challenge-clicked"

    private val CHALLENGE_DETAILS = "view-challenge-details"

    private val OPEN_CHALLENGE_COUNT = "open-challenge-count"
    private val ACCEPTED_CHALLENGE_COUNT = "accepted-challenge-count"
    private val FEATURED_CHALLENGE_COUNT = "featured-challenge-count"

    /**
     * Request codes that let onActivityResult tell the first-time-experience result apart from the
     * wizard result.
     */
    private val FTE_REQUEST_CODE = 1742
    private val CHALLENGE_CREATE_CODE = 1743

    /**
     * Ids of challenges the user can no longer act on: expired ones, plus active ones that the
     * user has not joined and cannot join. These ids decide whether the history menu item appears
     * and are passed to the history screen.
     */
    private var prevChallenges = mutableListOf<String>()

    private var activeChallenges = mutableListOf<RKBaseChallenge>()
    private var availableChallenges = mutableListOf<RKBaseChallenge>()
    private var featuredChallenges = mutableListOf<RKBaseChallenge>()
    private var challengeStubs = mutableListOf<RKChallengeCreationStub>()

    /**
     * Challenge id returned by the group challenge wizard on success.
     */
    private var createChallengeId: String? = null

    /**
     * Fires for pull or push sync completion and for rate-limited syncs, so the screen reloads
     * from the database even when a pull is skipped.
     */
    private val onChallengeSyncComplete = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            challengesDbDisposable?.dispose()
            fetchChallenges()
        }
    }

    /**
     * Counts are read from the current lists, so before the first load completes all three are
     * "0". A new map is returned each time, so callers can add keys to it, as refreshPage does.
     */
    internal fun getDefaultUnstructuredAnalytics(): HashMap<String, String> {
        val openChallengeCount = availableChallenges.size.toString()
        val acceptedChallengeCount = activeChallenges.size.toString()
        val featuredChallengeCount = featuredChallenges.size.toString()
        val analytics = HashMap<String, String>()
        analytics[OPEN_CHALLENGE_COUNT] = openChallengeCount
        analytics[ACCEPTED_CHALLENGE_COUNT] = acceptedChallengeCount
        analytics[FEATURED_CHALLENGE_COUNT] = featuredChallengeCount
        return analytics
    }

    private fun logChallengeCellSelected(challenge: RKBaseChallenge) {
        ActionEventNameAndProperties.ChallengesSubTabButtonPressed("Challenge Cell", challenge.name).run {
            eventLogger.logEventExternal(this.name, this.properties)
        }
    }

    private fun logFeatureChallengeSelected(challenge: RKBaseChallenge) {
        ActionEventNameAndProperties.ChallengesSubTabButtonPressed("Featured Challenge Carousel Slide", challenge.name).run {
            eventLogger.logEventExternal(this.name, this.properties)
        }
    }

    fun getLoggableType() = Optional.of(LoggableType.CHALLENGE)

    /**
     * With three featured challenges this adds "features-count" = "3" and the short names of the
     * first two; with one, no "second-feature" key is added. A null short name is sent as an empty
     * string.
     */
    internal fun addFeaturedChallengesAnalytics() {
        if (featuredChallenges.isNotEmpty()) {
            view?.addAnalytics("features-cell-shown", "true")
            view?.addAnalytics("features-count", featuredChallenges.size.toString())
            view?.addAnalytics("first-feature", featuredChallenges[0].shortName ?: "")
            if (featuredChallenges.size > 1)
                view?.addAnalytics("second-feature", featuredChallenges[1].shortName ?: "")
        } else {
            view?.addAnalytics("features-cell-shown", "false")
        }
    }

    fun setOrUpdateAdapter() {
        view?.setOrUpdateAdapter(activeChallenges, availableChallenges, challengeStubs, featuredChallenges)
    }

    /**
     * If the first-time experience has not been seen, it opens first with FTE_REQUEST_CODE. A
     * RESULT_OK from it re-enters this method through onActivityResult, and that call opens the
     * wizard once the preference reports the experience as seen.
     */
    internal fun startCreateGroupChallengeFlow() {
        if (!RKPreferenceManager.getInstance(context).hasSeenGroupChallengeFTE) {
            RKGroupChallengeFirstTimeExperienceActivity.getStartingIntent(context).run {
                RKTransitionIntentUtils.setUsesSlideTransitionFlags(this)
                view?.startNextActivityForResult(this, FTE_REQUEST_CODE)
            }
        } else {
            RKGroupChallengeWizardActivity.getStartingIntent(context).run {
                RKTransitionIntentUtils.setUsesSlideTransitionFlags(this)
                view?.startNextActivityForResult(this, CHALLENGE_CREATE_CODE)
                // Called after the wizard is started, so the slide-left animation applies to this
                // transition.
                view?.overrideTransition(R.anim.wizard_slide_left_in, R.anim.wizard_slide_left_out)
            }
        }
    }

    /**
     * Availability is checked in this order: not active means "expired", then enrolled means
     * "accepted", otherwise "open". For example, an active challenge the user has not joined logs
     * "Open Challenge Clicked". "is-featured-placement" comes from the challenge's featureCampaign
     * flag, while "clicked-thing" comes from the isFeaturedPlacement argument.
     */
    internal fun challengeSelectedAnalytics(challenge: RKBaseChallenge, isFeaturedPlacement: Boolean) {
        val challengeId = challenge.challengeId ?: ""
        val unstructuredProperties = HashMap<String, String>()
        unstructuredProperties["challenge-id"] = challengeId
        unstructuredProperties["challenge-name"] = challenge.shortName ?: ""
        unstructuredProperties["is-featured-placement"] = if (challenge.featureCampaign) "true" else "false"
        unstructuredProperties["is-group-challenge"] = if (challenge.isGroupChallenge()) "true" else "false"

        unstructuredProperties["clicked-thing"] = if (isFeaturedPlacement) "featured-challenge-placement" else "challenge-cell"
        if (!challenge.isActiveChallenge()) {
            view?.addAnalytics("Button Clicked", "Past Challenge Clicked")
            unstructuredProperties["challenge-availability"] = "expired"
        } else if (challenge.isUserEnrolledInChallenge()) {
            view?.addAnalytics("Button Clicked", "Active Challenge Clicked")
            unstructuredProperties["challenge-availability"] = ACCEPTED
        } else {
            view?.addAnalytics("Button Clicked", "Open Challenge Clicked")
            unstructuredProperties["challenge-availability"] = OPEN
        }

        // Resolves to the event name "app.challenge.challenge-clicked".
        eventLogger.logEvent(String.format("%s.%s", PAGE_NAME, CHALLENGE_CLICKED), EventType.CLICK,
            getLoggableType(), Optional.of(unstructuredProperties), Optional.of(ImmutableMap.of(
            EventProperty.LOGGABLE_ID, challengeId,
            EventProperty.CLICKED_THING, "challenge-cell",
            EventProperty.CLICK_INTENT, CHALLENGE_DETAILS)))
    }

    /**
     * zip waits until both Singles succeed and then combines them. Both the split and the stub
     * assignment run on the IO thread, and only the view update runs on the main thread. An error
     * in either source, or in the combining function, reaches the error callback and is only
     * logged.
     */
    private fun assignChallenges(
        challengeObservable: Single<List<RKBaseChallenge>>,
        challengeStubObservable: Single<List<RKChallengeCreationStub>>
    ) {
        challengesDbDisposable = Single.zip(
            challengeObservable,
            challengeStubObservable,
            BiFunction { challenges: List<RKBaseChallenge>, rkChallengeCreationStubs: List<RKChallengeCreationStub> ->
                splitChallenges(challenges)
                // The cast requires the stub list to be an ArrayList; any other list type fails
                // here and ends in the logged error path.
                challengeStubs = rkChallengeCreationStubs as ArrayList<RKChallengeCreationStub>
            }
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Passes false to refreshUpdate, then sends the newly split lists to the view.
                view?.refreshUpdate(false)
                setOrUpdateAdapter()
            }, {e -> LogUtil.e(TAG, "Error assigning challenge", e)})
    }

    /**
     * Each list is replaced, not cleared, so a list the view received earlier keeps its old
     * contents. Challenges the user quit and all group challenges are dropped entirely. Example:
     * an active, featured challenge that the user has not joined but can join goes into both the
     * available list and the featured list.
     */
    fun splitChallenges(challenges: List<RKBaseChallenge>) {
        activeChallenges = mutableListOf()
        availableChallenges = mutableListOf()
        prevChallenges = mutableListOf()
        featuredChallenges = mutableListOf()

        //Filter out challenges that may have been quit by the user
        val notQuitChallenges = challenges.filter { !it.didQuit() }

        //Filter out group challenges
        val filteredChallenges = notQuitChallenges.filter { !it.isGroupChallenge() }

        for (challenge in filteredChallenges) {
            if (challenge.isActiveChallenge()) {
                if (challenge.isUserEnrolledInChallenge())
                    activeChallenges.add(challenge)
                else if (!challenge.canJoinChallenge())
                    // Active, not joined and not joinable, so it is treated like an expired one. A
                    // challenge with a null id is left out of the history.
                    challenge.challengeId?.let { prevChallenges.add(it) }
                else
                    availableChallenges.add(challenge)
                // The featured check is separate from the if-else above, so a featured challenge
                // also stays in its active or available list.
                if (challenge.featureCampaign && challenge.canJoinChallenge())
                    featuredChallenges.add(challenge)
            }
            else {
                challenge.challengeId?.let { prevChallenges.add(it) }
            }
        }

        addFeaturedChallengesAnalytics()
    }

    /**
     * Builds two Singles that collect every emitted challenge and every emitted stub into lists;
     * assignChallenges subscribes to them.
     */
    fun fetchChallenges() {
        val challengeObservable: Single<List<RKBaseChallenge>> = ChallengesManager.getInstance(
            context).challengesObservable.toList()

        val challengeStubsObservable: Single<List<RKChallengeCreationStub>> = ChallengesManager.getInstance(
            context).deferQueryAllChallengeStubs().toList()
        assignChallenges(challengeObservable, challengeStubsObservable)
    }

    /**
     * refreshPage passes true to bypass the rate limit, while onStart passes false.
     */
    fun pullChallengesFromServer(overrideRateLimit: Boolean) {
        if (overrideRateLimit)
            ChallengesPullSync().overrideRateLimit().start(context)
        else
            ChallengesPullSync().start(context)
    }

    /**
     * The history item is added only if a completed load found past challenges, so a menu built
     * before the first load has no history entry.
     */
    fun setupMenu(menu: Menu) {
        if(!prevChallenges.isEmpty()) {
            menu.add(R.string.challenge_history)
        }
    }

    fun challengeHistorySelected() {
        view?.addAnalytics("Button Clicked", "Challenge History Clicked")

        ActionEventNameAndProperties.ChallengesSubTabButtonPressed("History", null).run {
            eventLogger.logEventExternal(this.name, this.properties)
        }

        // The history screen receives the ids collected by the most recent split.
        view?.startNextActivity(RKChallengeHistoryActivity.getStartingIntent(context, prevChallenges))

    }

    /**
     * Logs both the internal click event and the external button event before navigating.
     */
    fun challengeSelected(challenge: RKBaseChallenge, isFeaturedPlacement: Boolean) {
        challengeSelectedAnalytics(challenge, isFeaturedPlacement)

        if (isFeaturedPlacement) {
            logFeatureChallengeSelected(challenge)
        } else {
            logChallengeCellSelected(challenge)
        }

        // Group challenges open no detail view from here
        if (!challenge.isGroupChallenge()) {
            ChallengesManager.getInstance(context).getChallengeActivityIntent(context, challenge).run {
                view?.startNextActivity(this)
            }
        }
    }

    /**
     * A successful first-time experience restarts the creation flow. A successful wizard result
     * stores its "challengeId" extra, and a missing extra leaves the stored id unchanged.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == FTE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            startCreateGroupChallengeFlow()
        } else if (requestCode == CHALLENGE_CREATE_CODE && resultCode == Activity.RESULT_OK) {
            val result = data?.getStringExtra(CHALLENGE_ID)
            result?.let { createChallengeId = it }
        }
    }

    /**
     * Logs the pull-to-refresh click with the current list counts, forces a server pull and
     * reloads from the database.
     */
    fun refreshPage() {
        val clickProperties = HashMap<EventProperty, String>()
        clickProperties[EventProperty.CLICKED_THING] = REFRESH_CLICKED_THING
        clickProperties[EventProperty.CLICK_INTENT] = REFRESH_CLICK_INTENT

        val unstructuredProperties = getDefaultUnstructuredAnalytics()
        unstructuredProperties["clicked-thing"] = REFRESH_CLICKED_THING

        eventLogger.logClickEvent(String.format("%s.%s", PAGE_NAME, REFRESH_CLICK_INTENT),
            PAGE_NAME,
            getLoggableType(),
            Optional.of(unstructuredProperties),
            Optional.of(clickProperties)
        )

        pullChallengesFromServer(true)
        fetchChallenges()
        // Runs at once with the lists still in memory, because fetchChallenges is asynchronous;
        // the reloaded lists reach the view later through the subscription.
        setOrUpdateAdapter()
    }

    /**
     * Unregistering here stops sync broadcasts from triggering reloads while the screen is paused,
     * and the dispose cancels an unfinished load.
     */
    override fun onPause() {
        super.onPause()
        broadcastManager.unregisterReceiver(onChallengeSyncComplete)
        challengesDbDisposable?.dispose()
    }

    override fun onStart() {
        super.onStart()
        // Respects the rate limit; if the pull is skipped, the rate-limited broadcast still makes
        // the receiver reload from the database.
        pullChallengesFromServer(false)
    }

    override fun onResume() {
        super.onResume()
        // Resets the swipe flag each time the screen resumes.
        view?.addAnalytics("features-cell-swiped", "false")

        val userSyncIntentFilter = IntentFilter()
        userSyncIntentFilter.addAction(BaseLongRunningIOTask.getCompletedAction(ChallengesPullSync::class.java))
        userSyncIntentFilter.addAction(BaseLongRunningIOTask.getCompletedAction(ChallengesPushSync::class.java))
        userSyncIntentFilter.addAction(BaseLongRunningIOTask.getRateLimitedAction(ChallengesPullSync::class.java))
        userSyncIntentFilter.addAction(BaseLongRunningIOTask.getRateLimitedAction(ChallengesPushSync::class.java))
        // Registered on every resume and unregistered on every pause, so registrations never
        // stack.
        broadcastManager.registerReceiver(onChallengeSyncComplete, userSyncIntentFilter)
    }
}
