/*
 * Builds an error page as a composable lambda that takes the scaffold's padding and stacks a
 * divider, an image, a title and a description top to bottom. A ConstraintLayout does the
 * stacking: each child links its top to the previous child's bottom, and each is centred between
 * the parent's start and end.
 */
package com.ixmevel.callevel.loyalty.presentation.pointEarningActions

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ConstraintLayout

import com.ixmevel.callevel.loyalty.R
import com.ixmevel.callevel.ui.compose.cell.HorizontalCellDivider
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography

// Page content shown when the point earning actions fail to load.
@Suppress("UnusedPrivateMember")
internal val errorPageContent: @Composable (PaddingValues) -> Unit = { paddingValues ->
    ConstraintLayout(
        modifier = Modifier
            .padding(paddingValues)
            .background(DsColor.foundationLightest)
    ) {
        // One reference per child, each bound once below through constrainAs, so later children
        // can link to earlier ones.
        val (divider, image, errorText, errorDescriptionText) = createRefs()

        HorizontalCellDivider(
            modifier = Modifier.constrainAs(divider) {
                // Anchors the vertical chain to the top of the layout, and every other child hangs
                // below the divider.
                top.linkTo(parent.top)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            },
        )

        // The padding comes after the fixed size, so it shrinks the drawing area: 400 − 16 − 16 =
        // 368dp wide and 300 − 140 − 8 = 152dp tall.
        Image(
            painter = painterResource(R.drawable.creator_default_error_image),
            contentDescription = null,
            modifier = Modifier
                .width(DsSize.DP_400)
                .height(DsSize.DP_300)
                .padding(
                    start = DsSize.DP_16,
                    top = DsSize.DP_140,
                    end = DsSize.DP_16,
                    bottom = DsSize.DP_8
                )
                .constrainAs(image) {
                    // Linking both the start and the end to the parent centres the image
                    // horizontally.
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    top.linkTo(divider.bottom)
                },
        )

        // The start padding is part of the centred box, so the text sits 92 / 2 = 46dp to the
        // right of centre.
        Text(
            text = stringResource(R.string.creator_error_title),
            modifier = Modifier
                .padding(
                    start = DsSize.DP_92,
                    top = DsSize.DP_32
                ).constrainAs(errorText) {
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    top.linkTo(image.bottom)
                },
            style = DsTypography.h3Title
        )

        // With 52dp of start padding and 16dp of end padding, the content sits (52 − 16) / 2 =
        // 18dp to the right of centre.
        Text(
            text = stringResource(R.string.creator_error_description),
            modifier = Modifier
                .padding(
                    start = DsSize.DP_52,
                    top = DsSize.DP_8,
                    end = DsSize.DP_16,
                    bottom = DsSize.DP_8
                ).constrainAs(errorDescriptionText) {
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    // The title's bottom includes its 32dp top padding, so the description follows
                    // the title's full padded height.
                    top.linkTo(errorText.bottom)
                },
            style = DsTypography.body
        )
    }
}
