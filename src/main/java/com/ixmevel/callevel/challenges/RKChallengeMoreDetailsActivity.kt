/*
 * Shows one challenge's extra details screen from Intent extras: a plain title, an HTML-rendered
 * description and an optional disclaimer. The challenge name from the extras is stored so the
 * page-view event and every link-tap event are logged with it. onCreate fills the views, wires
 * link taps on the description to the click logger, then logs the page view.
 */
package com.ixmevel.callevel.challenges

import android.os.Bundle
import android.text.Html
import android.text.TextUtils

import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.pro.databinding.ChallengeDetailsLayoutBinding
import com.ixmevel.callevel.ui.base.BaseActivity
import com.google.common.base.Optional

class RKChallengeMoreDetailsActivity: BaseActivity() {

    companion object {

        //constants used internally for Intent extras encodings
        const val CHALLENGE_NAME = "rkChallengeName"
        const val CHALLENGE_DETAILS_TITLE = "rkChallengeTitle"
        const val CHALLENGE_DETAILS_CONTENT = "rkChallengeContent"
        const val CHALLENGE_DETAILS_DISCLAIMER = "rkChallengeDisclaimer"
    }

    /**
     * Set in onCreate before any logging, so both log helpers must only run after that assignment.
     */
    lateinit private var challengeName: String
    private val eventLogger = EventLoggerFactory.getEventLogger()

    private fun logPageViewed() {
        val eventNameAndProperties = ViewEventNameAndProperties.ChallengeMoreDetailsPageViewed(challengeName)
        eventLogger.logEventExternal(eventNameAndProperties.name, eventNameAndProperties.properties)
    }

    private fun logURLLinkClicked(linkUrl: String) {
        // Each tapped link is logged as a "Hyperlink" button press carrying the challenge name and
        // the tapped URL.
        val eventNameAndProperties = ActionEventNameAndProperties.ChallengeDetailsPageButtonPressed("Hyperlink", challengeName, linkUrl)
        eventLogger.logEventExternal(eventNameAndProperties.name, eventNameAndProperties.properties)
    }

    override fun getViewEventName(): Optional<String> {
        return Optional.of("app.challenge.details")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = ChallengeDetailsLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Any missing extra, or missing extras bundle, becomes an empty string, so the views never
        // receive null.
        val rkChallengeTitle = intent.extras?.getString(CHALLENGE_DETAILS_TITLE) ?: ""
        val rkChallengeContent = intent.extras?.getString(CHALLENGE_DETAILS_CONTENT) ?: ""
        val rkChallengeDisclaimer = intent.extras?.getString(CHALLENGE_DETAILS_DISCLAIMER) ?: ""

        challengeName = intent.extras?.getString(CHALLENGE_NAME) ?: ""

        binding.challengeTitleTextView.text = rkChallengeTitle

        // The content is parsed as HTML, so its anchor tags become URLSpans that
        // RKLinkMovementMethod can detect on tap.
        binding.challengeDescriptionTextView.text = Html.fromHtml(rkChallengeContent, Html.FROM_HTML_MODE_LEGACY)

        // This movement method both makes the links in the description tappable and reports each
        // tapped URL before the default link handling opens it.
        binding.challengeDescriptionTextView.movementMethod = RKLinkMovementMethod(object : RKLinkMovementMethod.OnLinkClickListener {
            override fun onLinkClicked(url: String): Boolean {
                logURLLinkClicked(url)
                // RKLinkMovementMethod ignores this return value and always continues with the
                // default handling.
                return true
            }
        })

        // With an empty disclaimer, the view keeps whatever text the layout gives it.
        if (!TextUtils.isEmpty(rkChallengeDisclaimer)) {
            binding.challengeDisclaimerTextView.text = rkChallengeDisclaimer
        }

        // Runs last so that challengeName is already set when the event is built.
        logPageViewed()
    }

}
