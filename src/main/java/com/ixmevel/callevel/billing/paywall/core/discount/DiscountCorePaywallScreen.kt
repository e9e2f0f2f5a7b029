/*
 * Renders a discounted yearly-subscription paywall in Jetpack Compose, driven by
 * CorePaywallViewModel. DiscountCorePaywallScreen collects the model's paywallState, routes system
 * and toolbar back presses and the subscribe tap to the model as CorePaywallActionEvent values,
 * and asks the model once to load discount products. DiscountCorePaywallContent turns any state
 * into a DiscountProduct. It reads the price container and discount type from it to fill the
 * banner, the offer view and the footer text. It stacks a scrolling column of sections, a footer
 * pinned to the bottom and, while loading, a loading overlay. Previews render the same content
 * from mock price data for the fifty and thirty percent offers in several locales.
 */
package com.ixmevel.callevel.billing.paywall.core.discount

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.ixmevel.callevel.billing.R
import com.ixmevel.callevel.billing.paywall.ProductPriceContainer
import com.ixmevel.callevel.billing.paywall.core.CorePaywallActionEvent
import com.ixmevel.callevel.billing.paywall.core.CorePaywallUiState
import com.ixmevel.callevel.billing.paywall.core.CorePaywallViewModel
import com.ixmevel.callevel.billing.paywall.core.components.FeatureComparisonScreen
import com.ixmevel.callevel.billing.paywall.core.components.FooterTextAndButton
import com.ixmevel.callevel.billing.paywall.core.components.InsightsInfoScreen
import com.ixmevel.callevel.billing.paywall.core.components.TermsConditionsView
import com.ixmevel.callevel.billing.paywall.core.components.TrainingScreen
import com.ixmevel.callevel.preference.locale.LocaleFactory
import com.ixmevel.callevel.ui.compose.cell.HorizontalCellDivider
import com.ixmevel.callevel.ui.compose.navbar.NavBar
import com.ixmevel.callevel.ui.compose.progress.loadingRunnerView.LoadingRunnerView
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.extensions.unwrapActivity

/**
 * Fixed price data used only by the fifty-percent previews; the arguments are positional, so their
 * order must match ProductPriceContainer's parameter list.
 */
val mock50ProductPriceContainer = ProductPriceContainer(
    "53.99",
    2.649E7,
    "26.99",
    "USD",
)

/**
 * Fixed price data used only by the thirty-percent previews, built the same positional way as the
 * fifty-percent mock.
 */
val mock30ProductPriceContainer = ProductPriceContainer(
    "53.99",
    3.709E7,
    "37.09",
    "USD",
)

/**
 * Stateless body of the paywall: it draws purely from the given state and reports every user
 * action through onActionEvent, so previews can drive it without a view model.
 */
