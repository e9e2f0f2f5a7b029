/*
 * Renders personal records grouped by activity type, driven entirely by
 * ActivityRecordsSectionState. ActivityRecordsSection draws nothing when the state is hidden.
 * Otherwise it draws a header followed by either a spinner or ActivityRecordsList. The list gives
 * each map entry an ActivityTypeSection with an icon and a title, separated by dividers, and turns
 * each record into an ActivityRecordItem row. For activity types that display speed, AVG_PACE
 * records are rewritten to AVG_SPEED through convertPaceToSpeed before rendering, using the unit
 * setting read from UserSettingsFactory.
 */
package com.ixmevel.callevel.achievements.ui.mainScreen.compose.sections

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.ixmevel.callevel.achievements.R
import com.ixmevel.callevel.achievements.ui.mainScreen.ActivityRecordsSectionState
import com.ixmevel.callevel.core.extensions.toTestId
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.trips.model.PersonalRecordStat
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography
import com.ixmevel.callevel.ui.util.RKDisplayUtils

/**
 * Visibility is checked before loading, so a hidden section never shows its spinner.
 */
@Composable
internal fun ActivityRecordsSection(
    state: ActivityRecordsSectionState,
    modifier: Modifier = Modifier,
) {
    // Returning before any layout means a hidden section takes no space at all, not even the
    // header or its padding.
    if (!state.isVisible) return

    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(color = DsColor.foundationLightest)
            .padding(vertical = DsSize.DP_16)
            .testTag("other_records_recycler_view".toTestId),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Section header
        Text(
            text = stringResource(R.string.achievement_activity_records_section_header),
            style = DsTypography.h2Title.copy(
                color = DsColor.foundationDarkest,
                fontWeight = FontWeight.SemiBold
            ),
            modifier = Modifier.padding(horizontal = DsSize.DP_16, vertical = DsSize.DP_8)
        )

        // The header stays visible while loading; only the body switches between the spinner and
        // the record list.
        if (state.isLoading) {
            LoadingState()
        } else {
            ActivityRecordsList(state.activityRecords)
        }
    }
}

@Composable
private fun ActivityRecordsList(activityRecords: Map<ActivityType, List<PersonalRecordStat>>) {
    // An empty map draws nothing below the header, so a loaded section with no records shows just
    // its title.
    if (activityRecords.isEmpty()) return

    // Context is read once here and handed down to every child that formats text or converts
    // units.
    val context = LocalContext.current

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(DsSize.DP_16),
        horizontalAlignment = Alignment.Start
    ) {
        // Entries render in the map's iteration order; the index only decides where dividers go.
        activityRecords.entries.forEachIndexed { index, (activityType, records) ->
            // Individual activity type section
            Column(
                modifier = Modifier.padding(horizontal = DsSize.DP_16),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                ActivityTypeSection(
                    activityType = activityType,
                    records = records,
                    context = context
                )
            }

            // Add divider between activity types (except for the last one)
            if (index < activityRecords.size - 1) {
                // With three activity types, size - 1 is 2, so dividers follow indexes 0 and 1 and
                // none follows the last section.
                HorizontalDivider(
                    thickness = DsSize.DP_1,
                    color = DsColor.foundationLighter
                )
            }
        }
    }
}

@Composable
private fun ActivityTypeSection(
    activityType: ActivityType,
    records: List<PersonalRecordStat>,
    context: Context
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(DsSize.DP_8),
        horizontalAlignment = Alignment.Start
    ) {
        // Activity type header with icon and title
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // Activity type icon
            Icon(
                painter = painterResource(activityType.iconResId),
                contentDescription = null,
                modifier = Modifier.size(DsSize.DP_24),
                tint = DsColor.foundationDarkest
            )

            Spacer(modifier = Modifier.width(DsSize.DP_12))

            // Activity type title
            Text(
                text = activityType.getActivityUiString(context),
                style = DsTypography.h2Title.copy(
                    color = DsColor.foundationDarkest,
                    fontWeight = FontWeight.Medium
                )
            )
        }

        // Records for this activity type
        records.forEach { record ->
            // Convert pace to speed if needed
            val displayRecord = if (activityType.displaySpeed && record.statType == "AVG_PACE") {
                /**
                 * Reached only when the activity type displays speed and the stat is AVG_PACE;
                 * every other record renders unchanged through the else branch.
                 */
                convertPaceToSpeed(record, context)
            } else {
                record
            }
            // Receives the same record instance in both branches, since the conversion returns the
            // object it modified rather than a new one.
            ActivityRecordItem(displayRecord, context)
        }
    }
}

@Composable
private fun LoadingState() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(DsSize.DP_24),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        CircularProgressIndicator(
            modifier = Modifier.size(DsSize.DP_32),
            color = DsColor.asicsAccent
        )
    }
}

@Composable
private fun ActivityRecordItem(
    record: PersonalRecordStat,
    context: Context
) {
    // The 36dp start inset equals the header row's 24dp icon plus its 12dp spacer, so record text
    // lines up under the activity title.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = DsSize.DP_36,
                top = DsSize.DP_4,
                end = DsSize.DP_8,
                bottom = DsSize.DP_4
            ),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        // Record info (stat description and date)
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(DsSize.DP_2),
            horizontalAlignment = Alignment.Start
        ) {
            // A null description, date or value falls back to an empty string, so the row keeps
            // its layout instead of dropping the text.
            Text(
                text = record.getLocalizedStatDescription(context) ?: "",
                style = DsTypography.body.copy(
                    color = DsColor.foundationDarkest,
                    fontWeight = FontWeight.Medium
                )
            )

            Text(
                text = record.getFormattedRecordDate(context) ?: "",
                style = DsTypography.smallBody.copy(
                    color = DsColor.foundationDarkMedium
                )
            )
        }

        // Stat value
        Text(
            text = record.getFormattedStatValue(context) ?: "",
            style = DsTypography.body.copy(
                color = DsColor.foundationDarkest,
                fontWeight = FontWeight.Medium,
            ),
            textAlign = TextAlign.End,
            modifier = Modifier.testTag("pr_stat_value".toTestId)
        )
    }
}

// Helper function to convert pace to speed
private fun convertPaceToSpeed(record: PersonalRecordStat, context: Context): PersonalRecordStat {
    // The pace is read before the record is overwritten below, so the conversion works on the
    // original value.
    val paceValue = record.statValue
    // The boolean stored under the "units" key is passed on as isMetric, so the unit choice comes
    // from user settings, not from the record.
    val isMetric = UserSettingsFactory.getInstance(context)
        .getBoolean("units")
    val speedValue = RKDisplayUtils.convertPaceToSpeed(paceValue, isMetric)

    // Update the record in place with the converted values
    return record.apply {
        // Because statType becomes AVG_SPEED on the caller's object, a later pass over the same
        // record no longer matches the AVG_PACE check in ActivityTypeSection and is not converted
        // a second time.
        statType = "AVG_SPEED"
        statValue = speedValue
    }
}

@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
@Composable
private fun ActivityRecordsSectionPreview() {
    // The preview sets visibility on and loading off, so it renders the header and the list built
    // from fakeActivityRecords.
    ActivityRecordsSection(
        state = ActivityRecordsSectionState(
            isVisible = true,
            isLoading = false,
            activityRecords = fakeActivityRecords
        )
    )
}
