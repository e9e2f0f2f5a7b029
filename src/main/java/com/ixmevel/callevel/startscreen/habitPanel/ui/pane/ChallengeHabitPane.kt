/*
 * Draws the challenge pane of the habit panel in Compose. ChallengeHabitPane reads
 * paneData.isEmptyState and shows either one blank, clickable empty-state card or a CardList of
 * ChallengeCard items keyed by id. Each ChallengeCard stacks a blurred, darkened banner behind a
 * column with the title, the progress figure, an animated bar and an optional subtitle. The
 * subtitle is a nullable ChallengeProgressUiText turned into text by asString, which reads
 * resources from the composition. The previews run sample data and one shared mock button through
 * the same entry point.
 */
package com.ixmevel.callevel.startscreen.habitPanel.ui.pane

import android.os.Build
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.blur
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import com.ixmevel.callevel.challenges.util.ChallengeUiProgressResolver
import com.ixmevel.callevel.core.image.ImageSource
import com.ixmevel.callevel.startscreen.habitPanel.data.model.ChallengeHabitPaneCardData
import com.ixmevel.callevel.startscreen.habitPanel.data.model.ChallengeHabitPaneData
import com.ixmevel.callevel.startscreen.habitPanel.ui.CardList
import com.ixmevel.callevel.startscreen.habitPanel.ui.paneRoundedCornerShape
import com.ixmevel.callevel.startscreen.habitPanel.ui.state.HabitButtonUiState
import com.ixmevel.callevel.startscreen.habitPanel.ui.state.HabitCircularButtonName
import com.ixmevel.callevel.startscreen.habitPanel.ui.state.HabitPaneUiState
import com.ixmevel.callevel.ui.R
import com.ixmevel.callevel.ui.compose.image.RKImage
import com.ixmevel.callevel.ui.compose.progress.DsAnimatedProgressBar
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography

@Composable
private fun ChallengeBackgroundImage(
    scope: BoxScope,
    bannerUrl: String? = ""
) {
    // Modifier.blur only takes effect from Android 12 (API S) onward, so on older devices the
    // banner is drawn sharp and only the overlay below darkens it.
    val isBlurSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
    // matchParentSize exists only inside BoxScope, so the caller's scope is borrowed here. It
    // sizes the banner to the Box after the Column is measured, so the image never sets the card's
    // height.
    scope.run {
        Box(modifier = Modifier.matchParentSize()) {
            RKImage(
                source = ImageSource.RemoteFile(bannerUrl.orEmpty()),
                contentScale = ContentScale.FillBounds,
                modifier = Modifier
                    .fillMaxSize()
                    .then(if (isBlurSupported) Modifier.blur(DsSize.DP_8) else Modifier),
            )
            // Darkening overlay on top of the banner
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(DsColor.foundationDarkestGhosted)
            )
        }
    }
}

