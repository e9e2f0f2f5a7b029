/*
 * Shows the detail screen for one challenge, which it loads from the persister using the id in the
 * launching intent, and leaves layout, progress display and the join label to subclasses. onCreate
 * loads the challenge and the display metrics. onResume sets default analytics attributes and
 * registers for push-completion broadcasts, and onPause removes that registration. A completed
 * push schedules a pull sync three seconds later, and when that pull completes the challenge is
 * reloaded and updateProgress runs. updateButtonState and the state property derive the same
 * status from completion, activity, enrollment and joinability, and the click handlers log through
 * logClick.
 */
package com.ixmevel.callevel.challenges.ui.detail

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.view.Menu
import android.view.MenuItem
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.ixmevel.callevel.api.AppEnvironmentProviderFactory
import com.ixmevel.callevel.challenges.ChallengesFactory
import com.ixmevel.callevel.challenges.ChallengesModule
import com.ixmevel.callevel.challenges.ChallengesModuleLaunchIntentsProvider
import com.ixmevel.callevel.challenges.R
import com.ixmevel.callevel.challenges.data.model.Challenge
import com.ixmevel.callevel.challenges.data.model.ChallengeTeam
import com.ixmevel.callevel.io.sync.ChallengePushEvents
import com.ixmevel.callevel.io.sync.ChallengesPullSync
import com.ixmevel.callevel.challenges.ui.component.ChallengeProgressCell
import com.ixmevel.callevel.challenges.RKChallengeMoreDetailsActivity as ChallengeMoreDetailsActivity
import com.ixmevel.callevel.challenges.ui.media.ChallengeMediaPlayerActivity
import com.ixmevel.callevel.core.io.BaseLongRunningIOTask
import com.ixmevel.callevel.logging.analytics.EventProperty
import com.ixmevel.callevel.logging.analytics.LoggableType
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.ui.base.BaseActivity
import com.google.common.base.Optional

import java.util.Locale

/**
 * Base for challenge detail screens; subclasses must supply updateProgress, the join label and
 * share logging.
 */
abstract class BaseChallengeDetailActivity : BaseActivity() {

    /**
     * Used as the view event name, and as both the prefix and the page of every click event logged
     * here.
     */
    protected val PAGE_NAME: String = "app.challenge.summary"
    private val challengesPersister by lazy { ChallengesFactory.challengesPersister() }
    /**
     * Lazy, so the enroller that receives this activity is only created on first use.
     */
    private val challengeEnroller by lazy { ChallengesFactory.challengeEnroller(this) }

    /**
     * Stays null if the persister returns nothing for the id; every read in this class goes
     * through safe calls.
     */
    public var challenge: Challenge? = null
        protected set

    protected var metrics: DisplayMetrics? = null

    protected var challengeTitleCell: TextView? = null
    protected var durationCell: TextView? = null
    protected var bannerImageView: ImageView? = null
    protected var joinButton: Button? = null

    private var progressCells = HashMap<ChallengeTeam, ChallengeProgressCell>()

    /**
     * Bound to the main looper, so the delayed pull sync is started from the main thread.
     */
    private val delayedUpdateHandler = Handler(Looper.getMainLooper())

    protected fun findAndSetUpExtraViews() {}

    /**
     * Subclasses should override this to provide the UI with information
     */
    abstract fun updateProgress()

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val challengeId = intent.getStringExtra("rk_challenge_key")
        challenge = challengesPersister.getChallenge(challengeId)

