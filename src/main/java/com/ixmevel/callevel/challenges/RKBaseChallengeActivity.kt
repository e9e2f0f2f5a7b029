/*
 * Loads a challenge by the id in the launching intent, sorts it into one of five states (complete,
 * in-progress, closed, available-to-join, expired) and uses that state to drive the join button,
 * the share menu and click analytics. It also opens the details, video and terms screens. While
 * resumed it listens for challenge push completion. Each completion schedules a pull sync three
 * seconds later with a one-shot listener, which reloads the challenge from the database and hands
 * redrawing to updateProgress. Subclasses supply the join label, share logging and progress
 * drawing.
 */
package com.ixmevel.callevel.challenges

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
import com.ixmevel.callevel.WebViewActivity
import com.ixmevel.callevel.api.AppEnvironmentProviderFactory
import com.ixmevel.callevel.component.ChallengeProgressCell
import com.ixmevel.callevel.core.io.BaseLongRunningIOTask
import com.ixmevel.callevel.database.managers.ChallengesManager
import com.ixmevel.callevel.io.sync.ChallengePushEvents
import com.ixmevel.callevel.io.sync.ChallengesPullSync
import com.ixmevel.callevel.logging.analytics.EventProperty
import com.ixmevel.callevel.logging.analytics.LoggableType
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.ui.base.BaseActivity
import com.google.common.base.Optional
import java.util.HashMap
import java.util.Locale

/**
 * Base activity holding the behaviour shared by the challenge screens.
 */
abstract class RKBaseChallengeActivity : BaseActivity() {

    /**
     * Used as the view event name and as the prefix of every click event name, so "share-clicked"
     * is logged as "app.challenge.summary.share-clicked".
     */
    protected val PAGE_NAME = "app.challenge.summary"

    protected var joinButton: Button? = null
    protected var bannerImageView: ImageView? = null
    protected var challengeTitleCell: TextView? = null
    protected var durationCell: TextView? = null
    private var progressCells = HashMap<RKChallengeTeam, ChallengeProgressCell>()
    /**
     * Bound to the main looper so the delayed pull runs on the UI thread; onDestroy clears it so
     * no pull is scheduled after the activity is gone.
     */
    private val pullDelayHandler = Handler(Looper.getMainLooper())
    /**
     * Nullable, and every read goes through safe calls. A null challenge reads as the "expired"
     * state, with empty strings for id and name in analytics.
     */
    var challenge: RKBaseChallenge? = null
        protected set
    /**
     * Filled in onCreate with the default display's metrics; only this class can replace it.
     */
    protected var metrics: DisplayMetrics? = null
        private set

    /**
     * Label shown only in the available-to-join state, where updateButtonState upper-cases it with
     * the default locale.
     */
    abstract val joinButtonLabel: String

    /**
     * Each label getter reads the string resource on every access, so it follows the current
     * configuration.
     */
    val expiredButtonLabel: String
        get() = resources.getString(R.string.challenge_challengeExpired)

    val completedButtonLabel: String
        get() = resources.getString(R.string.challenge_challengeAccomplished)

    val closedButtonLabel: String
        get() = resources.getString(R.string.challenge_challengeClosed)

    val acceptedButtonLabel: String
        get() = resources.getString(R.string.challenge_challengeAccepted)

    /**
     * The challenge is looked up synchronously from the "rk_challenge_key" extra before any
     * subclass code that runs after super.onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //populate this instance with this challenge that we pulled from the database
        //using the id in the intent
        challenge = ChallengesManager.getInstance(this).getChallengeForId(intent.getStringExtra("rk_challenge_key"))

        //get screen dimensions
        metrics = DisplayMetrics()
        // getMetrics writes into the object passed to it, which is why metrics is created first.
        windowManager.defaultDisplay.getMetrics(metrics)
    }

    override fun onResume() {
        super.onResume()
        // The loggable id is added only when both the challenge and its id are non-null.
        challenge?.run {
            challengeId?.let { putInternalOnlyAnalyticsAttribute(EventProperty.LOGGABLE_ID, it) }
        }
        // The default attributes are rebuilt on every resume, so their state value reflects the
        // challenge as it is at that moment.
        setDefaultAttributesWithMap(defaultUnstructuredAnalytics)
        // Listen for challenge push completion, which then triggers a pull
        LocalBroadcastManager.getInstance(this).registerReceiver(onChallengePushComplete, IntentFilter(BaseLongRunningIOTask.getCompletedAction(ChallengePushEvents::class.java)))
    }

    /**
     * Unregistering here pairs with the registration in onResume, so a push that finishes while
     * the activity is paused does not trigger a pull.
     */
    override fun onPause() {
        super.onPause()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(onChallengePushComplete)
    }