@Composable
internal fun ChallengeCard(
    modifier: Modifier,
    data: ChallengeHabitPaneCardData
) {
    // The whole card is the click target for data.onClick, and its height follows its content,
    // with no fixed size.
    Card(
        modifier = modifier
            .wrapContentHeight()
            .clickable(onClick = data.onClick),
        shape = paneRoundedCornerShape,
        colors = CardDefaults.cardColors(
            containerColor = DsColor.asicsAccent
        ),
        elevation = CardDefaults.elevatedCardElevation(),
    ) {
        Box {
            // The banner is composed before the Column, so it is drawn underneath the text and
            // progress bar.
            ChallengeBackgroundImage(this, bannerUrl = data.bannerUrl)
            Column(
                modifier = Modifier.padding(
                    start = DsSize.DP_12,
                    top = DsSize.DP_12,
                    end = DsSize.DP_12,
                    bottom = DsSize.DP_12
                )
            ) {
                // Bottom alignment lines up the lower edge of the title box with the progress
                // figure, whatever size each text scales to.
                Row(verticalAlignment = Alignment.Bottom) {
                    // Both children take weight 1f, so the title and the progress figure each get
                    // half of the row width. The title box also has a fixed DP_64 height, so long
                    // titles shrink instead of growing the card.
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .height(DsSize.DP_64)
                    ) {
                        // StepBased autoSize lowers the font from the highlightH5 size down to 40%
                        // of it until the text fits four lines in the fixed box. For a 20sp style
                        // that floor is 8sp, and text that still doesn't fit is cut with an
                        // ellipsis. Trimming line height on both sides removes extra space at the
                        // top and bottom, so the bottom-start anchor sits on the glyphs.
                        Text(
                            text = data.title.uppercase(),
                            modifier = Modifier.align(Alignment.BottomStart),
                            autoSize = TextAutoSize.StepBased(
                                minFontSize = DsTypography.highlightH5.fontSize * 0.4,
                                maxFontSize = DsTypography.highlightH5.fontSize
                            ),
                            textAlign = TextAlign.Start,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 4,
                            style = DsTypography.highlightH5.copy(
                                color = DsColor.foundationLightest,
                                platformStyle = PlatformTextStyle(includeFontPadding = false),
                                lineHeightStyle = LineHeightStyle(
                                    alignment = LineHeightStyle.Alignment.Center,
                                    trim = LineHeightStyle.Trim.Both
                                )
                            )
                        )
                    }

                    // The progress figure stays on one line and can shrink to 20% of the
                    // highlightOversize5 size. The DP_4 offset moves it down only when drawn and
                    // leaves the row layout unchanged.
                    Text(
                        text = data.progress,
                        modifier = Modifier
                            .weight(1f)
                            .offset(y = DsSize.DP_4),
                        autoSize = TextAutoSize.StepBased(
                            minFontSize = DsTypography.highlightOversize5.fontSize * 0.2,
                            maxFontSize = DsTypography.highlightOversize5.fontSize
                        ),
                        textAlign = TextAlign.End,
                        maxLines = 1,
                        style = DsTypography.highlightOversize5.copy(
                            color = DsColor.foundationLightest,
                            platformStyle = PlatformTextStyle(includeFontPadding = false),
                            lineHeightStyle = LineHeightStyle(
                                alignment = LineHeightStyle.Alignment.Center,
                                trim = LineHeightStyle.Trim.Both
                            )
                        )
                    )
                }

                Spacer(modifier = Modifier.height(DsSize.DP_8))

                Column {
                    // The previews pass progressPct as a fraction, such as .6f and 1f.
                    DsAnimatedProgressBar(
                        progressPercentage = data.progressPct,
                        // default color for tracker
                        color = DsColor.rkAccent,
                        trackColor = DsColor.foundationLighter,
                        height = DsSize.DP_4
                    )

                    // A null subtitle becomes "" and is made invisible with alpha 0, but the Text
                    // still takes one line plus its top padding. So cards with and without a
                    // subtitle keep the same height in the list.
                    Text(
                        text = data.progressSubtitle.asString(),
                        style = DsTypography.smallBody.copy(
                            color = DsColor.foundationLightest
                        ),
                        modifier = Modifier
                            .padding(top = DsSize.DP_8)
                            .alpha(if (data.progressSubtitle == null) 0f else 1f)
                    )
                }
            }
        }
    }
}

@Suppress("UnusedPrivateMember")
@Composable
fun ChallengeHabitPane(
    uiState: HabitPaneUiState.Challenge
) {

    // The previews reach the empty branch with an empty card list. Here paneData.emptyStateOnClick
    // takes the place of the per-card handlers.
    if (uiState.paneData.isEmptyState) {
        EmptyState(data = uiState.paneData)
    } else {
        // The list takes 90% of the available width and gets bottom padding. keyProvider gives
        // each item its challenge id, so CardList can keep track of items by id instead of by
        // position.
        CardList(
            data = uiState.paneData.challengeDataList,
            modifier = Modifier
                .fillMaxWidth(0.9f)
                .padding(bottom = DsSize.DP_28),
            keyProvider = { it.id },
        ) { item, itemModifier ->
            ChallengeCard(itemModifier, item)
        }
    }

}

/**
 * Shared by all three previews. Its text "5" is sample content and is not tied to the number of
 * preview cards.
 */
private val mockHabitBtn = HabitButtonUiState(
    icon = R.drawable.ic_habit_challenges,
    contentDescription = R.string.challengesCategory_title,
    name = HabitCircularButtonName.CHALLENGES,
    text = "5",
    onClick = {},
)

/**
 * Two cards: a long title that tests auto-size and the four-line ellipsis, with a resource
 * subtitle formatted from args 2 and 5; and a short title with a null subtitle, which tests the
 * hidden placeholder.
 */
