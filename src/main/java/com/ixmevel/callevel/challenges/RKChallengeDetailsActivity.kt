/*
 * Shows one challenge's details from three string extras: the title as plain text, the content
 * rendered from HTML with tappable links, and an optional disclaimer. A missing extra, or a
 * missing extras bundle, falls back to an empty string, so no null reaches the views.
 */
package com.ixmevel.callevel.challenges

import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import com.ixmevel.callevel.pro.databinding.ChallengeDetailsLayoutBinding
import com.ixmevel.callevel.ui.base.BaseActivity
import com.google.common.base.Optional

class RKChallengeDetailsActivity : BaseActivity() {

    companion object {
        /**
         * Fallback for any absent extra; an empty disclaimer means the disclaimer view is left as
         * the layout defines it.
         */
        private const val NO_STRING_PASSED = ""
    }

    public override fun getViewEventName(): Optional<String> {
        return Optional.of("app.challenge.details")
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ChallengeDetailsLayoutBinding.inflate(
            layoutInflater
        )
        setContentView(binding.root)
        // Each key is read twice, once for the null check and once for the value; a null bundle or
        // absent key gives the empty string.
        val rkChallengeTitleText =
            if (intent.extras?.getString("rkChallengeTitle") == null) NO_STRING_PASSED else intent.extras?.getString(
                "rkChallengeTitle"
            ) as String
        val rkChallengeContentText =
            if (intent.extras?.getString("rkChallengeContent") == null) NO_STRING_PASSED else intent.extras?.getString(
                "rkChallengeContent"
            ) as String
        val rkChallengeDisclaimerText =
            if (intent.extras?.getString("rkChallengeDisclaimer") == null) NO_STRING_PASSED else intent.extras?.getString(
                "rkChallengeDisclaimer"
            ) as String
        binding.challengeTitleTextView.text = rkChallengeTitleText
        binding.challengeDescriptionTextView.text =
            Html.fromHtml(rkChallengeContentText, Html.FROM_HTML_MODE_LEGACY)
        // Without this movement method, links in the HTML content render as spans but do not
        // respond to taps.
        binding.challengeDescriptionTextView.movementMethod = LinkMovementMethod.getInstance()
        // An empty disclaimer skips the assignment rather than clearing the view.
        if (!TextUtils.isEmpty(rkChallengeDisclaimerText)) {
            binding.challengeDisclaimerTextView.text = rkChallengeDisclaimerText
        }
    }
}
