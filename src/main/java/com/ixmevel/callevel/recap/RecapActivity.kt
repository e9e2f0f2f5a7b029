/*
 * Shows a weekly fitness recap screen built with Compose and fed by an Rx stream from
 * RecapViewModel. onCreate works out the start of the current week, asks the view model for the
 * week range, and subscribes to the recap data. Results are written into Compose state, so each
 * emission recomposes the screen. WeeklyRecapUI shows a header, the date range and a spinner until
 * recapData is set. RecapView then renders the streak row, the metric grid, heart-rate zones,
 * challenge progress and achievements. Upsell taps record their source in upsellSource before the
 * paywall opens, and onActivityResult reads that source when a matching RESULT_OK comes back.
 */
package com.ixmevel.callevel.recap

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.annotation.DrawableRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import com.ixmevel.callevel.CalleVelActivity
import com.ixmevel.callevel.billing.paywall.PaywallLauncher
import com.ixmevel.callevel.challenges.ChallengesModule
import com.ixmevel.callevel.core.extensions.formatForLocale
import com.ixmevel.callevel.core.util.TextSource
import com.ixmevel.callevel.database.managers.TripManager
import com.ixmevel.callevel.logging.analytics.PurchaseChannel
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.preference.PreferencesModule
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.preference.locale.LocaleFactory
import com.ixmevel.callevel.preference.utils.StartEndDateUtilImpl
import com.ixmevel.callevel.recap.ui.RecapGoUpsellCell
import com.ixmevel.callevel.streaks.repository.StreaksFactory
import com.ixmevel.callevel.training.TrainingModule
import com.ixmevel.callevel.trips.TripsModule
import com.ixmevel.callevel.trips.data.StatsFormatterFactory
import com.ixmevel.callevel.trips.data.statsBuilder.Stats
import com.ixmevel.callevel.trips.heartrate.DataPoint
import com.ixmevel.callevel.trips.heartrate.helper.RecapHeartRateZoneUtils
import com.ixmevel.callevel.trips.recaps.WeeklyStreak
import com.ixmevel.callevel.ui.R
import com.ixmevel.callevel.ui.base.BaseActivity
import com.ixmevel.callevel.ui.compose.cell.ProgressCell
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography
import com.ixmevel.callevel.ui.compose.theme.RKScreen
import com.ixmevel.callevel.ui.util.RKDisplayUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.delay
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Screen state that the UI reads (selectedDate, recapData) is held in mutableStateOf delegates, so
 * writes from the Rx callback in onCreate trigger recomposition without extra wiring.
 */
class RecapActivity : BaseActivity() {

    companion object {
        /**
         * onActivityResult compares against this code, and only a result carrying it together with
         * RESULT_OK leads to any follow-up navigation.
         */
        private const val WEEKLY_RECAP_PAYWALL_REQUEST_CODE = 1337

        /**
         * Builds an explicit intent with no extras; the screen takes no input and always derives
         * the week to show itself in onCreate.
         */
        fun newIntent(context: Context): Intent {
            return Intent(context, RecapActivity::class.java)
        }
    }

    /**
     * Records which upsell opened the paywall: after a successful purchase DEFAULT navigates to
     * the training tab, while HR_ZONES leaves the user on this screen.
     */
    enum class RecapUpsellSource {
        DEFAULT, HR_ZONES
    }

