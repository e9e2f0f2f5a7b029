/*
 * Shows the free Go trial offer and its redemption. The view model holds Compose states
 * (`isLoading`, `isRedeemed`, `errorMessage`, `trialMonths`) that `TrialScreen` reads directly.
 * The activity only pushes `LoyaltyTrialViewEvent`s into `viewEvents`. The purchase channel comes
 * from the launching intent, written by `newIntentWrapper`, and is handed to the view model for
 * its logging. The order of the branches in `TrialScreen` decides which single state is shown.
 */
package com.ixmevel.callevel.loyalty.presentation.trial

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixmevel.callevel.core.intent.IntentWrapper
import com.ixmevel.callevel.core.io.PrimaryDispatcherProvider
import com.ixmevel.callevel.core.util.extensions.viewModelBuilder
import com.ixmevel.callevel.logging.analytics.PurchaseChannel
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.loyalty.LoyaltyFactory
import com.ixmevel.callevel.loyalty.R
import com.ixmevel.callevel.core.util.ConnectivityCheckerFactory
import com.ixmevel.callevel.ui.base.BaseActivity
import com.jakewharton.rxrelay2.PublishRelay

/**
 * Offers the loyalty program's free Go trial and redeems it ([LoyaltyTrialViewModel]).
 */
class LoyaltyTrialActivity : BaseActivity() {

    private val viewEvents = PublishRelay.create<LoyaltyTrialViewEvent>()

    /**
     * Lazy, so the extra is read on first use, when the view model builder runs. An intent without
     * the extra falls back to `UNTRACKED`.
     */
    private val purchaseChannel: PurchaseChannel by lazy {
        intent.getParcelableExtra(EXTRA_PURCHASE_CHANNEL) ?: PurchaseChannel.UNTRACKED
    }

    private val viewModel by viewModelBuilder {
        LoyaltyTrialViewModel(
            PrimaryDispatcherProvider,
            LoyaltyFactory.getRepository(applicationContext),
            LoyaltyFactory.getLoyaltySync(applicationContext),
            ConnectivityCheckerFactory.getConnectivityChecker(applicationContext),
            EventLoggerFactory.getEventLogger(),
            purchaseChannel
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Binding happens before `Created` is accepted, because the relay does not replay earlier
        // events to later subscribers.
        viewModel.bindToViewEvents(viewEvents)
        setContent { TrialScreen() }
        // Sent once per `onCreate`, while `Resumed` follows on every `onResume`.
        viewEvents.accept(LoyaltyTrialViewEvent.Created)
    }

    override fun onResume() {
        super.onResume()
        viewEvents.accept(LoyaltyTrialViewEvent.Resumed)
    }

    @Composable
    private fun TrialScreen() {
        val trialMonths = viewModel.trialMonths.value
        val errorMessage = viewModel.errorMessage.value
        Column(modifier = Modifier.fillMaxSize().padding(24.dp)) {
            // The first true branch wins: loading, then redeemed, then error, then offer. For
            // example, with `trialMonths = 3` and `errorMessage` set, only the error text shows.
            // With all four empty, the column stays blank.
            when {
                viewModel.isLoading.value -> CircularProgressIndicator()
                viewModel.isRedeemed.value -> {
                    // `LaunchedEffect(Unit)` fires once when this branch enters composition, not
                    // on each recomposition. It fires again only if the branch leaves and comes
                    // back.
                    LaunchedEffect(Unit) { viewEvents.accept(LoyaltyTrialViewEvent.OnConfirmationPopupViewed) }
                    Text(stringResource(R.string.loyalty_free_trial_activated_subtitle))
                    Button(onClick = { finish() }) { Text(stringResource(R.string.global_done)) }
                }
                // `errorMessage` is a string resource id, resolved here at draw time.
                errorMessage != null -> Text(stringResource(errorMessage))
                trialMonths != null -> {
                    // `trialMonths` is both the plural quantity and the format argument. With 3,
                    // the plural form for 3 is chosen and 3 is inserted into it.
                    Text(pluralStringResource(R.plurals.loyalty_free_trial_not_activated_subtitle, trialMonths, trialMonths))
                    Button(onClick = { viewEvents.accept(LoyaltyTrialViewEvent.OnRedeemClicked) }) {
                        Text(stringResource(R.string.loyalty_free_trial_redeem_button))
                    }
                }
            }
        }
    }

    companion object {
        private const val EXTRA_PURCHASE_CHANNEL = "extraPurchaseChannel"

        fun newIntent(context: Context, purchaseChannel: PurchaseChannel): Intent =
            newIntentWrapper(purchaseChannel).buildIntent(context)

        /**
         * Returns a wrapper that builds the intent only once a `Context` is given. `newIntent` is
         * this wrapper applied at once.
         */
        fun newIntentWrapper(purchaseChannel: PurchaseChannel): IntentWrapper = object : IntentWrapper {
            override fun buildIntent(context: Context): Intent =
                Intent(context, LoyaltyTrialActivity::class.java).putExtra(EXTRA_PURCHASE_CHANNEL, purchaseChannel as android.os.Parcelable)
        }
    }
}