@DsPreviewMobile
@Composable
private fun ChallengeHabitPanePreview() {
    ChallengeHabitPane(
        uiState = HabitPaneUiState.Challenge(
            isLoading = false,
            panelButton = mockHabitBtn,
            paneData = ChallengeHabitPaneData(
                listOf(
                    ChallengeHabitPaneCardData(
                        id = "consistency_challenge",
                        title = "January Consistency Challenge Name Is Long Long Long Long",
                        bannerUrl = null,
                        progress = "100%",
                        progressSubtitle = ChallengeUiProgressResolver.ChallengeProgressUiText.ResourceString(
                            resId = R.string.challenge_progress_activity_count,
                            args = listOf(2, 5)
                        ),
                        progressPct = 1f,
                    ),
                    ChallengeHabitPaneCardData(
                        id = "50k_challenge",
                        title = "50K July Challenge",
                        bannerUrl = null,
                        progress = "60%",
                        progressSubtitle = null,
                        progressPct = .6f,
                    ),
                )
            )
        )
    )
}

/**
 * Shows the same two cards in reverse order, so the card with the null subtitle comes first.
 */
@DsPreviewMobile
@Composable
private fun ChallengeHabitPaneSingleChallengeNoProgressTxtStatePreview() {
    ChallengeHabitPane(
        uiState = HabitPaneUiState.Challenge(
            isLoading = false,
            panelButton = mockHabitBtn,
            paneData = ChallengeHabitPaneData(
                listOf(
                    ChallengeHabitPaneCardData(
                        id = "50k_challenge",
                        title = "50K July Challenge",
                        bannerUrl = null,
                        progress = "60%",
                        progressSubtitle = null,
                        progressPct = .6f,
                    ),
                    ChallengeHabitPaneCardData(
                        id = "consistency_challenge",
                        title = "January Consistency Challenge Name Is Long Long Long Long",
                        bannerUrl = null,
                        progress = "100%",
                        progressSubtitle = ChallengeUiProgressResolver.ChallengeProgressUiText.ResourceString(
                            resId = R.string.challenge_progress_activity_count,
                            args = listOf(2, 5)
                        ),
                        progressPct = 1f,
                    ),
                )
            )
        )
    )
}

/**
 * An empty card list, used to show the empty-state card.
 */
@DsPreviewMobile
@Composable
private fun ChallengeHabitPaneEmptyStatePreview() {
    ChallengeHabitPane(
        uiState = HabitPaneUiState.Challenge(
            isLoading = false,
            panelButton = mockHabitBtn,
            paneData = ChallengeHabitPaneData(listOf())
        )
    )
}

@Composable
private fun EmptyChallengeCard(modifier: Modifier, data: ChallengeHabitPaneData) {
    // Fixed at DP_188 by DP_112, with the same shape, color and elevation as ChallengeCard, but
    // with empty content. Clicks go to emptyStateOnClick.
    Card(
        modifier = modifier
            .width(DsSize.DP_188)
            .height(DsSize.DP_112)
            .clickable(onClick = data.emptyStateOnClick),
        shape = paneRoundedCornerShape,
        colors = CardDefaults.cardColors(
            containerColor = DsColor.asicsAccent
        ),
        elevation = CardDefaults.elevatedCardElevation(),
    ) {}
}

@Composable
private fun EmptyState(data: ChallengeHabitPaneData) {
    // The DP_16 bottom padding is applied before the card's own width and height. It adds space
    // outside the card without shrinking the 188 by 112 area.
    EmptyChallengeCard(
        Modifier.padding(bottom = DsSize.DP_16),
        data
    )
}

@Composable
private fun ChallengeUiProgressResolver.ChallengeProgressUiText?.asString(): String {
    return when (this) {
        is ChallengeUiProgressResolver.ChallengeProgressUiText.StringValue -> value
        is ChallengeUiProgressResolver.ChallengeProgressUiText.ResourceString -> stringResource(
            id = resId,
            formatArgs = args.toTypedArray(),
        )

        is ChallengeUiProgressResolver.ChallengeProgressUiText.QuantityString -> LocalResources.current.getQuantityString(
            resId,
            quantity,
            *args.toTypedArray(),
        )

        null -> ""
    }
}