@Composable
private fun DiscountCorePaywallContent(
    state: CorePaywallUiState,
    onActionEvent: (CorePaywallActionEvent) -> Unit,
) {
    val ctx = LocalContext.current
    // When the context does not unwrap to an activity the function returns before emitting any UI,
    // leaving the screen blank; the activity is needed both for the locale provider and for the
    // SubscribePressed event below.
    val activity = ctx.unwrapActivity() ?: return
    // The system locale is used only to format the full price in the footer text.
    val systemLocale = LocaleFactory.provider(activity).getSystemLocale()

    // Any state other than DiscountProduct, Loading included, is replaced by a default
    // DiscountProduct(), so the layout below always has a price container and discount type to
    // render, even before products arrive.
    val discountPaywallProduct = when (state) {
        is CorePaywallUiState.DiscountProduct -> {state}
        else -> { CorePaywallUiState.DiscountProduct() }
    }
    val priceContainer = discountPaywallProduct.priceContainer
    val discountType = discountPaywallProduct.discountType

    // Children of this Box are drawn in order, so the footer column paints over the scrolling
    // content and the loading overlay paints over both.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(DsColor.asicsAccent)
    ) {
        // The bottom padding only reserves space for the pinned footer; if the footer grows taller
        // than DP_72, the end of the terms view stays hidden beneath it even at full scroll.
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .padding(bottom = DsSize.DP_72), // Padding for the subscribe view
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The toolbar arrow sends the same Back event as the system back handler in
            // DiscountCorePaywallScreen, so both paths are handled in one place by the model.
            DiscountPaywallNavBar(
                onNavigateUp = {
                    onActionEvent(CorePaywallActionEvent.Back)
                }
            )

            // The banner and the offer view below both depend on discountType, so a fifty and a
            // thirty percent offer differ only in these two parts.
            DiscountPaywallBannerImage(discountType.bannerImageRes)

            Spacer(modifier = Modifier.height(DsSize.DP_16))

            DiscountPaywallSubscriptionOfferView(priceContainer, discountType)

            // These sections take no parameters and render the same for every discount type.
            TrainingScreen()

            InsightsInfoScreen()

            FeatureComparisonScreen()

            TermsConditionsView()
        }

        // Aligned to the bottom of the Box rather than placed in the scroll column, so the
        // subscribe button stays visible while the content scrolls.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // A zero-radius shape keeps the shadow as a straight edge across the full width above
            // the footer.
            HorizontalCellDivider(
                modifier = Modifier.shadow(DsSize.DP_4, shape = RoundedCornerShape(DsSize.DP_0)),
                color = Color.Gray.copy(alpha = 0.2f)
            )

            // A null intro description is replaced with an empty string, so the format string
            // still gets both arguments; with null, the footer shows only the formatted full price
            // in the second slot.
            val introPriceDescription = priceContainer.getIntroPriceDescription()
            // The button always reports a yearly, discounted purchase and hands over the activity;
            // which product that maps to is decided by the model, not here.
            FooterTextAndButton(
                modifier = Modifier.fillMaxWidth(),
                footerText = stringResource(
                    id = R.string.paywall_discount_upgrade_now_yearly_text,
                    introPriceDescription ?: "",
                    priceContainer.getFormattedPrice(systemLocale)
                ),
                buttonText = stringResource(R.string.elite_discount_upgrade_now),
                onButtonClicked = {
                    onActionEvent(
                        CorePaywallActionEvent.SubscribePressed(
                            isYearly = true,
                            isDiscountedProduct = true,
                            activity = activity
                        )
                    )
                },
            )
        }

        // Loading overlay while no discount has been resolved yet
        if (discountType is DiscountType.PlaceHolder && state is CorePaywallUiState.Loading) {
            // Shown only while state is Loading; in that case discountType comes from the default
            // DiscountProduct, so the overlay appears only if that default uses
            // DiscountType.PlaceHolder.
            LoadingRunnerView()
        }
    }
}

/**
 * FillBounds stretches the image to the full width and the fixed DP_184 height, so the source
 * aspect ratio is not preserved.
 */
@Composable
private fun DiscountPaywallBannerImage(bannerImageRes: Int) {
    Image(
        painter = painterResource(bannerImageRes),
        contentDescription = "Banner Image",
        modifier = Modifier
            .fillMaxWidth()
            .height(DsSize.DP_184),
        contentScale = ContentScale.FillBounds
    )
}

/**
 * Toolbar with only a back arrow, white on the same accent colour as the page background; the
 * empty first lambda is passed positionally as NavBar's first parameter.
 */
@Composable
fun DiscountPaywallNavBar(
    onNavigateUp: () -> Unit
) {
    NavBar(
        {},
        navigationIcon = {
            IconButton(
                onClick = onNavigateUp,
                modifier = Modifier
                    .semantics { contentDescription = "Navigate up" }
                    .padding(horizontal = DsSize.DP_16)
            ) {
                // The icon has no description of its own because the enclosing button's semantics
                // already carry the label, so a screen reader announces it once.
                Icon(
                    imageVector = Icons.AutoMirrored.Default.ArrowBack,
                    contentDescription = null,
                    tint = DsColor.white
                )
            }
        },
        backgroundColor = DsColor.asicsAccent,
    )
}

/**
 * Each locale preview calls the same helper; only the locale attribute differs, which switches the
 * string resources used in the footer and sections.
 */
