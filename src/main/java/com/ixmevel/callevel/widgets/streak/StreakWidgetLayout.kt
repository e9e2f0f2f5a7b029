/*
 * Draws the weekly streak home-screen widget with Glance. It picks the background, logo tint, text
 * colours, flame badge, activity icons and bottom message from the isActive flag and a
 * StreakWidgetMetadata value. StreakWidgetLayout works out the background drawable, the bottom
 * text and two flags first, then lays out a fixed-size column. Tapping anywhere on that column
 * starts streakActivityIntent. StreakLength formats the streak count through a string resource,
 * splits the result on a newline and passes both parts to TitleRow or TitleColumn, which differ in
 * orientation and in which part gets the large style.
 */
package com.ixmevel.callevel.widgets.streak

import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.glance.Image
import androidx.glance.ColorFilter
import androidx.glance.GlanceModifier
import androidx.glance.ImageProvider
import androidx.glance.LocalContext
import androidx.glance.action.clickable
import androidx.glance.appwidget.action.actionStartActivity
import androidx.glance.background
import androidx.glance.color.ColorProvider
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.ContentScale
import androidx.glance.layout.Row
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.padding
import androidx.glance.layout.size
import androidx.glance.layout.width
import androidx.glance.text.Text
import androidx.glance.text.TextAlign
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography
import com.ixmevel.callevel.widgets.R
import com.ixmevel.callevel.widgets.themes.toGlanceStyleInversePrimaryText
import com.ixmevel.callevel.widgets.themes.toGlanceStylePrimaryText

/**
 * When isActive is false, the widget always gets the default background, the motivational message
 * and non-inverse colours, whatever the metadata says. The activity row and the streak count still
 * follow completedThisWeek and currentStreak.
 */