    override fun onDestroy() {
        // Removing all callbacks cancels a pull still waiting out its delay; the pull receiver is
        // unregistered as well in case a pull was already started.
        pullDelayHandler.removeCallbacksAndMessages(null)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(onChallengePullComplete)
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // If the challenge is active, show the share actionBarItem.
        if (challenge?.isActiveChallenge() == true) {
            menu.add(R.string.global_shareCalleVel).setIcon(R.drawable.ic_share).setOnMenuItemClickListener {
                val shareData = challenge?.localizedData?.socialShareComponent

                // trimIndent strips the shared indentation, leaving the share text, one blank
                // line, then the share URL.
                val shareBody = """
         $shareData
         
         ${ChallengesManager.getShareURL(challenge)}
         """.trimIndent()

                val sharingIntent = Intent()
                sharingIntent.action = Intent.ACTION_SEND
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody)

                sharingIntent.putExtra(
                        Intent.EXTRA_SUBJECT, getString(R.string.challenges_shareSubjectText))
                sharingIntent.type = "text/plain"
                // Wrapping the send intent in a chooser makes the user pick the target app each
                // time.
                startActivity(Intent.createChooser(sharingIntent, getString(R.string.global_shareChallenge)))

                logClick("share-clicked", "share-button", "share-challenge")
                logShareButtonClicked()
                // Returning false reports the click as not consumed, so normal menu item handling
                // continues after the share has started.
                false
            }.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }
        return super.onCreateOptionsMenu(menu)
    }

    protected abstract fun logShareButtonClicked()

    fun onJoinButtonPressed() {
        // Any challenge not marked completed may be joined; the button is refreshed right after
        // the join call so its label and enabled state follow at once.
        if (challenge?.isCompleted() != true) {
            logClick("join-challenge-clicked", "join-button", "join-challenge")
            ChallengesManager.getInstance(this).joinChallenge(challenge, "RKChallengeActivity")
            updateButtonState()
        }
    }

    override fun getViewEventName(): Optional<String> = Optional.of(PAGE_NAME)

    override fun getLoggableType(): Optional<LoggableType> = Optional.of(LoggableType.CHALLENGE)

    /**
     * Get the base analytics properties of the challenge
     *
     * @return the base challenge properties as a Map<String, String>
     */
    private val defaultUnstructuredAnalytics: Map<String, String>
        get() {
            // Missing id or name become empty strings, so the map always has the same three keys.
            val map = HashMap<String, String>()
            map["challenge-id"] = challenge?.challengeId ?: ""
            map["challenge-name"] = challenge?.name ?: ""
            map["state"] = state
            return map
        }

    private val state: String
        get() {
            // Order matters. Completion is checked before activity, so a completed challenge that
            // is still active reports "complete". Inside the active branch, enrollment wins over
            // closure. For example, an active, not completed challenge the user has not joined and
            // cannot join gives "closed".
            return when {
                challenge?.isCompleted() == true -> {
                    "complete"
                }
                challenge?.isActiveChallenge() == true -> {
                    if (challenge?.isUserEnrolledInChallenge() == true) {
                        "in-progress"
                    } else if (challenge?.canJoinChallenge() == false) {
                        "closed"
                    } else {
                        "available-to-join"
                    }
                }
                else -> {
                    "expired"
                }
            }
        }

    /**
     * Logs a click event with the base challenge properties and the click attributes
     */
    protected fun logClick(pageSuffix: String?, clickedThing: String, clickIntent: String) {
        // These internal attributes go alongside the public default map, and the loggable id falls
        // back to an empty string like the public one.
        val internalAttributes = HashMap<EventProperty, String>().apply {
            put(EventProperty.LOGGABLE_ID, challenge?.challengeId ?: "")
            put(EventProperty.CLICKED_THING, clickedThing)
            put(EventProperty.CLICK_INTENT, clickIntent)
        }

        // The event name is PAGE_NAME and the suffix joined by a dot; a null suffix would be
        // formatted as the text "null".
        EventLoggerFactory.getEventLogger().logClickEvent(
                String.format("%s.%s", PAGE_NAME, pageSuffix),
                PAGE_NAME,
                getLoggableType(),
                Optional.fromNullable(defaultUnstructuredAnalytics),
                Optional.fromNullable(internalAttributes)
        )
    }

    /**
     * Refreshes the progress display from the current challenge.
     */
    abstract fun updateProgress()

    protected fun findAndSetUpExtraViews() {

    }

    /**
     * This sets the state of the join button according to the state of the challenge.
     * - Disable button if the challenge is closed
     * - Disable button if the challenge past it's expiration date
     * - Disable button if the challenge has completed
     * - Disable button if the user is already enrolled
     */
    protected fun updateButtonState() {
        // The text color is reset before branching, so every state starts from the same foreground
        // color.
        joinButton?.setTextColor(resources.getColor(R.color.foregroundColor))
        // The analytics state attribute is updated together with the button, so both use the same
        // state rules.
        putAnalyticsAttribute("state", state)

        // These branches match the state getter case for case; only the available-to-join branch
        // leaves the button enabled.
        when {
            challenge?.isCompleted() == true -> {
                joinButton?.isEnabled = false
                joinButton?.text = completedButtonLabel.uppercase(Locale.getDefault())
                joinButton?.setBackgroundResource(R.drawable.button_anchored_green)
            }
            challenge?.isActiveChallenge() == true -> {
                if (challenge?.isUserEnrolledInChallenge() == true) {
                    joinButton?.text = acceptedButtonLabel.uppercase(Locale.getDefault())
                    joinButton?.setBackgroundResource(R.drawable.button_anchored_primary)
                    joinButton?.isEnabled = false
                } else if (challenge?.canJoinChallenge() == false) {
                    joinButton?.text = closedButtonLabel.uppercase(Locale.getDefault())
                    joinButton?.isEnabled = false
                    joinButton?.setBackgroundResource(R.drawable.button_anchored_red)
                } else {
                    joinButton?.text = joinButtonLabel.uppercase(Locale.getDefault())
                    joinButton?.isEnabled = true
                    joinButton?.setBackgroundResource(R.drawable.button_anchored_primary)
                }
            }
            else -> {
                joinButton?.setBackgroundResource(R.drawable.button_anchored_red)
                joinButton?.text = expiredButtonLabel.uppercase(Locale.getDefault())
                joinButton?.isEnabled = false
                joinButton?.setTextColor(resources.getColor(R.color.foregroundColor))
            }
        }
    }

    protected fun onDetailsCellClick() {
        logClick("more-details-clicked", "more-details-cell", "view-more-details")
        // The details screen receives the longer description content, its title and the challenge
        // name as extras; any of these may be null.
        startActivity(Intent(this, RKChallengeMoreDetailsActivity::class.java).apply {
            putExtra("rkChallengeContent", challenge?.localizedData?.longerDescriptionContent)
            putExtra("rkChallengeTitle", challenge?.localizedData?.longerDescriptionTitle)
            putExtra("rkChallengeName", challenge?.name ?: null)
        })
    }

    fun onVideoPressed() {
        val videoUrl = challenge?.nativeVideoUrl
        // A null or empty video URL makes the press do nothing, with no click logged.
        if (videoUrl != null && videoUrl.isNotEmpty()) {
            // Prefix http:// when the url doesn't start with http
            val updatedUrl = if (!videoUrl.startsWith("http")) "http://$videoUrl" else videoUrl

            logClick("video-clicked", "video-play-button", "play-challenge-video")

            startActivity(Intent(this, RKMediaPlayerActivity::class.java).apply {
                putExtra("rk_video_url_key", updatedUrl)
            })
        }
    }

    protected fun onTermsCellClick() {
        logClick("tos-clicked", "tos-cell", "view-tos")
        val webView = Intent(this, WebViewActivity::class.java)
        // Without a short URL the web view is still started, just without a URL extra.
        challenge?.challengeShortUrl?.let { webView.putExtra("webViewUrlIntentKey",
                getChallengeURL(it).toString()) }
        startActivity(webView)
    }

    /**
     * Gets the full challenge ToS url by prepending URL base.
     *
     * @param challengeShortUrl the "challengeShortUrl" property on the challenge model, obtained from the server
     *
     * @return the full challenge ToS url
     */
    private fun getChallengeURL(challengeShortUrl: String): Uri {
        // The URL is plain string joining: webHost, then the fixed terms path, then the short URL,
        // with no separator added after webHost.
        return Uri.parse(AppEnvironmentProviderFactory.create(applicationContext).webHost + "challenge/termsofservice/" + challengeShortUrl)
    }

    /**
     * A Broadcast Receiver to get Challenge Push Task Complete Events
     *
     * After a push completes, waits briefly, then starts a pull sync and listens for its completion.
     */
    private val onChallengePushComplete = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The pull receiver is registered only when the delayed runnable fires, about 3000 ms
            // after the push completes, so it listens only for the pull started on the next line.
            pullDelayHandler.postDelayed({
                LocalBroadcastManager.getInstance(context).registerReceiver(onChallengePullComplete,
                        IntentFilter(BaseLongRunningIOTask.getCompletedAction(ChallengesPullSync::class.java)))
                // The rate limit is overridden so this pull runs even if a pull happened recently.
                ChallengesPullSync().overrideRateLimit().start(context)
            }, 3000)
        }
    }

    /**
     * A Broadcast Receiver to get Challenge Pull Task Complete Events
     *
     * Reloads the challenge from the database and calls updateProgress().
     */
    private val onChallengePullComplete = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The receiver removes itself first, so it handles a single pull completion; the next
            // push completion registers it again.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this)
            // The challenge is reloaded by the current id and replaces the field before
            // updateProgress reads it.
            challenge = ChallengesManager.getInstance(context).getChallengeForId(challenge?.challengeId)
            updateProgress()
        }
    }

    companion object {
        private val TAG = RKBaseChallengeActivity::class.java.simpleName
    }

}