    // Builds the view model on first access from the app-wide providers
    private val viewModel: RecapViewModel by ViewModelLazy(
        RecapViewModel::class,
        { viewModelStore },
        {
            // The factory ignores modelClass and always constructs RecapViewModel; the unchecked
            // cast to T holds only because this ViewModelLazy asks for RecapViewModel::class.
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    // Each dependency is obtained from a module or factory using
                    // applicationContext rather than this activity instance.
                    return RecapViewModel(
                        TripsModule.getWeeklyRecapInfoProvider(),
                        TripManager.getInstance(applicationContext),
                        ChallengesModule.challengesProvider(applicationContext),
                        RecapAchievementManagerImpl.newInstance(applicationContext),
                        PreferencesModule.goAccessSettings(applicationContext),
                        EventLoggerFactory.getEventLogger(),
                        StreaksFactory.getProvider(applicationContext)
                    ) as T
                }
            }
        }
    )

    /**
     * Handed to WeeklyRecapUI and from there to RKScreen as the back action; it simply finishes
     * the activity.
     */
    private val onBack: () -> Unit = {
        finish()
    }

    /**
     * Holds the recap-data subscription created in onCreate so that onDestroy can dispose it
     * together with anything else added later.
     */
    private var compositeDisposable = CompositeDisposable()
    /**
     * Starts as the current time but is overwritten in onCreate with the computed week start
     * before any content is set.
     */
    private var selectedDate: Date by mutableStateOf(Date())
    /**
     * Stays null until the recap stream emits; while it is null WeeklyRecapUI shows only the
     * spinner, and every emission replaces the value and recomposes.
     */
    private var recapData: RecapData? by mutableStateOf(null)
    /**
     * Resolved once on first use and reused for every percentage, number and unit string formatted
     * on this screen.
     */
    private val systemLocale: Locale by lazy {
        LocaleFactory.provider(this).systemLocale
    }
    /**
     * Plain field rather than Compose state, because only onActivityResult reads it;
     * launchGoUpsell overwrites it on each paywall launch.
     */
    private var upsellSource: RecapUpsellSource = RecapUpsellSource.DEFAULT

    /**
     * Renders the full recap screen with a back action that does nothing.
     */
    @Composable
    private fun FitnessRecapPreview() {
        WeeklyRecapUI({})
    }

    @Composable
    private fun MetricItem(@DrawableRes iconResId: Int, title: String, value: String, change: String, changeType: ChangeType) {
        Column (modifier = Modifier.padding(DsSize.DP_8)) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Color.Unspecified leaves the drawable's own colours untouched, unlike the change
                // arrow below, which is tinted.
                Icon(
                    painter = painterResource(id = iconResId),
                    contentDescription = null,
                    modifier = Modifier
                        .size(DsSize.DP_32)
                        .padding(end = DsSize.DP_8),
                    tint = Color.Unspecified
                )

                // Title
                Text(
                    text = title,
                    style = DsTypography.body.copy(
                        color = DsColor.foundationDarkMedium
                    ),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }

            // Value
            Text(
                text = value,
                style = DsTypography.h1Title
            )

            Spacer(modifier = Modifier.height(DsSize.DP_4))

            // Change indicator or difference value
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The when has no else branch, so it must cover every ChangeType: UP shows a
                // north-east arrow in the success colour, NOTHING an east arrow in the accent
                // colour, DOWN a south-east arrow in the urgent colour.
                val (changeDrawable, changeColor) = when (changeType) {
                    ChangeType.UP -> Pair(R.drawable.ic_arrow_north_east, DsColor.successBright)
                    ChangeType.NOTHING -> Pair(R.drawable.ic_arrow_east, DsColor.asicsAccent)
                    ChangeType.DOWN -> Pair(R.drawable.ic_arrow_south_east, DsColor.urgentBright)
                }

                Icon(
                    painter = painterResource(id = changeDrawable),
                    contentDescription = null,
                    modifier = Modifier
                        .size(DsSize.DP_24)
                        .padding(end = DsSize.DP_4),
                    tint = changeColor
                )

                Text(
                    text = change,
                    style = DsTypography.smallBody
                )
            }
        }
    }

    @Composable
    private fun RecapMetricsGrid(data: RecapData) {
        val context = LocalContext.current
        // Packs this week's distance, calories, average pace and time into one Stats object,
        // passing 0.0 as the third value, so that a single formatter produces the localized
        // strings used by four of the cells.
        val formattedStats = StatsFormatterFactory.getFormatter(
            null, context
        ).getFormattedStats(
            Stats(
                data.distanceData.distance,
                data.caloriesData.calories.toDouble(),
                0.0,
                data.avgPaceData.avgPace,
                data.timeData.time.toLong()
            )
        )
        Column(modifier = Modifier.fillMaxWidth()) {
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // Both boxes take weight 1f around a fixed 8dp spacer, so each cell gets half of
                // the row width that remains after the spacer.
                Box(modifier = Modifier.weight(1f)) {
                    MetricItem(
                        data.distanceData.iconRes,
                        getString(R.string.distance_weekly_recap),
                        formattedStats.distance.formattedValueAndUnits(context, systemLocale),
                        getString(
                            R.string.value_progress_from_last_week,
                            RKDisplayUtils.formatPercentage(data.distanceData.change, systemLocale)
                        ),
                        data.distanceData.changeType
                    )
                }
                Spacer(modifier = Modifier.width(DsSize.DP_8))
                Box(modifier = Modifier.weight(1f)) {
                    // The pace cell shows formattedStats.primaryDisplay, not a field named after
                    // pace.
                    MetricItem(
                        data.avgPaceData.iconRes,
                        getString(R.string.avg_pace_weekly_recap),
                        formattedStats.primaryDisplay.formattedValueAndUnits(context, systemLocale),
                        getString(
                            R.string.value_progress_from_last_week,
                            RKDisplayUtils.formatPercentage(data.avgPaceData.change, systemLocale)
                        ),
                        data.avgPaceData.changeType
                    )
                }
            }
            Spacer(modifier = Modifier.height(DsSize.DP_16))
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                Box(modifier = Modifier.weight(1f)) {
                    MetricItem(
                        data.activitiesData.iconRes,
                        getString(R.string.activities_weekly_recap),
                        data.activitiesData.activities.toString(),
                        getString(
                            R.string.value_progress_from_last_week,
                            data.activitiesData.change.toString()
                        ),
                        data.activitiesData.changeType
                    )
                }
                Spacer(modifier = Modifier.width(DsSize.DP_8))
                Box(modifier = Modifier.weight(1f)) {
                    MetricItem(
                        data.caloriesData.iconRes,
                        getString(R.string.calories_weekly_recap),
                        formattedStats.calories.formattedValue(systemLocale),
                        getString(
                            R.string.value_progress_from_last_week,
                            RKDisplayUtils.formatPercentage(data.caloriesData.change, systemLocale)
                        ),
                        data.caloriesData.changeType
                    )
                }
            }
            Spacer(modifier = Modifier.height(DsSize.DP_16))
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                Box(modifier = Modifier.weight(1f)) {
                    MetricItem(
                        data.elevationData.iconRes,
                        getString(R.string.elevation_weekly_recap),
                        getElevationStr(data.elevationData.elevation.toDouble()),
                        getString(
                            R.string.value_progress_from_last_week,
                            RKDisplayUtils.formatPercentage(data.elevationData.change, systemLocale)
                        ),
                        data.elevationData.changeType
                    )
                }
                Spacer(modifier = Modifier.width(DsSize.DP_8))
                Box(modifier = Modifier.weight(1f)) {
                    MetricItem(
                        data.timeData.iconRes,
                        getString(R.string.time_weekly_recap),
                        formattedStats.time.formattedValue(systemLocale),
                        getString(
                            R.string.value_progress_from_last_week,
                            RKDisplayUtils.formatPercentage(data.timeData.change, systemLocale)
                        ),
                        data.timeData.changeType
                    )
                }
            }
        }
    }

    @Composable
    private fun AchievementItem(achievement: RecapAchievement, modifier: Modifier) {
        Column(
            modifier = modifier
                .padding(DsSize.DP_8)
                .width(DsSize.DP_100),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Badge icon
            Image(
                painter = painterResource(id = achievement.iconRes),
                contentDescription = achievement.title,
                modifier = Modifier.size(DsSize.DP_68)
            )

            Spacer(modifier = Modifier.height(DsSize.DP_4))

            // Title
            Text(
                text = achievement.title,
                style = DsTypography.smallBody,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center
            )

            // Subtitle (if exists)
            if (!achievement.subtitle.isNullOrEmpty()) {
                Text(
                    text = achievement.subtitle,
                    style = DsTypography.microBody,
                    textAlign = TextAlign.Center,
                    color = Color.Gray
                )
            }
        }
    }

    @Composable
    private fun AchievementGrid(
        achievements: List<RecapAchievement>,
    ) {
        // Splits the achievements into rows of at most three; for example, 7 achievements give
        // rows of sizes 3, 3 and 1.
        val rows = achievements.chunked(3)

        rows.forEach { rowAchievements ->
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.Top
            ) {
                rowAchievements.forEach { achievement ->
                    AchievementItem(
                        achievement = achievement,
                        modifier = Modifier.weight(1f)
                    )
                }

                // Add spacers to maintain grid layout if row has less than 3 items
                repeat(3 - rowAchievements.size) {
                    Spacer(modifier = Modifier.weight(1f))
                }
            }
        }
    }

    @Composable
    private fun RecapPreview() {
        RecapView(
            recapData = mockRecapData1
        )
    }

    @Composable
    private fun RecapView(recapData: RecapData) {
        // Remembered across recompositions of RecapView; only the LaunchedEffect at the end of
        // this function sets it to true, which plays the 750ms expand animation on the upsell
        // cell.
        var showUpsell by remember {
            mutableStateOf(false)
        }
        // TwicePerWeek shows two overlapping flames, OncePerWeek shows one, and Inactive shows the
        // Go upsell only when hasGo is false; any other streak value draws no header.
        when (val streak = recapData.streak) {
            is WeeklyStreak.TwicePerWeek -> {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // The 48x28 box holds two 28dp flames aligned to its start and end, so they
                    // overlap by 28 + 28 - 48 = 8dp.
                    Box(
                        modifier = Modifier.size(DsSize.DP_48, DsSize.DP_28),
                        contentAlignment = Alignment.TopStart
                    ) {
                        Icon(
                            painter = painterResource(com.ixmevel.callevel.pro.R.drawable.blue_flame_completed),
                            contentDescription = "",
                            modifier = Modifier
                                .size(DsSize.DP_28, DsSize.DP_28)
                                .align(Alignment.CenterStart),
                            tint = DsColor.asicsAccent
                        )
                        Icon(
                            painter = painterResource(com.ixmevel.callevel.pro.R.drawable.blue_flame_completed),
                            contentDescription = "",
                            modifier = Modifier
                                .size(DsSize.DP_28, DsSize.DP_28)
                                .align(Alignment.CenterEnd),
                            tint = DsColor.asicsAccent
                        )
                    }
                    // numWeeks picks the plural form of the string and is also substituted into it
                    // through String.format.
                    Text(
                        text = String.format(
                            resources.getQuantityString(
                                R.plurals.weekly_recap_streak_twice_per_week,
                                streak.numWeeks
                            ), streak.numWeeks
                        ),
                        style = DsTypography.body,
                        modifier = Modifier.padding(start = DsSize.DP_4)
                    )
                }
            }
            is WeeklyStreak.OncePerWeek -> {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Icon(
                        painter = painterResource(com.ixmevel.callevel.pro.R.drawable.blue_flame_completed),
                        contentDescription = "",
                        tint = DsColor.asicsAccent
                    )
                    Text(
                        text = String.format(
                            resources.getQuantityString(
                                R.plurals.weekly_recap_streak_once_per_week,
                                streak.numWeeks
                            ), streak.numWeeks
                        ),
                        style = DsTypography.body,
                        modifier = Modifier.padding(start = DsSize.DP_4)
                    )
                }
            }
            is WeeklyStreak.Inactive -> {
                // The upsell and its logging appear only for users without Go; Inactive users who
                // already have Go see no streak header at all.
                if (!streak.hasGo) {
                    // Keyed on Unit, so the view event is logged once when this branch enters
                    // composition, not on every recomposition. Logging happens while the cell is
                    // still hidden by showUpsell.
                    LaunchedEffect(Unit) {
                        viewModel.logWeeklyRecapGoUpsellViewed(recapData.activitiesData.activities)
                    }
                    AnimatedVisibility(
                        visible = showUpsell,
                        enter = expandVertically(animationSpec = tween(750))
                    ) {
                        // A tap logs the activity count and then opens the paywall with the
                        // default source, so a successful purchase navigates to training.
                        RecapGoUpsellCell(onClick = {
                            viewModel.logWeeklyRecapGoUpsellTapped(recapData.activitiesData.activities)
                            launchGoUpsell()
                        })
                    }
                }
            }
            else -> {}
        }

        RecapMetricsGrid(recapData)

        // Requires hrData to be a StateFlow, since collectAsState is called without an initial
        // value; the zone section is composed only while it holds at least one series.
        val hrData: List<List<DataPoint>> by viewModel.hrData.collectAsState()
        if (hrData.isNotEmpty()) {
            // The card's button logs its own event and opens the paywall tagged HR_ZONES, so a
            // successful purchase leaves the user here; the trailing lambda passed to getView is
            // empty.
            RecapHeartRateZoneUtils.getView(this, hrData, {
                viewModel.logHrZoneUpsellCardButtonPressed()
                launchGoUpsell(RecapUpsellSource.HR_ZONES)
            }) { }
        }

        // The heading is shown whenever progress is non-empty, but only Challenge entries produce
        // cells below it; other RecapProgress kinds are skipped.
        if (recapData.progress.isNotEmpty()) {
            Spacer(modifier = Modifier.height(DsSize.DP_32))
            Text(
                text = getString(R.string.challenge_progressLabel),
                style = DsTypography.h2Title
            )

            Spacer(modifier = Modifier.height(DsSize.DP_12))
            recapData.progress.forEach {
                if (it is RecapProgress.Challenge) {
                    // Each challenge is converted into a ProgressCell model using the current
                    // composition's context.
                    ProgressCell(it.toProgressCellDto(LocalContext.current))
                }
            }
        }

        // The achievements heading and grid are omitted entirely when the list is empty.
        if (recapData.achievements.isNotEmpty()) {
            Spacer(modifier = Modifier.height(DsSize.DP_32))
            Text(
                text = getString(R.string.achievements_weekly_recap),
                style = DsTypography.h2Title
            )
            Spacer(
                modifier = Modifier.height(DsSize.DP_12)
            )
            AchievementGrid(achievements = recapData.achievements)
        }
        // Runs once per entry of RecapView into composition: it waits 1000 ms and then reveals the
        // upsell. If RecapView leaves composition first, the coroutine is cancelled and showUpsell
        // is never set.
        LaunchedEffect(Unit) {
            delay(1_000)
            showUpsell = true
        }
    }

    @Composable
    private fun WeeklyRecapUI(onBack: () -> Unit) {
        RKScreen(TextSource.ResourceId(R.string.my_recap), onBack) { scaffoldPadding ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .fillMaxHeight()
                    .verticalScroll(rememberScrollState())
                    .padding(scaffoldPadding),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Box(
                    modifier = Modifier
                        .height(DsSize.DP_200),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Crop scaling fills the fixed 200dp-high header box without distortion,
                    // trimming whatever overflows.
                    Image(
                        painter = painterResource(id = R.drawable.recap_header),
                        contentDescription = "Weekly Recap Image",
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop
                    )
                }
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(DsSize.DP_24),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = getString(R.string.weekly_recap),
                        style = DsTypography.smallBody
                    )
                    // Collects the week range that getWeekRange requested in onCreate, and inserts
                    // its first and second parts into the date_range string.
                    val dateRangePair by viewModel.weekRange.collectAsState()
                    val dateRange = getString(
                        R.string.date_range,
                        dateRangePair.first,
                        dateRangePair.second
                    )
                    Text(
                        text = dateRange,
                        style = DsTypography.h1Title.copy(
                            fontWeight = FontWeight.SemiBold,
                            fontSize = 30.sp
                        ),
                        modifier = Modifier.padding(
                            top = DsSize.DP_8,
                            bottom = DsSize.DP_16
                        )
                    )
                    // Remembered so the spinner stays down once cleared; it is set to false as
                    // soon as recapData is non-null, and RecapView is composed in its place.
                    var showProgress by remember {
                        mutableStateOf(true)
                    }
                    if (showProgress) {
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(top = DsSize.DP_48),
                            contentAlignment = Alignment.Center
                        ) {
                            CircularProgressIndicator(
                                modifier = Modifier.align(Alignment.Center),
                                color = DsColor.asicsAccent
                            )
                        }
                    }
                    recapData?.let {
                        showProgress = false
                        RecapView(it)
                    }
                }
            }
        }
    }

    /**
     * Reads the boolean "units" setting, defaulting to false. The same flag drives both the
     * numeric conversion and the choice of unit: true gives the metres abbreviation, false gives
     * feet.
     */
    private fun getElevationStr(elevation: Double): String {
        // use metric units from user preferences
        val settingsRepository = UserSettingsFactory.getInstance(this)
        val defaultElevationUnit = settingsRepository.getBoolean("units", false)
        val formattedElevation = RKDisplayUtils.convertElevation(elevation, defaultElevationUnit)
        val sUnit = if (defaultElevationUnit) {
            getString(com.ixmevel.callevel.api.R.string.global_metersAbbrev)
        } else {
            getString(com.ixmevel.callevel.api.R.string.global_feetAbbrev)
        }
        // Joins the locale-formatted elevation and the unit abbreviation through the
        // R.string.happy_birthday_value_unit template.
        return getString(
            R.string.happy_birthday_value_unit,
            formattedElevation.formatForLocale(
                systemLocale
            ),
            sUnit
        )
    }

    /**
     * Stores the source before opening the paywall so that onActivityResult can decide what to do
     * afterwards; callers that pass nothing get DEFAULT.
     */
    private fun launchGoUpsell(source: RecapUpsellSource = RecapUpsellSource.DEFAULT) {
        upsellSource = source
        PaywallLauncher.newInstance().launchCorePaywallForResult(
            this,
            PurchaseChannel.WEEKLY_RECAP
        )
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == WEEKLY_RECAP_PAYWALL_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            when (upsellSource) {
                RecapUpsellSource.DEFAULT -> {
                    // After a default upsell purchase, opens CalleVelActivity and passes the
                    // training nav item's internal name as the selected navigation item.
                    val intent = Intent(
                        applicationContext,
                        CalleVelActivity::class.java
                    )
                    intent.putExtra(
                        "callevel.intent.extra.selectedNavItem",
                        TrainingModule.trainingNavItem.internalName
                    )
                    startActivity(intent)
                }
                // After an HR_ZONES purchase the user stays on this screen; nothing here reloads
                // the recap or heart-rate data.
                RecapUpsellSource.HR_ZONES -> {}
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The week start comes from StartEndDateUtilImpl, which is built on the user's settings.
        val startEndDateUtilImpl = StartEndDateUtilImpl(UserSettingsFactory.getInstance(applicationContext))
        val weekStartCalendar = Calendar.getInstance()
        weekStartCalendar.time = startEndDateUtilImpl.thisWeekStart

        // For example, if thisWeekStart falls 2 days after now, moving back 7 days places the
        // shown week's start 5 days before now.
        if (weekStartCalendar.timeInMillis > System.currentTimeMillis()) {
            // Step back a week when the week start lies in the future
            weekStartCalendar.add(Calendar.DATE, -7)
        }
        // Both the week range and the recap request use this same date, so the header and the
        // metrics always describe the same week.
        selectedDate = weekStartCalendar.time
        viewModel.getWeekRange(selectedDate)
        // Observed on the main thread so the Compose state writes happen there. Each success
        // stores the data and logs the screen view with the activity count, challenge count and
        // achievement count. Errors are only logged, and the spinner remains.
        val subscription = viewModel.getRecapData(selectedDate)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    recapData = it
                    viewModel.logWeeklyRecapScreenViewed(
                        it.activitiesData.activities,
                        it.progress.filterIsInstance<RecapProgress.Challenge>().size,
                        it.achievements.size
                    )
                },
                { logE(it) }
            )
        // Keeps the subscription so that onDestroy can dispose it.
        compositeDisposable.add(subscription)

        // Content is set after subscribing; because it reads recapData as state, an emission that
        // arrives before or after this call both end up on screen.
        setContent {
            WeeklyRecapUI(onBack)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing stops any pending recap emission from writing state after the activity is
        // destroyed; a disposed CompositeDisposable also disposes anything added to it afterwards.
        compositeDisposable.dispose()
    }
}