@Composable
@Preview(name = "50% Off: en", group= "50% Off Paywall", showBackground = true)
private fun FiftyPercentOffDiscountedPaywallPreview() {
    showFiftyPercentDiscountCorePaywallScreenPreview()
}

@Composable
@Preview(name = "50% Off: de", group= "50% Off Paywall", showBackground = true, locale = "de")
private fun FiftyPercentOffDiscountedPaywallPreviewDe() {
    showFiftyPercentDiscountCorePaywallScreenPreview()
}

@Composable
@Preview(name = "50% Off: es", group= "50% Off Paywall", showBackground = true, locale = "es")
private fun FiftyPercentOffDiscountedPaywallPreviewEs() {
    showFiftyPercentDiscountCorePaywallScreenPreview()
}

@Composable
@Preview(name = "50% Off: fr", group= "50% Off Paywall", showBackground = true, locale = "fr")
private fun FiftyPercentOffDiscountedPaywallPreviewFr() {
    showFiftyPercentDiscountCorePaywallScreenPreview()
}

@Composable
@Preview(name = "50% Off: it", group= "50% Off Paywall", showBackground = true, locale = "it")
private fun FiftyPercentOffDiscountedPaywallPreviewIt() {
    showFiftyPercentDiscountCorePaywallScreenPreview()
}

@Composable
@Preview(name = "50% Off: nl", group= "50% Off Paywall", showBackground = true, locale = "nl")
private fun FiftyPercentOffDiscountedPaywallPreviewNl() {
    showFiftyPercentDiscountCorePaywallScreenPreview()
}

@Composable
@Preview(name = "50% Off: ja", group= "50% Off Paywall", showBackground = true, locale = "ja")
private fun FiftyPercentOffDiscountedPaywallPreviewJa() {
    showFiftyPercentDiscountCorePaywallScreenPreview()
}

@Composable
@Preview(name = "50% Off: ko", group= "50% Off Paywall", showBackground = true, locale = "ko")
private fun FiftyPercentOffDiscountedPaywallPreviewKo() {
    showFiftyPercentDiscountCorePaywallScreenPreview()
}

@Composable
@Preview(name = "50% Off: pt", group= "50% Off Paywall", showBackground = true, locale = "pt")
private fun FiftyPercentOffDiscountedPaywallPreviewPt() {
    showFiftyPercentDiscountCorePaywallScreenPreview()
}

@Composable
@Preview(name = "50% Off: ru", group= "50% Off Paywall", showBackground = true, locale = "ru")
private fun FiftyPercentOffDiscountedPaywallPreviewRu() {
    showFiftyPercentDiscountCorePaywallScreenPreview()
}

@Composable
@Preview(name = "50% Off: sv", group= "50% Off Paywall", showBackground = true, locale = "sv")
private fun FiftyPercentOffDiscountedPaywallPreviewSv() {
    showFiftyPercentDiscountCorePaywallScreenPreview()
}

@Composable
@Preview(name = "50% Off: zh", group= "50% Off Paywall", showBackground = true, locale = "zh")
private fun FiftyPercentOffDiscountedPaywallPreviewZh() {
    showFiftyPercentDiscountCorePaywallScreenPreview()
}

/**
 * The thirty-percent previews mirror the fifty-percent set, grouped separately so both offers can
 * be compared per locale.
 */
@Composable
@Preview(name = "30% Off en", group= "30% Off Page", showBackground = true)
private fun ThirtyPercentOffDiscountedPaywallPreview() {
    showThirtyPercentDiscountCorePaywallScreenPreview()
}

@Composable
@Preview(name = "30% Off de", group= "30% Off Page", showBackground = true, locale = "de")
private fun ThirtyPercentOffDiscountedPaywallPreviewDe() {
    showThirtyPercentDiscountCorePaywallScreenPreview()
}

@Composable
@Preview(name = "30% Off es", group= "30% Off Page", showBackground = true, locale = "es")
private fun ThirtyPercentOffDiscountedPaywallPreviewEs() {
    showThirtyPercentDiscountCorePaywallScreenPreview()
}

