/*
 * Provides one composable lambda that draws the loyalty benefits error screen inside a
 * ConstraintLayout, applying the caller's inner padding and a light foundation background. Each
 * child is chained vertically to the one above it: the divider sits at the parent top, then the
 * image, then the title, then the description. Only the image is centered horizontally; the two
 * texts are placed by fixed start paddings.
 */
package com.ixmevel.callevel.loyalty.presentation.benefits

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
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

/**
 * The lambda is held as a val in an object, so one instance is shared by every caller instead of
 * being rebuilt on each use.
 */
object ComposableSingletonsLoyaltyBenefitsErrorPageLayout {
    // Error page body: divider, image, title and description stacked top to bottom
    internal val errorPageContent: @Composable (PaddingValues) -> Unit = { innerPadding: PaddingValues ->
        ConstraintLayout(
            modifier = Modifier.padding(innerPadding).background(DsColor.foundationLightest),
            content = {
                val (divider, image, title, subtitle) = createRefs()
                HorizontalCellDivider(modifier = Modifier.constrainAs(divider) { top.linkTo(parent.top) })
                Image(
                    painter = painterResource(id = R.drawable.creator_default_error_image),
                    contentDescription = null,
                    modifier = Modifier.padding(start = DsSize.DP_16, top = DsSize.DP_140, end = DsSize.DP_16, bottom = DsSize.DP_8).constrainAs(image) {
                        // The image's 140dp top padding is measured from the divider's bottom, not
                        // from the top of the screen.
                        top.linkTo(divider.bottom)
                        start.linkTo(parent.start)
                        // Because both start and end are linked to the parent, the padded image is
                        // centered horizontally.
                        end.linkTo(parent.end)
                    }
                )
                Text(
                    text = stringResource(id = R.string.creator_error_title),
                    modifier = Modifier.padding(start = DsSize.DP_92, top = DsSize.DP_32).constrainAs(title) {
                        top.linkTo(image.bottom)
                        // Only the start edge is constrained, so the title's horizontal position
                        // comes entirely from its 92dp start padding and does not re-center when
                        // the text length changes.
                        start.linkTo(parent.start)
                    },
                    style = DsTypography.h3Title
                )
                Text(
                    text = stringResource(id = R.string.creator_error_description),
                    modifier = Modifier.padding(start = DsSize.DP_52, top = DsSize.DP_8, end = DsSize.DP_16, bottom = DsSize.DP_8).constrainAs(subtitle) {
                        // The description hangs below the title, with an 8dp gap from its own top
                        // padding.
                        top.linkTo(title.bottom)
                        start.linkTo(parent.start)
                    },
                    style = DsTypography.body
                )
            }
        )
    }
}
