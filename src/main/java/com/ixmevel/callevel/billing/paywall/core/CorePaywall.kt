/*
 * Renders the subscription paywall screen from a view model's state and forwards user actions back
 * to that model as action events. CorePaywallScreen collects the state, keeps the yearly/monthly
 * choice locally and starts product loading once. CorePaywallContent is stateless: it receives the
 * state and the selection and draws a scrolling body, a footer laid over its bottom edge and a
 * loading indicator on top. Whenever the state is not a product list, it falls back to default
 * placeholder products, so the layout still draws while loading.
 */
package com.ixmevel.callevel.billing.paywall.core

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ixmevel.callevel.billing.R
import com.ixmevel.callevel.billing.paywall.core.components.FeatureComparisonScreen
import com.ixmevel.callevel.billing.paywall.core.components.FooterView
import com.ixmevel.callevel.billing.paywall.core.components.HeaderView
import com.ixmevel.callevel.billing.paywall.core.components.InsightsInfoScreen
import com.ixmevel.callevel.billing.paywall.core.components.SubscriptionFormattedPrice
import com.ixmevel.callevel.billing.paywall.core.components.SubscriptionPlansView
import com.ixmevel.callevel.billing.paywall.core.components.TermsConditionsView
import com.ixmevel.callevel.billing.paywall.core.components.TrainingScreen
import com.ixmevel.callevel.billing.paywall.core.components.TrialOverviewScreen
import com.ixmevel.callevel.ui.compose.progress.loadingRunnerView.LoadingRunnerView
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.extensions.unwrapActivity

@Composable
fun CorePaywallScreen(model: CorePaywallViewModel) {
    // If the context does not unwrap to an activity, nothing is composed, because a subscribe
    // event needs an activity.
    val activity = LocalContext.current.unwrapActivity() ?: return
    val data = model.paywallState.collectAsStateWithLifecycle()
    // The plan choice starts as yearly and lives only in this composition, so it resets to yearly
    // whenever the composition is recreated.
    val isYearlySelected = remember { mutableStateOf(true) }

    // Back presses are intercepted and left to the model to handle.
    BackHandler {
        model.onActionEvent(CorePaywallActionEvent.Back)
    }

    // The Unit key runs product loading once each time this screen enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        model.loadProducts()
    }

    // The subscribe lambda reads the selection at click time, so it always sends the plan
    // currently shown. Discounted products are never requested from here.
    CorePaywallContent(
        state = data.value,
        yearlySelected = isYearlySelected.value,
        onPlanSelected = { isYearlySelected.value = it },
        onSubscribeClick = {
            model.onActionEvent(
                CorePaywallActionEvent.SubscribePressed(
                    isYearly = isYearlySelected.value,
                    isDiscountedProduct = false,
                    activity = activity
                )
            )
        },
        onActionEvent = model::onActionEvent
    )
}

@Composable
private fun CorePaywallContent(
    state: CorePaywallUiState = CorePaywallUiState.Loading,
    yearlySelected: Boolean = true,
    onPlanSelected: (Boolean) -> Unit = {},
    onSubscribeClick: () -> Unit = {},
    onActionEvent: (CorePaywallActionEvent) -> Unit = {}
) {
    // Any state without products falls back to default placeholder products
    val products = (state as? CorePaywallUiState.Products) ?: CorePaywallUiState.Products()

    // This scroll state is used only by the body column; the footer and loader stay fixed in the
    // Box.
    val scrollableContentStateTop = rememberScrollState()
    Box(
        modifier = Modifier
            .background(DsColor.foundationLightest)
            .windowInsetsPadding(WindowInsets.statusBars)
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // The bottom padding keeps space under the scrolled content, which the footer drawn over
        // the same Box would otherwise cover.
        Column(
            modifier = Modifier
                .verticalScroll(scrollableContentStateTop)
                .padding(bottom = DsSize.DP_72),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            HeaderView { onActionEvent(CorePaywallActionEvent.SkipPressed) }
            // Trial eligibility follows the selected plan: yearly uses the year flag and monthly
            // uses the month flag. The same choice is repeated for the plans view and the footer.
            TrialOverviewScreen(
                yearTrialEnabled = yearlySelected,
                trialEligible = if (yearlySelected) products.isEligibleForYearTrial else products.isEligibleForMonthTrial
            )

            // Prices are inserted into the same monthly or yearly format strings. The yearly plan
            // also gets its per-month rate in the monthly format.
            val monthPriceText = stringResource(R.string.elite_discount_price_monthly, products.monthlyProduct.price)
            val yearMonthlyText = stringResource(R.string.elite_discount_price_yearly, products.yearlyProduct.price)
            val yearMonthlyRate = stringResource(R.string.elite_discount_price_monthly, products.yearlyProduct.monthlyPrice)

            // With the preview values, this pairs the formatted "$99.99" yearly text with the
            // formatted "$8.33" monthly rate.
            val yearItem = SubscriptionFormattedPrice(
                yearMonthlyText,
                yearMonthlyRate
            )
            // A monthly plan has no separate per-month rate, so its single formatted price fills
            // both fields.
            val monthItem = SubscriptionFormattedPrice(
                monthPriceText,
                monthPriceText
            )

            SubscriptionPlansView(
                yearItem,
                monthItem,
                yearlySelected,
                if (yearlySelected) products.isEligibleForYearTrial else products.isEligibleForMonthTrial,
                onPlanSelected
            )

            FeatureComparisonScreen()
            TrainingScreen()
            InsightsInfoScreen()

            TermsConditionsView(
                privacyPolicyUrl = products.privacyPolicyUrl,
                termsOfServiceUrl = products.termsOfServiceUrl,
                onTermsClicked = { onActionEvent(CorePaywallActionEvent.TermsPressed) },
                onPrivacyClicked = { onActionEvent(CorePaywallActionEvent.PrivacyPressed) },
            )
        }
        // The product matching the current selection supplies the footer's main price.
        val selectedItem = when {
            yearlySelected -> products.yearlyProduct
            else -> products.monthlyProduct
        }

        FooterView(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter),
            yearlyChecked = if (yearlySelected) products.isEligibleForYearTrial else products.isEligibleForMonthTrial,
            onYearlySelected = yearlySelected,
            selectedProductPrice = selectedItem.price,
            selectedProductMonthlyPrice =
                when {
                    // The footer's per-month figure is the derived rate for yearly ("$8.33" in the
                    // preview) but the plain price for monthly ("$9.99").
                    yearlySelected -> products.yearlyProduct.monthlyPrice
                    else -> products.monthlyProduct.price
                },
            onOfferTap = {
                onSubscribeClick()
            }
        )

        // The loader is drawn last, so it appears above the placeholder content without replacing
        // it.
        if (state is CorePaywallUiState.Loading) {
            LoadingRunnerView(modifier = Modifier.align(Alignment.Center))
        }
    }
}

@Preview
@Composable
private fun CorePaywallContentPreview() {
    // Only the prices are set here; eligibility flags and URLs keep their defaults from Products.
    val productConfig = CorePaywallUiState.Products(
        monthlyProduct = SubscriptionFormattedPrice("$9.99", "$9.99"),
        yearlyProduct = SubscriptionFormattedPrice("$99.99", "$8.33")
    )

    // The other parameters use their defaults, so the preview opens with yearly selected and
    // ignores every click.
    CorePaywallContent(productConfig)
}
