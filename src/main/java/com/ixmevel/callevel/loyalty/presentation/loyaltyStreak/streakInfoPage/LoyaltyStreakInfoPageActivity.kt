/*
 * Hosts the loyalty streak info screen. It reads the call-to-action URL and three point counts
 * from the launching Intent, draws them with LoyaltyStreakInfoPageLayout, and pushes lifecycle and
 * tap events into LoyaltyStreakInfoPageViewModel through one PublishRelay. The ViewModel replies
 * on a stream observed on the main thread, asking either to open a web page or to show the
 * first-day-of-week settings. Back is handled here by finishing, and the ViewModel takes no part
 * in it.
 */
package com.ixmevel.callevel.loyalty.presentation.loyaltyStreak.streakInfoPage

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import com.ixmevel.callevel.api.sso.SsoFactory
import com.ixmevel.callevel.core.util.extensions.viewModelBuilder
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.training.coroutines.PrimaryDispatchProvider
import com.ixmevel.callevel.loyalty.R
import com.ixmevel.callevel.loyalty.presentation.container.LoyaltyProfileSettingsFragmentContainer
import com.ixmevel.callevel.ui.UIModule
import com.ixmevel.callevel.ui.base.BaseActivity
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.android.schedulers.AndroidSchedulers

class LoyaltyStreakInfoPageActivity : BaseActivity() {

    /**
     * The extra keys are written by newIntent and read back by onCreate, and the two sides match
     * only while both use these constants.
     */
    companion object {
        private const val CTA_URL = "CTA_URL"
        private const val POINTS_PER_WEEK = "POINTS_PER_WEEK"
        private const val BONUS_POINTS = "BONUS_POINTS"
        private const val BONUS_POINTS_WEEK_CADENCE = "BONUS_POINTS_WEEK_CADENCE"

        fun newIntent(
            context: Context,
            ctaUrl: String?,
            pointsPerWeek: Int,
            bonusPoints: Int,
            bonusPointsWeekCadence: Int
        ): Intent {
            return Intent(context, LoyaltyStreakInfoPageActivity::class.java).apply {
                putExtra(CTA_URL, ctaUrl)
                putExtra(POINTS_PER_WEEK, pointsPerWeek)
                putExtra(BONUS_POINTS, bonusPoints)
                putExtra(BONUS_POINTS_WEEK_CADENCE, bonusPointsWeekCadence)
            }
        }
    }

    /**
     * A PublishRelay keeps no value and reaches only current subscribers, so any event accepted
     * before subscribeToViewModel runs is dropped.
     */
    private val viewRelay = PublishRelay.create<LoyaltyStreakInfoPageViewEvent>()
    private val viewModel by viewModelBuilder {
        LoyaltyStreakInfoPageViewModel(
            PrimaryDispatchProvider,
            SsoFactory.getSsoAuthUrlProvider(applicationContext),
            EventLoggerFactory.getEventLogger()
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing extra reads as 0, and that 0 then becomes the count for the page's plural
        // strings.
        val pointsPerWeek = intent.getIntExtra(POINTS_PER_WEEK, 0)
        val bonusPoints = intent.getIntExtra(BONUS_POINTS, 0)
        val bonusPointsWeekCadence = intent.getIntExtra(BONUS_POINTS_WEEK_CADENCE, 0)

        setContent {
            LoyaltyStreakInfoPageLayout.loyaltyStreakInfoPageLayout(
                pointsPerWeek,
                bonusPoints,
                bonusPointsWeekCadence,
                ::onBackButtonClick,
                ::onCtaButtonClick,
                ::onFirstDayOfWeekCellClick
            )
        }

        val ctaUrl = intent.getStringExtra(CTA_URL)
        // The subscription has to exist before Created is sent, because Created carries the CTA
        // URL and the relay would drop it with no subscriber.
        subscribeToViewModel()
        viewRelay.accept(LoyaltyStreakInfoPageViewEvent.Created(ctaUrl))
    }

    override fun onResume() {
        super.onResume()
        // Resumed is sent on every resume. At launch the ViewModel sees Created and then Resumed,
        // and it sees Resumed again on return from the browser or the settings screen.
        viewRelay.accept(LoyaltyStreakInfoPageViewEvent.Resumed)
    }

    private fun onBackButtonClick() {
        finish()
    }

    private fun onCtaButtonClick() {
        viewRelay.accept(LoyaltyStreakInfoPageViewEvent.OnCtaClicked)
    }

    private fun onFirstDayOfWeekCellClick() {
        viewRelay.accept(LoyaltyStreakInfoPageViewEvent.OnFirstDayOfSWeekCellClicked)
    }

    private fun subscribeToViewModel() {
        // Events are observed on the main thread because both handlers start new screens.
        autoDisposable.add(
            viewModel.bindToViewEvents(viewRelay)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ processViewModelEvent(it)
                }, {
                    // An error ends the Rx subscription, so once it is logged no further ViewModel
                    // events reach this activity.
                    logE("Error in view model event subscription", it)
                })
        )
    }

    private fun processViewModelEvent(event: LoyaltyStreakInfoPageViewModelEvent) {
        when (event) {
            is LoyaltyStreakInfoPageViewModelEvent.RedirectToWeb -> openUrl(event.url)
            is LoyaltyStreakInfoPageViewModelEvent.NavigateToFirstDayOfWeekSettings -> navigateToFirstDayOfWeekSettings()
        }
    }

    private fun navigateToFirstDayOfWeekSettings() {
        val intent = Intent(this, LoyaltyProfileSettingsFragmentContainer::class.java)
        startActivity(intent)
    }

    private fun openUrl(url: String) {
        // overridePendingTransition applies to the next window transition, so it must follow the
        // launch call to slide that one in.
        UIModule.inAppBrowser(this).launch(url)
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left)
    }
}
