/*
 * Renders a scrolling benefits screen that compares which features come with a free column and
 * which with a column marked by the Go icon. LoyaltyGoBenefitsLayout wraps everything in RKScreen
 * with a toolbar title and back action. Inside, it stacks a banner, the member's name from state,
 * LoyaltyGoCellLayout and a three-column feature table built by featuresTableHeader and
 * featuresTableContent. The header and every row give their children the same 2:1:1 weights, so
 * the title, second and third columns line up down the table. CheckMark fills one weighted cell
 * with a centred checkmark image.
 */
package com.ixmevel.callevel.loyalty.presentation.goBenefits

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.constraintlayout.compose.ConstraintLayout

import com.ixmevel.callevel.billing.paywall.core.components.FeatureInfo
import com.ixmevel.callevel.billing.paywall.core.components.featureListData
import com.ixmevel.callevel.core.extensions.getToTestId
import com.ixmevel.callevel.core.image.ImageSource
import com.ixmevel.callevel.core.util.TextSource
import com.ixmevel.callevel.loyalty.R
import com.ixmevel.callevel.ui.compose.image.RKImage
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography
import com.ixmevel.callevel.ui.compose.theme.RKScreen

/**
 * Only the full name is read here, and state is also passed whole to LoyaltyGoCellLayout. The
 * feature list defaults to featureListData, so callers normally pass just state and onBackClick.
 * onBackClick goes straight to RKScreen's toolbar.
 */
@Composable
internal fun LoyaltyGoBenefitsLayout(
    state: LoyaltyGoBenefitState,
    list: List<FeatureInfo> = featureListData,
    onBackClick: () -> Unit
) {
    RKScreen(
        title = TextSource.ResourceId(R.string.loyalty_go_benefit_toolbar_title),
        onBackClick = onBackClick
    ) { innerPadding ->
        ConstraintLayout(
            modifier = Modifier
                .padding(innerPadding)
                .background(DsColor.foundationLightest)
        ) {

            // The whole content scrolls as one column, so a long feature list pushes the table
            // below the screen instead of shrinking it.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(DsColor.asicsAccent)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // FillWidth scales the banner to the column width, and its height follows from the
                // image's aspect ratio.
                RKImage(
                    modifier = Modifier.fillMaxWidth(),
                    source = ImageSource.LocalFile(R.drawable.free_trial_banner),
                    contentScale = ContentScale.FillWidth
                )

                // The name is drawn in the light foundation colour over the accent background, so
                // the background is repeated here to match the column. The test tag lets UI tests
                // find the name.
                Text(
                    text = state.fullName,
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(DsColor.asicsAccent)
                        .padding(
                            start = DsSize.DP_16,
                            top = DsSize.DP_20,
                            end = DsSize.DP_16
                        )
                        .testTag("go_benefit_user_name".getToTestId()),
                    style = DsTypography.h1Title.copy(color = DsColor.foundationLightest)
                )

                LoyaltyGoCellLayout(
                    state = state,
                )

                // The header and content functions emit their rows with no container of their own,
                // so those rows stack directly inside this column in call order.
                featuresTableHeader()

                featuresTableContent(
                    list = list
                )
            }
        }
    }
}

/**
 * Emits one fixed-height row plus a divider per feature, in list order. An empty list emits
 * nothing below the header.
 */
@Composable
internal fun featuresTableContent(list: List<FeatureInfo>) {
    list.forEach { feature ->
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .height(DsSize.DP_68)
                    .padding(horizontal = DsSize.DP_16, vertical = DsSize.DP_8),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // With weights 2, 1 and 1 in the row, this text column takes 2/4 of the width left
            // after padding, and each checkmark column takes 1/4.
            Column(
                modifier = Modifier.weight(2f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(id = feature.title),
                    color = DsColor.foundationLightest,
                    style = DsTypography.h3Title
                )

                // The note is optional; when it is null, the row shows only the title.
                feature.note?.let { note ->

                    Text(
                        text = stringResource(id = note),
                        modifier = Modifier
                            .padding(
                                top = DsSize.DP_4
                            ),
                        color = DsColor.foundationLightest,
                        style = DsTypography.microBody,
                    )
                }
            }
            // A Go-only feature still needs a child of weight 1 in the second column. The Spacer
            // keeps the third column's checkmark in the same position as in other rows.
            if (feature.isGoOnly) {
                Spacer(Modifier.weight(1f))
            } else {
                CheckMark(
                    Modifier.weight(1f)
                )
            }
            // The third column shows a checkmark for every feature, whatever isGoOnly is.
            CheckMark(Modifier.weight(1f))

        }

        // A divider follows every row, including the last one.
        HorizontalDivider(thickness = DsSize.DP_1, color = DsColor.asicsAccentMedium)
    }
}

/**
 * Header cells use the same 2:1:1 weights as the content rows, so each heading sits over its
 * column.
 */
@Composable
internal fun featuresTableHeader() {
    Row(
        modifier =
            Modifier
                .background(DsColor.asicsAccentMedium)
                .padding(horizontal = DsSize.DP_16, vertical = DsSize.DP_4),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(id = R.string.loyalty_go_benefit_features_title),
            modifier = Modifier.weight(2f),
            color = DsColor.foundationLightest,
            style = DsTypography.smallBody,
        )

        Text(
            text = stringResource(id = R.string.loyalty_go_benefit_free_title),
            modifier = Modifier
                .weight(1f)
                .padding(start = DsSize.DP_4),
            color = DsColor.foundationLightest,
            textAlign = TextAlign.Center,
            style = DsTypography.smallBody,
        )

        // The icon is sized and padded like CheckMark's image, so it lines up with the checkmarks
        // below it.
        Icon(
            modifier = Modifier
                .weight(1f)
                .size(DsSize.DP_32)
                .align(Alignment.CenterVertically)
                .padding(start = DsSize.DP_4),
            imageVector =
                ImageVector.vectorResource(
                    id = com.ixmevel.callevel.ui.compose.R.drawable.ic_go_asset
                ),
            contentDescription = stringResource(id = R.string.loyalty_go_benefit_go_icon_content_description),
            tint = DsColor.foundationLightest
        )
    }
}

/**
 * Fills the weighted cell given by the caller and centres the checkmark image within it.
 */
@Composable
private fun CheckMark(modifier: Modifier) {
    Box(modifier, contentAlignment = Alignment.Center) {
        // Padding comes after size, so it is taken from inside the sized box rather than added to
        // it.
        RKImage(
            modifier = Modifier
                .size(DsSize.DP_32)
                .padding(start = DsSize.DP_8),
            source = ImageSource.LocalFile(R.drawable.checkmark)
        )
    }

}

/**
 * Builds a sample state with positional arguments to show the layout in the IDE preview. The empty
 * trailing lambda is the back action, so back does nothing here.
 */
@Preview
@Composable
private fun CompletePreview() {
    val state = LoyaltyGoBenefitState(
        "Jane Doe",
        false,
        false,
        90,
        "July 1, 2024",
        "July 25, 2025",
        10
    )

    LoyaltyGoBenefitsLayout(
        state = state
    ) {

    }
}