@Composable
@Preview(name = "30% Off fr", group= "30% Off Page", showBackground = true, locale = "fr")
private fun ThirtyPercentOffDiscountedPaywallPreviewFr() {
    showThirtyPercentDiscountCorePaywallScreenPreview()
}

@Composable
@Preview(name = "30% Off it", group= "30% Off Page", showBackground = true, locale = "it")
private fun ThirtyPercentOffDiscountedPaywallPreviewIt() {
    showThirtyPercentDiscountCorePaywallScreenPreview()
}

@Composable
@Preview(name = "30% Off nl", group= "30% Off Page", showBackground = true, locale = "nl")
private fun ThirtyPercentOffDiscountedPaywallPreviewNl() {
    showThirtyPercentDiscountCorePaywallScreenPreview()
}

@Composable
@Preview(name = "30% Off ja", group= "30% Off Page", showBackground = true, locale = "ja")
private fun ThirtyPercentOffDiscountedPaywallPreviewJa() {
    showThirtyPercentDiscountCorePaywallScreenPreview()
}

@Composable
@Preview(name = "30% Off ko", group= "30% Off Page", showBackground = true, locale = "ko")
private fun ThirtyPercentOffDiscountedPaywallPreviewKo() {
    showThirtyPercentDiscountCorePaywallScreenPreview()
}

@Composable
@Preview(name = "30% Off pt", group= "30% Off Page", showBackground = true, locale = "pt")
private fun ThirtyPercentOffDiscountedPaywallPreviewPt() {
    showThirtyPercentDiscountCorePaywallScreenPreview()
}

@Composable
@Preview(name = "30% Off ru", group= "30% Off Page", showBackground = true, locale = "ru")
private fun ThirtyPercentOffDiscountedPaywallPreviewRu() {
    showThirtyPercentDiscountCorePaywallScreenPreview()
}

@Composable
@Preview(name = "30% Off sv", group= "30% Off Page", showBackground = true, locale = "sv")
private fun ThirtyPercentOffDiscountedPaywallPreviewSv() {
    showThirtyPercentDiscountCorePaywallScreenPreview()
}

@Composable
@Preview(name = "30% Off zh", group= "30% Off Page", showBackground = true, locale = "zh")
private fun ThirtyPercentOffDiscountedPaywallPreviewZh() {
    showThirtyPercentDiscountCorePaywallScreenPreview()
}

/**
 * Builds a DiscountProduct state directly from mock data and passes a no-op callback, so previews
 * never touch the view model or billing.
 */
@Composable
private fun showFiftyPercentDiscountCorePaywallScreenPreview() {
    val discountedCorePaywallUiState = CorePaywallUiState.DiscountProduct(mock50ProductPriceContainer, DiscountType.FiftyPercentOff)
    DiscountCorePaywallContent(state = discountedCorePaywallUiState) {}
}

@Composable
private fun showThirtyPercentDiscountCorePaywallScreenPreview() {
    // Uses the thirty-percent mock and discount type; the layout path is identical to the
    // fifty-percent helper.
    val discountedCorePaywallUiState = CorePaywallUiState.DiscountProduct(mock30ProductPriceContainer, DiscountType.ThirtyPercentOff)
    DiscountCorePaywallContent(state = discountedCorePaywallUiState) {}
}

/**
 * Entry point that binds DiscountCorePaywallContent to the view model: state flows in from
 * paywallState and actions flow back through onActionEvent.
 */
@Composable
fun DiscountCorePaywallScreen(
    model: CorePaywallViewModel
) {
    // Intercepts the system back press so the model handles Back instead of the default pop of the
    // back stack.
    BackHandler {
        model.onActionEvent(CorePaywallActionEvent.Back)
    }
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED and
    // recomposes the content on each new state.
    val state by model.paywallState.collectAsStateWithLifecycle()
    DiscountCorePaywallContent(state, model::onActionEvent)

    // We need this to trigger just once
    LaunchedEffect(Unit) {
        // Keyed on Unit, so this runs on first composition and again only if the screen leaves
        // composition and is composed afresh, as when the activity is recreated.
        model.loadDiscountProducts()
    }

}
