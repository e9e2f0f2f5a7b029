/*
 * Shows an onboarding screen that offers one fixed challenge template and lets the user open it or
 * skip it. Each user action is pushed as a view event into a subject that the view model
 * subscribes to for analytics, while the activity itself handles navigation and finishing. On
 * either button the event is emitted first, then the screen acts.
 */
package com.ixmevel.callevel.challenges.ui.detail.dynamic

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.ixmevel.callevel.challenges.databinding.ActivityDynamicChallengeOnboardingBinding
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.ui.base.BaseActivity

import io.reactivex.subjects.BehaviorSubject

import java.util.UUID

class OnboardingDynamicChallengeActivity : BaseActivity() {
    private lateinit var binding: ActivityDynamicChallengeOnboardingBinding
    private lateinit var viewModel: OnboardingDynamicChallengeViewModel
    /**
     * A BehaviorSubject replays its latest value to a new subscriber, so an event emitted just
     * before subscription is still delivered.
     */
    private val behaviorSubject = BehaviorSubject.create<OnboardingDynamicChallengeEvent.View>()

    private fun launchDynamicChallengePreviewScreen() {
        // UUID.fromString throws IllegalArgumentException on a malformed string, and the constant
        // is parsed again on each tap.
        val challengeTemplateId = UUID.fromString(CHALLENGE_TEMPLATE_UUID)
        val previewIntent = DynamicChallengePreviewActivity.intentWrapper(challengeTemplateId).buildIntent(this)
        startActivity(previewIntent)
        // Both exits return RESULT_OK, so a caller cannot tell from the result code whether the
        // user opened the preview or skipped.
        setResult(Activity.RESULT_OK)
        finish()
    }

    private fun skipChallenge() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDynamicChallengeOnboardingBinding.inflate(layoutInflater).apply { setContentView(root) }
        viewModel = OnboardingDynamicChallengeViewModel(EventLoggerFactory.eventLogger)
        viewModel.bindToViewEvents(behaviorSubject)
        behaviorSubject.onNext(OnboardingDynamicChallengeEvent.View.Created)

        binding.letsGoButton.setOnClickListener {
            // Emitted before navigation so the press reaches the view model before finish() is
            // called.
            behaviorSubject.onNext(OnboardingDynamicChallengeEvent.View.CTA.LetsGo)
            launchDynamicChallengePreviewScreen()
        }

        binding.skipButton.setOnClickListener {
            behaviorSubject.onNext(OnboardingDynamicChallengeEvent.View.CTA.Skip)
            skipChallenge()
        }

    }

    companion object {
        const val ONBOARDING_DYNAMIC_CHALLENGE_REQUEST_CODE = 12301
        private const val CHALLENGE_TEMPLATE_UUID = "05c62a3a-2b98-4ea7-8e27-cc881698570c"

        fun newIntent(context: Context): Intent {
            return Intent(context, OnboardingDynamicChallengeActivity::class.java)
        }
    }
}