        metrics = DisplayMetrics()
        // Fills metrics with the size and density of the window's default display.
        windowManager.defaultDisplay.getMetrics(metrics)
    }

    /**
     * Logs a click event named "<page name>.<clickPathFriendly>" with the challenge id, the clicked thing,
     * the click intent and the default unstructured analytics attributes.
     */
    protected fun logClick(clickPathFriendly: String?, clickedThing: String, clickIntent: String) {
        val properties: MutableMap<EventProperty, String> = HashMap()
        // Falls back to an empty string when there is no challenge, because the map holds only
        // non-null values.
        properties[EventProperty.LOGGABLE_ID] = challenge?.challengeId ?: ""
        properties[EventProperty.CLICKED_THING] = clickedThing
        properties[EventProperty.CLICK_INTENT] = clickIntent

        // For example, logClick("tos-clicked", …) logs the event
        // "app.challenge.summary.tos-clicked".
        EventLoggerFactory.getEventLogger().logClickEvent("$PAGE_NAME.$clickPathFriendly", PAGE_NAME,
            loggableType, Optional.fromNullable(defaultUnstructuredAnalytics), Optional.fromNullable(properties))
    }

    abstract fun getJoinButtonLabel(): String

    fun getAcceptedButtonLabel(): String {
        return resources.getString(R.string.challenge_challengeAccepted)
    }

    fun getExpiredButtonLabel(): String {
        return resources.getString(R.string.challenge_challengeExpired)
    }

    fun getClosedButtonLabel(): String {
        return resources.getString(R.string.challenge_challengeClosed)
    }

    fun getCompletedButtonLabel(): String {
        return resources.getString(R.string.challenge_challengeAccomplished)
    }

    override fun getViewEventName(): Optional<String> {
        return Optional.of(PAGE_NAME)
    }

    override fun getLoggableType(): Optional<LoggableType> {
        return Optional.of(LoggableType.CHALLENGE)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {

        // The share item is only added for challenges that report themselves active.
        if (challenge?.isActiveChallenge() == true) {
            menu.add(R.string.global_shareCalleVel).setIcon(R.drawable.ic_share).setOnMenuItemClickListener { item ->
                val message = "\n     ${challenge?.localizedData?.socialShareComponent}\n     \n     ${challenge?.shareUrl}\n     "
                val intent = Intent()
                intent.action = Intent.ACTION_SEND
                // trimIndent drops the blank first and last lines and the five-space indent, so
                // the text becomes the share component, an empty line, then the URL.
                intent.putExtra(Intent.EXTRA_TEXT, message.trimIndent())
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.challenges_shareSubjectText))
                intent.type = "text/plain"
                startActivity(Intent.createChooser(intent, getString(R.string.global_shareChallenge)))

                logClick("share-clicked", "share-button", "share-challenge")
                logShareButtonClicked()
                // Returning false does not mark the item click as consumed.
                false
            }.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Called when the share option menu button is clicked.
     */
    abstract fun logShareButtonClicked()

    /**
     * Joins the challenge unless it is already completed, returns the challenge id as the activity result
     * and refreshes the join button.
     */
    fun onJoinButtonPressed() {

        // A completed challenge returns here, so it logs nothing, does not join and does not
        // refresh the button.
        if (challenge?.isCompleted() == true) {
            return
        }

        logClick("join-challenge-clicked", "join-button", "join-challenge")
        // With no challenge, the join and the result are skipped, but the button is still
        // refreshed below.
        challenge?.let {
            challengeEnroller.joinChallenge(it, null, "RKChallengeActivity")
            val intent = Intent()
            intent.putExtra("challenge-id", it.challengeId)
            // The caller receives the joined challenge's id under "challenge-id".
            setResult(RESULT_OK, intent)
        }
        // Relabels the button from the challenge's flags as they stand after joinChallenge
        // returns.
        updateButtonState()
    }

    /**
     * Updates the join button's label, background and enabled state to match the challenge state.
     */
    protected fun updateButtonState() {

        joinButton?.setTextColor(resources.getColor(R.color.foregroundColor))
        // Records the same status string that the branches below act on.
        putAnalyticsAttribute("state", state)

        // Branch order sets priority: completion wins over activity, and enrollment wins over
        // joinability. For example, an active, enrolled challenge with canJoinChallenge false
        // shows "accepted", not "closed".
        if (challenge?.isCompleted() == true) {
            joinButton?.setEnabled(false)
            joinButton?.setText(getCompletedButtonLabel().uppercase(Locale.getDefault()))
            joinButton?.setBackgroundResource(R.drawable.button_anchored_green)
        } else if (challenge?.isActiveChallenge() == true) {
            if (challenge?.isUserEnrolledInChallenge == true) {
                joinButton?.setText(getAcceptedButtonLabel().uppercase(Locale.getDefault()))
                joinButton?.setBackgroundResource(R.drawable.button_anchored_primary)
                joinButton?.setEnabled(false)
            } else if (challenge?.canJoinChallenge == false) {
                joinButton?.setText(getClosedButtonLabel().uppercase(Locale.getDefault()))
                joinButton?.setEnabled(false)
                joinButton?.setBackgroundResource(R.drawable.button_anchored_red)
            } else {
                joinButton?.setText(getJoinButtonLabel().uppercase(Locale.getDefault()))
                joinButton?.setEnabled(true)
                joinButton?.setBackgroundResource(R.drawable.button_anchored_primary)
            }
        } else {
            // Also reached when challenge is null, since the activity check above then fails.
            joinButton?.setBackgroundResource(R.drawable.button_anchored_red)
            joinButton?.setText(getExpiredButtonLabel().uppercase(Locale.getDefault()))
            joinButton?.setEnabled(false)
            joinButton?.setTextColor(resources.getColor(R.color.foregroundColor))
        }
    }

    /**
     * Rebuilt on every read, so it always reflects the current challenge and state.
     */
    private val defaultUnstructuredAnalytics: Map<String, String>
        get() {
            val map: MutableMap<String, String> = HashMap()
            map["challenge-id"] = challenge?.challengeId ?: ""
            map["challenge-name"] = challenge?.name ?: ""
            map["state"] = state
            return map
        }

    /**
     * Sets the default analytics attributes and listens for completed challenge pushes.
     */
    override fun onResume() {
        super.onResume()

        // The internal-only id is only set when the challenge and its id exist.
        challenge?.challengeId?.let {
            putInternalOnlyAnalyticsAttribute(EventProperty.LOGGABLE_ID, it)
        }
        setDefaultAttributesWithMap(defaultUnstructuredAnalytics)

        // Registered on every resume and removed in onPause, so pushes that complete while paused
        // are not seen.
        LocalBroadcastManager.getInstance(this).registerReceiver(onChallengePushComplete, IntentFilter(BaseLongRunningIOTask.getCompletedAction(ChallengePushEvents::class.java)))
    }

    public override fun onPause() {
        super.onPause()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(onChallengePushComplete)
    }

    override fun onDestroy() {
        // Drops any pending delayed pull, so it cannot start after the activity is destroyed.
        delayedUpdateHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    private val onChallengePushComplete: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {

            //delay for a few seconds before pulling the challenges again
            val h = delayedUpdateHandler
            val delayedChallengeUpdate = Runnable {
                // The pull receiver is registered just before the sync starts, so its completion
                // broadcast is caught. The receiver removes itself when it fires.
                LocalBroadcastManager.getInstance(context)
                    .registerReceiver(onChallengePullComplete, IntentFilter(BaseLongRunningIOTask.getCompletedAction(ChallengesPullSync::class.java)))

                // Bypasses the sync's rate limit, so this pull runs even shortly after an earlier
                // one.
                ChallengesPullSync().overrideRateLimit().start(context)
            }
            // The pull waits 3000 ms after each completed push.
            h.postDelayed(delayedChallengeUpdate, 3000)
        }
    }

    private val onChallengePullComplete: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this)
            // Reloads by the previous challenge's id, replacing the stored object before the
            // subclass redraws progress.
            challenge = challengesPersister.getChallenge(challenge?.challengeId)
            updateProgress()
        }
    }

    // Useful utility methods

    private val state: String
        get() = if (challenge?.isCompleted() == true) {
            "complete"
        } else if (challenge?.isActiveChallenge() == true) {
            // These values map one-to-one onto the button branches in updateButtonState:
            // "complete", "in-progress", "closed", "available-to-join", and "expired" for
            // everything else, including a null challenge.
            if (challenge?.isUserEnrolledInChallenge == true) {
                "in-progress"
            } else if (challenge?.canJoinChallenge == false) {
                "closed"
            } else {
                "available-to-join"
            }
        } else {
            "expired"
        }

    private fun getChallengeURL(shortUrl: String): Uri {
        // For example, shortUrl "abc" gives the environment's webHost followed by
        // "challenge/termsofservice/abc".
        return Uri.parse(AppEnvironmentProviderFactory.create(applicationContext).webHost + "challenge/termsofservice/" + shortUrl)
    }

    protected fun onTermsCellClick() {
        logClick("tos-clicked", "tos-cell", "view-tos")
        // Without a short URL, the click is still logged but no web view opens.
        challenge?.challengeShortUrl?.let {
            val provider: ChallengesModuleLaunchIntentsProvider = ChallengesModule.launchIntentsProvider
            provider.launchWebViewActivity(this, getChallengeURL(it).toString())
        }
    }

    protected fun onDetailsCellClick() {
        logClick("more-details-clicked", "more-details-cell", "view-more-details")
        val intent = Intent(this, ChallengeMoreDetailsActivity::class.java)
        // All three extras come from the challenge and are null when the challenge or its
        // localized data is missing.
        intent.putExtra("rkChallengeContent", challenge?.localizedData?.longerDescriptionContent)
        intent.putExtra("rkChallengeTitle", challenge?.localizedData?.longerDescriptionTitle)
        intent.putExtra("rkChallengeName", challenge?.name)
        startActivity(intent)
    }

    fun onVideoPressed() {
        var videoUrl = challenge?.nativeVideoUrl
        // isNullOrEmpty smart-casts videoUrl to a non-null String inside the block; with no URL,
        // nothing is logged or started.
        if(!videoUrl.isNullOrEmpty()) {
            if (!videoUrl.startsWith("http")) videoUrl = "http://$videoUrl"
            logClick("video-clicked", "video-play-button", "play-challenge-video")
            val videoIntent = Intent(this, ChallengeMediaPlayerActivity::class.java)
            videoIntent.putExtra("rk_video_url_key", videoUrl)
            startActivity(videoIntent)
        }
    }
}