@Composable
fun StreakWidgetLayout(
    isActive: Boolean,
    streakMetadata: StreakWidgetMetadata
) {

    // Retrieve strings
    val context = LocalContext.current

    // Branch order matters: completedThisWeek is tested before urgency, so a completed week keeps
    // the completed background even on its last day. For example, currentStreak 5 with daysTillEoW
    // 1 gives really_about_to_lose, with 3 gives about_to_lose, and with 4 gives default. A
    // currentStreak of 0 always falls through to default.
    val backgroundImage = when {
        !isActive -> R.drawable.streak_widget_default_bg
        streakMetadata.completedThisWeek -> R.drawable.streak_widget_completed_bg
        streakMetadata.daysTillEoW <= 1 && streakMetadata.currentStreak != 0 -> R.drawable.streak_widget_really_about_to_lose_bg
        streakMetadata.daysTillEoW <= 3 && streakMetadata.currentStreak != 0 -> R.drawable.streak_widget_about_to_lose_bg
        else -> R.drawable.streak_widget_default_bg
    }

    // Here currentStreak == 0 is tested before completedThisWeek, so a zero streak shows the
    // motivational text even when completed. A daysTillEoW of 0 or below gives streak_ends_today.
    // Otherwise daysTillEoW is both the plural quantity and the format argument, so 2 selects and
    // fills the "2 days" form.
    val bottomMessage = when {
        !isActive -> context.resources.getString(R.string.fitnessAlert_goalMotivate)
        streakMetadata.currentStreak == 0 -> context.resources.getString(R.string.fitnessAlert_goalMotivate)
        streakMetadata.completedThisWeek -> context.resources.getString(R.string.streak_complete)
        streakMetadata.daysTillEoW < 1 -> context.resources.getString(R.string.streak_ends_today)
        else -> context.resources.getQuantityString(
            R.plurals.streak_days_left_abbr,
            streakMetadata.daysTillEoW,
            streakMetadata.daysTillEoW
        )
    }

    // Inverse colors are used once the streak is completed or at its last warning stage
    val completedOrAtWarningStage = when {
        // This repeats the conditions behind the completed and really_about_to_lose backgrounds,
        // so the text and logo colours switch to inverse exactly with those two backgrounds. For
        // example, streak 5 with 1 day left gives true, while 2 days left gives false.
        isActive -> streakMetadata.completedThisWeek || (streakMetadata.daysTillEoW <= 1 &&
                streakMetadata.currentStreak != 0)
        else -> false
    }

    // The flame shows an exclamation mark when the streak is active but there are 0 days left
    val atActiveZeroStreak = !streakMetadata.completedThisWeek && streakMetadata.daysTillEoW == 0 && isActive

    // The background uses ContentScale.Fit inside a fixed DsSize.DP_158 box. The clickable
    // modifier on this outer column makes the whole widget launch streakActivityIntent.
    Column(
        modifier = GlanceModifier
            .size(DsSize.DP_158)
            .background(
                imageProvider = ImageProvider(backgroundImage),
                contentScale = ContentScale.Fit
            )
            .padding(bottom = DsSize.DP_4)
            .clickable(
                actionStartActivity(
                    streakMetadata.streakActivityIntent
                )
            ),
    ) {
        //Top Bar
        Row(
            modifier = GlanceModifier.padding(start = DsSize.DP_12, top = DsSize.DP_12, end = DsSize.DP_12)
        ) {
            //FlameIcon
            Box(modifier = GlanceModifier.size(DsSize.DP_64), contentAlignment = Alignment.TopEnd) {
                // The flame drawable never changes with state. The Box's TopEnd alignment places
                // the optional "!" badge over the flame's top-right corner.
                Image(
                    provider = ImageProvider(R.drawable.ic_streak_full_flame),
                    contentDescription = "streak icon",
                    modifier = GlanceModifier.fillMaxSize().padding(DsSize.DP_2)
                )

                // atActiveZeroStreak does not check currentStreak, so an active widget with a zero
                // streak and 0 days left also shows this badge.
                if (atActiveZeroStreak) {
                    Text(
                        text = "!",
                        style = DsTypography.h3Title.toGlanceStyleInversePrimaryText().copy(textAlign = TextAlign.Center),
                        modifier = GlanceModifier.size(DsSize.DP_24).background(ImageProvider(R.drawable.exclamation_bg))
                    )
                }
            }

            // The logo is tinted foundationLightest on the inverse backgrounds and asicsAccent
            // otherwise, so it stays readable against either background.
            Column(modifier = GlanceModifier.padding(start = DsSize.DP_12)) {
                //CalleVel Logo
                Image(
                    provider = ImageProvider(R.drawable.ic_rklogo_full_color),
                    contentDescription = "callevel icon",
                    modifier = GlanceModifier.width(DsSize.DP_56).padding(top = (-6).dp),
                    colorFilter = if (completedOrAtWarningStage) ColorFilter.tint(
                        ColorProvider(DsColor.foundationLightest, DsColor.foundationLightest)
                    ) else ColorFilter.tint(ColorProvider(DsColor.asicsAccent, DsColor.asicsAccent))
                )

                // A zero streak shows only the logo here, with no count below it.
                if (streakMetadata.currentStreak != 0) StreakLength(streakMetadata, completedOrAtWarningStage)
            }
        }

        // Show the activity icons when the streak has been completed
        if (streakMetadata.completedThisWeek) {
            // The row has four fixed slots in order: bike, run, one other type, walk. A missing
            // activity is replaced by a Spacer of the same size, so the icons that are shown keep
            // their positions and their bottom offsets.
            Row(
                modifier = GlanceModifier.fillMaxWidth(),
                verticalAlignment = Alignment.Bottom
            ) {
                if (streakMetadata.activitiesCompletedThisWeek.contains(ActivityType.BIKE)) {
                    Image(
                        provider = ImageProvider(R.drawable.ic_activity_cycling),
                        contentDescription = "cycle icon",
                        modifier = GlanceModifier.padding(start = DsSize.DP_12).size(DsSize.DP_36),
                        colorFilter = ColorFilter.tint(
                            ColorProvider(DsColor.foundationLightest, DsColor.foundationLightest)
                        )
                    )
                } else {
                    // The start padding matches the bike icon so the run slot does not shift left.
                    Spacer(modifier = GlanceModifier.padding(start = DsSize.DP_12).size(DsSize.DP_36))
                }

                if (streakMetadata.activitiesCompletedThisWeek.contains(ActivityType.RUN)) {
                    Image(
                        provider = ImageProvider(R.drawable.ic_activity_running),
                        contentDescription = "runner icon",
                        modifier = GlanceModifier.padding(start = DsSize.DP_12, bottom = DsSize.DP_12).size(DsSize.DP_36),
                        colorFilter = ColorFilter.tint(
                            ColorProvider(DsColor.foundationLightest, DsColor.foundationLightest)
                        )
                    )
                } else {
                    Spacer(modifier = GlanceModifier.padding(start = DsSize.DP_12, bottom = DsSize.DP_12).size(DsSize.DP_36))
                }

                // These three types have dedicated slots. Any other type can only appear through
                // the single "other" slot.
                val coreActivityMetTypes = setOf(ActivityType.WALK, ActivityType.BIKE, ActivityType.RUN)

                // firstOrNull keeps at most one non-core type. With several, which one is picked
                // depends on the set's iteration order. A set of exactly {RUN, BIKE} gives null
                // and a spacer.
                val otherMetTypes = streakMetadata.activitiesCompletedThisWeek.firstOrNull { !coreActivityMetTypes.contains(it) }
                if (otherMetTypes != null) {
                    // The icon comes from the activity type's own iconResId rather than a fixed
                    // drawable.
                    Image(
                        provider = ImageProvider(otherMetTypes.iconResId),
                        contentDescription = "other icon",
                        modifier = GlanceModifier.padding(bottom = DsSize.DP_20).size(DsSize.DP_44),
                        colorFilter = ColorFilter.tint(
                            ColorProvider(DsColor.foundationLightest, DsColor.foundationLightest)
                        )
                    )
                } else {
                    Spacer(modifier = GlanceModifier.padding(bottom = DsSize.DP_20).size(DsSize.DP_44))
                }

                if (streakMetadata.activitiesCompletedThisWeek.contains(ActivityType.WALK)) {
                    Image(
                        provider = ImageProvider(R.drawable.ic_activity_walking),
                        contentDescription = "walking icon",
                        modifier = GlanceModifier.padding(start = DsSize.DP_1, end = DsSize.DP_12, bottom = DsSize.DP_24).size(DsSize.DP_48),
                        colorFilter = ColorFilter.tint(
                            ColorProvider(DsColor.foundationLightest, DsColor.foundationLightest)
                        )
                    )
                } else {
                    Spacer(modifier = GlanceModifier.padding(start = DsSize.DP_1, bottom = DsSize.DP_24).size(DsSize.DP_48))
                }
            }
        }

        // A fillMaxSize Box aligned BottomCenter pins the message to the bottom edge whether or
        // not the activity row was drawn.
        Box(modifier = GlanceModifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
            Text(
                text = bottomMessage,
                style = if (completedOrAtWarningStage) {
                    DsTypography.body.toGlanceStyleInversePrimaryText().copy(textAlign = TextAlign.Center)
                } else {
                    DsTypography.body.toGlanceStylePrimaryText().copy(textAlign = TextAlign.Center)
                },
                modifier = GlanceModifier
                    .fillMaxWidth().padding(start = DsSize.DP_8, end = DsSize.DP_8, bottom = DsSize.DP_4)
            )
        }
    }
}

