/*
 * Shows one challenge's detail screen: banner, days left, title, HTML description and rewards
 * whose links are logged, optional workout, more-details and terms cells, and a progress bar.
 * onCreate inflates the layout, hands the key views to the base class fields, fills in the
 * content, wires the clicks, draws progress and logs a page view. While the screen is resumed, a
 * receiver waits for challenge events to finish pushing. Three seconds later it registers a second
 * receiver and starts a pull sync that overrides the rate limit. When the pull completes, that
 * receiver unregisters itself, reloads the challenge by id and redraws only the progress section.
 * onPause drops the push receiver, and onDestroy cancels pending delayed work and drops the pull
 * receiver.
 */
package com.ixmevel.callevel.challenges

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.view.MenuItem
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.bumptech.glide.Glide
import com.ixmevel.callevel.CalleVelActivity
import com.ixmevel.callevel.training.ViewWorkoutActivity
import com.ixmevel.callevel.core.io.BaseLongRunningIOTask
import com.ixmevel.callevel.database.managers.ChallengesManager
import com.ixmevel.callevel.io.sync.ChallengePushEvents
import com.ixmevel.callevel.io.sync.ChallengesPullSync
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.ChallengeLayoutBinding
import com.google.common.base.Optional
import java.util.Locale

class RKChallengeDetailActivity : RKBaseChallengeActivity() {

    /**
     * Assigned first thing in onCreate; every method below reads it, so none may run before
     * inflation.
     */
    private lateinit var binding: ChallengeLayoutBinding

