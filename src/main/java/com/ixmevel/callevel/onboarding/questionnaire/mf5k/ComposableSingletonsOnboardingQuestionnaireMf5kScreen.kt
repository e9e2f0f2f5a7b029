/*
 * Defines shared composable lambdas for the My First 5K onboarding screen: two text-only button
 * labels and the body of a program card. Each is a top-level val, so every use refers to the same
 * lambda instance. The labels take a RowScope receiver and the card takes a ColumnScope receiver,
 * matching the slots they fill.
 */
package com.ixmevel.callevel.onboarding.questionnaire.mf5k

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource

import com.ixmevel.callevel.core.extensions.toTestId
import com.ixmevel.callevel.trips.R
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography

/**
 * Its text uses inversePrimaryText, while learnMoreButtonContent uses the CTA background color;
 * both labels share the h3Title style.
 */
internal val joinNowButtonContent: @Composable RowScope.() -> Unit = {
    Text(
        text = "Join now",
        color = DsColor.inversePrimaryText,
        style = DsTypography.h3Title
    )
}

internal val learnMoreButtonContent: @Composable RowScope.() -> Unit = {
    Text(
        text = "Learn more",
        color = DsColor.ctaBackground,
        style = DsTypography.h3Title
    )
}

/**
 * The outer Column has an empty modifier, so its size and placement come from the ColumnScope
 * parent that invokes this lambda.
 */
internal val mf5kProgramCardContent: @Composable ColumnScope.() -> Unit = {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // FillWidth scales the banner to the full width and keeps its aspect ratio, so its height
        // follows from that width.
        Image(
            painter = painterResource(R.drawable.onboarding_mf5k_banner),
            contentDescription = "My First 5K artwork",
            modifier = Modifier
                .fillMaxWidth()
                .testTag("mf5k_banner".toTestId),
            contentScale = ContentScale.FillWidth
        )
        // Only this text block gets the background and DP_16 padding, which leaves the banner
        // above edge to edge.
        Column(
            modifier = Modifier
                .background(DsColor.background)
                .padding(DsSize.DP_16),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = "My First 5K",
                style = DsTypography.h1Title
            )
            // DP_4 spacing separates the title from the subtitle, and the DP_12 spacer below sets
            // the description further apart.
            Spacer(modifier = Modifier.height(DsSize.DP_4))
            Text(
                text = "Beginner \u00b7 No running experience required",
                style = DsTypography.smallBody
            )
            Spacer(modifier = Modifier.height(DsSize.DP_12))
            Text(
                text = "This 6-week program begins with 1-minute running intervals and gradually builds you up to running continuously for 30 minutes.",
                style = DsTypography.body
            )
        }
    }
}