/**
 * Requires the formatted streak_week_title_abbr string to contain a newline. With none,
 * streakTextSplit[1] throws IndexOutOfBoundsException. Only the first two parts are used.
 */
@Composable
private fun StreakLength(
    streakMetadata: StreakWidgetMetadata,
    completedOrAtWarningStage: Boolean
) {
    val streakText = LocalContext.current.resources.getString(
        R.string.streak_week_title_abbr,
        streakMetadata.currentStreak
    )
    val streakTextSplit = streakText.split("\n")
    val weekText = streakTextSplit.first()
    val streakNumber = streakTextSplit[1]
    // If the first part parses as an integer, it is the count, and it goes in a row with the count
    // large. Otherwise it is a label, and it goes above the large second part in a column. For
    // example, "5\nwk" goes to TitleRow("5", "wk") and "Week\n5" goes to TitleColumn("Week", "5").
    if (weekText.toIntOrNull() != null) {
        TitleRow(weekText, streakNumber, completedOrAtWarningStage)
    } else {
        TitleColumn(weekText, streakNumber, completedOrAtWarningStage)
    }
}

/**
 * Stacks the first part in smallBody above the second in oversize5. The negative top paddings pull
 * the lines closer together.
 */
@Composable
private fun TitleColumn(weekText: String, streakNumber: String, completedOrAtWarningStage: Boolean) {
    val bodyStyle = DsTypography.smallBody

    val textStyle = DsTypography.oversize5
    Column {
        // Render Week/abbreviation number
        Text(
            text = weekText,
            style = if (completedOrAtWarningStage) bodyStyle.toGlanceStyleInversePrimaryText() else bodyStyle.toGlanceStylePrimaryText(),
            modifier = GlanceModifier.padding(start = DsSize.DP_2, top = (-4).dp)
        )
        // Render streak number
        Text(
            text = streakNumber,
            style = if (completedOrAtWarningStage) textStyle.toGlanceStyleInversePrimaryText() else textStyle.toGlanceStylePrimaryText(),
            modifier = GlanceModifier.padding(start = DsSize.DP_2, top = (-8).dp)
        )
    }
}