    private val eventLogger = EventLoggerFactory.eventLogger
    /**
     * Bound to the main looper so the delayed pull starts on the main thread; kept as a field so
     * onDestroy can cancel what is still pending.
     */
    private val pullDelayHandler = Handler(Looper.getMainLooper())
    /*
        listen for intent that challenge events were pushed, start a challenges pull sync after a delay
     */
    private val onChallengePushComplete = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val handler = pullDelayHandler
            // Each push completion posts its own block, so two completions inside the three-second
            // window start two pulls. Only onDestroy clears the handler, so a block posted before
            // onPause still runs after it.
            handler.postDelayed({
                val manager = LocalBroadcastManager.getInstance(context)
                // The pull receiver is registered before the sync starts so its completion
                // broadcast cannot arrive unheard.
                manager.registerReceiver(onChallengePullComplete, IntentFilter(BaseLongRunningIOTask.getCompletedAction(ChallengesPullSync::class.java)))
                val sync = ChallengesPullSync()
                sync.overrideRateLimit().start(context)
            }, 3000)
        }
    }

    /*
        listen for intent indicating sync data is inserted into the database, and query the data to update the UI
     */
    val onChallengePullComplete: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Unregisters itself first, so each registration handles exactly one pull completion.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this)
            // Replaces the challenge with a fresh copy read by the same id. Banner, description
            // and cells set in onCreate are not redrawn, only progress.
            challenge = ChallengesManager.getInstance(context).getChallengeForId(challenge?.challengeId)
            updateProgress()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ChallengeLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // These base class fields must be set before setChallengeInfo and setBtnOnClicks, which
        // read them.
        bannerImageView = binding.bannerImageView
        durationCell = binding.durationCell
        challengeTitleCell = binding.challengeTitleTextView
        joinButton = binding.joinButton

        findAndSetUpExtraViews()
        setChallengeInfo()
        setBtnOnClicks()

        updateProgress()

        logPageViewed()
    }

    override fun onPause() {
        super.onPause()

        val manager = LocalBroadcastManager.getInstance(this)
        manager.unregisterReceiver(onChallengePushComplete)
    }

    override fun onDestroy() {
        pullDelayHandler.removeCallbacksAndMessages(null)
        // Also covers a pull that was started but never reported completion before the screen
        // closed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(onChallengePullComplete)
        super.onDestroy()
    }

    /**
     * Uppercased with the device's default locale on every read.
     */
    override val joinButtonLabel: String get() = resources.getString(R.string.challenge_joinChallenge).uppercase(Locale.getDefault())

    /**
     * Optional.fromNullable yields an absent value when PAGE_NAME is null.
     */
    override fun getViewEventName(): Optional<String> = Optional.fromNullable(PAGE_NAME)

    override fun onResume() {
        super.onResume()

        // A missing challenge or short URL is reported as an empty string rather than skipped.
        val challengeShortUrl = challenge?.challengeShortUrl ?: ""
        putAnalyticsAttribute("Challenge Name", challengeShortUrl)

        updateButtonState()

        val manager = LocalBroadcastManager.getInstance(this)
        // Paired with the unregister in onPause, so push completions are only heard while the
        // screen is in the foreground.
        manager.registerReceiver(onChallengePushComplete, IntentFilter(BaseLongRunningIOTask.getCompletedAction(ChallengePushEvents::class.java)))
    }

    override fun updateProgress() {
        var progress = 0

        // Progress is shown only when the challenge has progress events and the user is enrolled.
        // Otherwise the section is hidden and the bar and label are reset to 0.
        if (challenge?.hasProgressEvents() == true && challenge?.isUserEnrolledInChallenge() == true) {
            progress = challenge?.progress?.toInt() ?: 0
            binding.progressSection.visibility = View.VISIBLE
        } else {
            binding.progressSection.visibility = View.GONE
        }

        binding.currentChallengeProgressBar.progress = progress
        // %% prints a literal percent sign, so a progress of 42 reads "42%".
        binding.progressCell.setTitleEnd(String.format("%d%%", progress))
    }

    private fun logButtonPressed(buttonName: String) {
        // The third argument is null for ordinary buttons; link clicks pass the URL in that slot
        // instead.
        val actionEvent = ActionEventNameAndProperties.ChallengeDetailsPageButtonPressed(buttonName, challenge?.name, null)
        eventLogger.logEventExternal(actionEvent.name, actionEvent.properties)
    }

    private fun logPageViewed() {
        // Records enrollment as "Joined" or "Not Joined" as it stood when the screen was created.
        val viewedEvent = ViewEventNameAndProperties.ChallengeDetailsPageViewed(challenge?.name, if (challenge?.isUserEnrolledInChallenge() == true) "Joined" else "Not Joined")
        eventLogger.logEventExternal(viewedEvent.name, viewedEvent.properties)
    }

    private fun logTermsAndConditionsPageViewed() {
        val termsViewEvent = ViewEventNameAndProperties.ChallengeTermsAndConditionsPageViewed(challenge?.name)
        eventLogger.logEventExternal(termsViewEvent.name, termsViewEvent.properties)
    }

    override fun customOnBackPressed() {
        // Logs before delegating, so the event is recorded even if the base class finishes the
        // activity.
        logButtonPressed("Back")
        super.customOnBackPressed()
    }

    private fun logURLLinkClicked(linkUrl: String) {
        val clickEvent = ActionEventNameAndProperties.ChallengeDetailsPageButtonPressed("Hyperlink", challenge?.name, linkUrl)
        eventLogger.logEventExternal(clickEvent.name, clickEvent.properties)
    }

    override fun logShareButtonClicked() {
        logButtonPressed("Share")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's home arrow is logged as "Back"; navigation itself is left to the base
        // class.
        if (item.itemId == android.R.id.home) {
            logButtonPressed("Back")
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setChallengeInfo() {
        setBanner()
        durationCell?.text = challenge?.getDaysLeftInTheString(this)
        challengeTitleCell?.text = challenge?.localizedData?.name

        binding.challengeDescription.text = Html.fromHtml(challenge?.localizedData?.challengeDesc, Html.FROM_HTML_MODE_LEGACY)
        // Each link tap in the description is logged with its URL through the listener.
        binding.challengeDescription.movementMethod = RKLinkMovementMethod(object : RKLinkMovementMethod.OnLinkClickListener {
            override fun onLinkClicked(url: String): Boolean {
                logURLLinkClicked(url)
                return true
            }
        })

        binding.challengeSmallPrint.text = challenge?.localizedData?.smallPrint

        // The reward text and its link logging are set only when the reward is shown.
        if (challenge?.shouldShowReward == true) {
            binding.challengeRewardLayout.visibility = View.VISIBLE
            binding.challengeReward.text =
                Html.fromHtml(challenge?.localizedData?.rewards, Html.FROM_HTML_MODE_LEGACY)
            binding.challengeReward.movementMethod =
                RKLinkMovementMethod(object : RKLinkMovementMethod.OnLinkClickListener {
                    override fun onLinkClicked(url: String): Boolean {
                        logURLLinkClicked(url)
                        return true
                    }
                })
        } else {
            binding.challengeRewardLayout.visibility = View.GONE
        }

        // Only ever made visible here; without a workout, the cell and divider keep whatever
        // visibility the layout gives them.
        if (challenge?.trainingWorkout != null) {
            binding.workoutDetailsCell.visibility = View.VISIBLE
            binding.workoutDivider.visibility = View.VISIBLE

            binding.workoutDetailsCell.setOnClickListener {
                onWorkoutDetailsCellClick()
            }
        }

        // Cell and divider are toggled together so no stray divider is left when a cell is hidden.
        if (challenge?.shouldShowMoreDetails == true) {
            binding.moreDetailsCell.visibility = View.VISIBLE
            binding.moreDetailsDivider.visibility = View.VISIBLE
        } else {
            binding.moreDetailsCell.visibility = View.GONE
            binding.moreDetailsDivider.visibility = View.GONE

        }

        if (challenge?.shouldShowTerms == true) {
            binding.termsCell.visibility = View.VISIBLE
            binding.termsDivider.visibility = View.VISIBLE
        } else {
            binding.termsCell.visibility = View.GONE
            binding.termsDivider.visibility = View.GONE
        }
    }

    private fun onWorkoutDetailsCellClick() {
        // Logged before the intent is built, so the click is recorded whether or not the workout
        // id is present.
        logClick("workout-details-clicked", "workout-details-cell", "view-workout-details")

        val intent = Intent(this, ViewWorkoutActivity::class.java)

        intent.putExtra("redirectClassKey", CalleVelActivity::class.java.name)
        intent.putExtra("workoutId", challenge?.trainingWorkout?.id)
        intent.putExtra("associatedChallengeId", challenge?.challengeId)
        // Passes the workout and challenge ids, plus CalleVelActivity's class name under
        // redirectClassKey, and starts with request code 3.
        startActivityForResult(intent, 3)
    }

    private fun setBanner() {
        // The banner URL is converted for the screen density and computed only when metrics are
        // available. A null or empty result leaves the image unloaded.
        val bannerUrl = metrics?.let { ChallengesManager.convertUrl(challenge?.phoneBannerViewUrl, it.densityDpi) }
        if (!bannerUrl.isNullOrEmpty()) {
            bannerImageView?.let {
                Glide.with(this)
                    .load(bannerUrl)
                    .into(it)
            }
        }
    }

    private fun setBtnOnClicks() {
        joinButton?.setOnClickListener {
            logButtonPressed("Join")
            onJoinButtonPressed()
        }

        // The banner becomes tappable for video only when a native video URL exists.
        if (challenge?.nativeVideoUrl != null) {
            bannerImageView?.setOnClickListener { onVideoPressed() }
        }

        binding.moreDetailsCell.setOnClickListener {
            logButtonPressed("More Details")
            onDetailsCellClick()
        }

        // A terms tap logs both the button press and a terms page view before the terms open.
        binding.termsCell.setOnClickListener {
            logButtonPressed("Terms & Conditions")
            logTermsAndConditionsPageViewed()
            onTermsCellClick()
        }
    }

    companion object
}
