/*
 * Shows achievement badges in a scrolling grid. AchievementCollection builds a lazy grid whose
 * column count follows the available width, and passes each item to AchievementBadge.
 * AchievementBadge stacks the badge image, an optional title and an optional subtitle in a
 * centered column. Tapping a badge runs its onClick callback when one is set.
 */
package com.ixmevel.callevel.achievements.ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign

import com.ixmevel.callevel.achievements.R
import com.ixmevel.callevel.core.image.ImageSource
import com.ixmevel.callevel.ui.achievementbadge.UIAchievementData
import com.ixmevel.callevel.ui.compose.image.RKImage
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography

@Composable
fun AchievementCollection(
    achievements: List<UIAchievementData>,
    modifier: Modifier = Modifier
) {
    // Adaptive columns fit as many cells as the width allows, each at least DP_120 wide, and
    // stretch them to fill the row; with a minimum m, a width of 3.5m gives three columns.
    LazyVerticalGrid(
        columns = GridCells.Adaptive(minSize = DsSize.DP_120),
        modifier = modifier.background(color = DsColor.background)
    ) {
        // Badges are composed lazily and keyed by position; an empty list yields an empty grid.
        items(achievements) { achievement ->
            AchievementBadge(achievement)
        }
    }
}

@Composable
fun AchievementBadge(
    achievementData: UIAchievementData,
    modifier: Modifier = Modifier
) {
    // Padding comes before background and clickable, so the outer margin lies outside both the
    // background and the tap area; a null onClick makes a tap do nothing.
    Column(
        modifier = modifier
            .padding(DsSize.DP_12)
            .background(color = DsColor.background)
            .clickable { achievementData.onClick?.invoke() },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Only remote badge images get a rounded border
        RKImage(
            modifier = Modifier
                .size(DsSize.DP_96, DsSize.DP_96)
                .let { modifier ->
                    if (achievementData.badgeImage is ImageSource.RemoteFile) {
                        // The border is drawn before the clip with the same rounded shape, so only
                        // the image content is clipped to the corners.
                        modifier
                            .border(
                                width = DsSize.DP_2,
                                color = colorResource(R.color.accent),
                                shape = RoundedCornerShape(size = DsSize.DP_8)
                            )
                            .clip(RoundedCornerShape(size = DsSize.DP_8))
                    } else modifier
                },
            achievementData.badgeImage
        )
        // Only non-null titles render; an empty string still adds a Text with its vertical
        // padding.
        achievementData.badgeTitle?.let {
            Text(
                it,
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(top = DsSize.DP_8, bottom = DsSize.DP_8),
                style = DsTypography.h4Title
            )
        }
        achievementData.badgeSubtitle?.let {
            // copy keeps the microBody style and changes only its color.
            Text(
                it,
                textAlign = TextAlign.Center,
                style = DsTypography.microBody.copy(color = DsColor.secondaryText)
            )
        }
    }
}