/**
 * Places the first part, expected to be the number, in the large style, followed by the second
 * part in smallBody on the same line.
 */
@Composable
private fun TitleRow(weekText: String, streakNumber: String, completedOrAtWarningStage: Boolean) {
    val bodyStyle = DsTypography.smallBody

    // The number's style shrinks as it gets longer so it fits beside the logo. "5" or "12" uses
    // oversize5, "123" uses h1Title, and four or more characters use h2Title.
    val textStyle = when {
        weekText.length <= 2 -> DsTypography.oversize5
        weekText.length == 3 -> DsTypography.h1Title
        else -> DsTypography.h2Title
    }
    Row {
        // Render Week/number
        Text(
            text = weekText,
            style = if (completedOrAtWarningStage) textStyle.toGlanceStyleInversePrimaryText() else textStyle.toGlanceStylePrimaryText(),
            modifier = GlanceModifier.padding(start = DsSize.DP_2, top = (-4).dp)
        )
        // Render streak number
        Text(
            text = streakNumber,
            style = if (completedOrAtWarningStage) bodyStyle.toGlanceStyleInversePrimaryText() else bodyStyle.toGlanceStylePrimaryText(),
            modifier = GlanceModifier.padding(start = DsSize.DP_2, top = (-8).dp)
        )
    }
}

/**
 * A zero streak with 4 days left shows the default background, the motivational message, no streak
 * count and no badge.
 */
@Preview
@Composable
private fun PreviewStreakWidgetLayout_no_streak() {
    StreakWidgetLayout(
        isActive = true,
        streakMetadata = StreakWidgetMetadata(
            currentStreak = 0,
            completedThisWeek = false,
            activitiesCompletedThisWeek = setOf(ActivityType.RUN, ActivityType.BIKE),
            daysTillEoW = 4,
            streakActivityIntent = Intent()
        ),
    )
}

/**
 * Streak 5 with 2 days left shows the about_to_lose background and the two-day plural message in
 * non-inverse colours.
 */
@Preview
@Composable
private fun PreviewStreakWidgetLayout_warning() {
    StreakWidgetLayout(
        isActive = true,
        streakMetadata = StreakWidgetMetadata(
            currentStreak = 5,
            completedThisWeek = false,
            activitiesCompletedThisWeek = setOf(ActivityType.RUN, ActivityType.BIKE),
            daysTillEoW = 2,
            streakActivityIntent = Intent()
        ),
    )
}

/**
 * Streak 5 with 0 days left shows the really_about_to_lose background, the streak_ends_today
 * message, inverse colours and the "!" badge.
 */
@Preview
@Composable
private fun PreviewStreakWidgetLayout_second_warning() {
    StreakWidgetLayout(
        isActive = true,
        streakMetadata = StreakWidgetMetadata(
            currentStreak = 5,
            completedThisWeek = false,
            activitiesCompletedThisWeek = setOf(ActivityType.RUN, ActivityType.BIKE),
            daysTillEoW = 0,
            streakActivityIntent = Intent()
        ),
    )
}

/**
 * A completed week shows the completed background and the streak_complete message. The bike and
 * run icons are drawn, with spacers in the other and walk slots.
 */
@Preview
@Composable
private fun PreviewStreakWidgetLayout_complete() {
    StreakWidgetLayout(
        isActive = true,
        streakMetadata = StreakWidgetMetadata(
            currentStreak = 5,
            completedThisWeek = true,
            activitiesCompletedThisWeek = setOf(ActivityType.RUN, ActivityType.BIKE),
            daysTillEoW = 2,
            streakActivityIntent = Intent()
        ),
    )
}

/**
 * Streak 5 with 4 days left shows the default background with the four-day plural message.
 */
@Preview
@Composable
private fun PreviewStreakWidgetLayout_default() {
    StreakWidgetLayout(
        isActive = true,
        streakMetadata = StreakWidgetMetadata(
            currentStreak = 5,
            completedThisWeek = false,
            activitiesCompletedThisWeek = setOf(ActivityType.RUN, ActivityType.BIKE),
            daysTillEoW = 4,
            streakActivityIntent = Intent()
        ),
    )
}
