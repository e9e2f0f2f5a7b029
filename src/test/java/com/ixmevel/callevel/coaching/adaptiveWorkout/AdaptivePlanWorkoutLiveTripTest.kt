package com.ixmevel.callevel.coaching.adaptiveWorkout

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.ContentResolver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.ModuleFactory
import com.ixmevel.callevel.coaching.adaptiveWorkout.activityHistory.ActivityHistoryActivity
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.TrainingPlanAdaptationEnum
import com.ixmevel.callevel.coaching.adaptiveWorkout.weekly.WeeklyTrainingPlanFragment
import com.ixmevel.callevel.coaching.adaptiveWorkout.weekly.WeeklyTrainingWorkoutsActivity
import com.ixmevel.callevel.core.io.LongRunningIOService
import com.ixmevel.callevel.core.location.RKLocationManager
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.services.livetrip.CalleVelService
import com.ixmevel.callevel.services.livetrip.LiveTripServiceBinder
import com.ixmevel.callevel.services.livetrip.LiveTripStatusManager
import com.ixmevel.callevel.services.livetrip.Status
import com.ixmevel.callevel.services.livetrip.TripPropertyHolder
import com.ixmevel.callevel.training.adaptiveWorkout.details.AdaptiveDetailsActivity
import com.ixmevel.callevel.training.io.sync.AdaptivePlanPullSync
import com.ixmevel.callevel.trips.TripsAppStart
import com.ixmevel.callevel.trips.TripsModule
import com.ixmevel.callevel.ui.ActionCell
import com.ixmevel.callevel.util.RKDisplayUtils
import com.ixmevel.callevel.trips.TripsTestApplication
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.trips.training.IntervalApplicationContextHolder
import com.ixmevel.callevel.trips.training.coaching.adaptiveWorkout.onboarding.model.AdaptiveTrainingRaceDistanceAnswer
import com.ixmevel.callevel.web.RKURLCreator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.util.DataSource
import stubserver.StandInServer
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Calendar
import java.util.Collections
import java.util.Locale
import java.util.UUID

/**
 * A plan workout on a live run: the user's adaptive plan (made on the server) is pulled, its run
 * of two 100 m intervals at target paces is selected on its details screen, and the next live run
 * takes it: the first interval's cue plays at the start, the second's only once the run passes
 * 100 m.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TripsTestApplication::class)
class AdaptivePlanWorkoutLiveTripTest {

    /**
     * Every data source handed to a media player, in order. It is a synchronized list because
     * names() reads it while the trip's threads may still add to it.
     */
    private val played: MutableList<DataSource> = Collections.synchronizedList(ArrayList())
    private lateinit var app: Application
    private lateinit var locationManager: LocationManager
    private lateinit var server: StandInServer
    private lateinit var token: String

    @Before
    fun setUp() {
        // Records each cue the app prepares and answers as a 200 ms clip with no preparation
        // delay, so playback completes without real audio.
        ShadowMediaPlayer.setMediaInfoProvider { dataSource ->
            played.add(dataSource)
            ShadowMediaPlayer.MediaInfo(200, 0)
        }
        app = ApplicationProvider.getApplicationContext()
        // Fine-location permission, high-accuracy location mode and an enabled GPS provider let
        // the live trip take the simulated fixes.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        Settings.Secure.putInt(app.contentResolver, Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY)
        locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // The trips start runs first, then the training and guided-workout modules, then the
        // interval context holder, through which intervals read their cue settings.
        TripsAppStart.start(app)
        ModuleFactory.initializeTrainingModule(app)
        ModuleFactory.initializeGuidedWorkoutsModule(app)
        IntervalApplicationContextHolder.onApplicationInitialized(app)
        LiveTripStatusManager.getInstance().setStatus(Status.POST_TRACK)
        RKLocationManager.setLocationPermissionGranted(true)

        server = StandInServer.start(0)
        RKURLCreator.switchServer(server.port)
        // Creates the account without a bearer token and keeps its access token for the authorized
        // createPlan calls.
        token = Regex("\"accessToken\"\\s*:\\s*\"([^\"]+)\"").find(post("createAccount", "email=plan@example.com&password=pw&fullname=Planner", null))!!.groupValues[1]
        val preferences = RKPreferenceManager.getInstance(app)
        preferences.setRKAccessToken(token)
        preferences.activityType = ActivityType.RUN.getName()
        // Metric units, matching the plans' km intervals.
        preferences.setMetricUnits(true)
        // The interval cues alone: no statistic cues on time or distance.
        preferences.setAudioCueEnabled(true)
        // commit() writes synchronously, so these settings are in place before any test reads
        // them.
        preferences.sharedPreferences.edit()
            .putBoolean(app.getString(R.string.audioCueTimeEnabledKey), false)
            .putBoolean(app.getString(R.string.audioCueDistanceEnabledKey), false)
            .putBoolean(app.getString(R.string.audioCueAveragePaceEnabledKey), false)
            .putString(app.getString(R.string.distanceTriggerTypeKey), "0")
            .putString(app.getString(R.string.timeTriggerTypeKey), "0")
            .commit()
    }

    @After
    fun stop() {
        // Switches the URL creator back to 0 and stops this test's server.
        RKURLCreator.switchServer(0)
        server.stop()
    }

    private fun post(op: String, body: String, bearer: String?): String {
        val connection = URL("http://127.0.0.1:${server.port}/service/deviceApi/$op?deviceID=d&deviceApp=a&apiVer=1")
            .openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        if (bearer != null) connection.setRequestProperty("Authorization", "Bearer $bearer")
        connection.outputStream.use { it.write(body.toByteArray()) }
        return connection.inputStream.bufferedReader().readText()
    }

    @Test
    fun aSelectedPlanRunCuesItsSecondIntervalAtTheFirstIntervalsEnd() {
        // The user's plan, made on the coaching side: one run today, 100 m at 5:00/km, then 100 m
        // at 7:30/km.
        val distance = AdaptiveTrainingRaceDistanceAnswer.values()[1]
        // Today's local date as yyyy-MM-dd; the plan starts on it and its one run is scheduled on
        // it.
        val day = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Calendar.getInstance().time)
        // The run's id is random, and the pulled run must keep it.
        val runId = UUID.randomUUID()
        // Registers the plan the server hands out for this race distance: one workout of two 0.1
        // km pace intervals at 300 and 450 seconds per km, plus the description and phase codes it
        // refers to.
        server.addAdaptivePlan(distance.serverName, mapOf(
            "raceDistance" to distance.serverName,
            "startDate" to day,
            "workouts" to listOf(mapOf(
                "id" to runId.toString(), "phaseCode" to "base", "descriptionCode" to "T",
                "intervals" to "0.1,km,pace,300;0.1,km,pace,450", "repetitions" to 1, "scheduledDate" to day
            )),
            "descriptionMap" to listOf(mapOf("code" to "T", "name" to "Tempo run", "description" to "Fast, then easy")),
            "phaseMap" to listOf(mapOf("code" to "base", "name" to "Base", "description" to "Building up"))
        ))
        // Asks the server, as the signed-in user, to make the plan for that distance; the pull
        // below then finds it.
        post("prescribedWorkouts/v3/createPlan", "raceDistance=${distance.serverName}", token)

        // The app pulls it and keeps it (the Training tab starts this pull). The app's IO tasks run
        // in its LongRunningIOService, which they start and bind to.
        val io = Robolectric.buildService(LongRunningIOService::class.java).create().startCommand(0, 1).get()
        // Robolectric binds the IO service by component name to this instance's binder, so the
        // pull runs in it.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, LongRunningIOService::class.java),
            io.onBind(Intent(app, LongRunningIOService::class.java))
        )
        AdaptivePlanPullSync().start(app)
        // The pull stores the plan id in user settings under "_adaptive-plan-id_"; an empty id
        // means it hasn't finished yet.
        waitFor { UserSettingsFactory.getInstance(app).getString("_adaptive-plan-id_", "").isNotEmpty() }
        val planId = UserSettingsFactory.getInstance(app).getString("_adaptive-plan-id_", "")
        // The plan holds one workout, so single() also checks that nothing extra was stored.
        val run = AdaptiveWorkoutDatabaseManager(app).getAdaptivePlan(planId).blockingGet().workouts.single()
        assertEquals(runId, run.workoutUuid)

        // Its details screen: "select workout" makes it the next run's workout and opens the start screen.
        val details = Robolectric.buildActivity(AdaptiveDetailsActivity::class.java, AdaptiveDetailsActivity.createStartIntent(app, run)).setup().get()
        // Selecting the workout posts work to the main looper; idling runs it before the started
        // activity is read.
        details.findViewById<View>(R.id.select_workout).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val started: Intent = shadowOf(details).nextStartedActivity
        assertEquals("com.ixmevel.callevel.CalleVelActivity", started.component?.className)
        // The preference the trip's properties are built from now holds the run's id.
        assertEquals(run.id, RKPreferenceManager.getInstance(app).workoutId)

        // The trip's properties are taken from the preferences just set, workout included.
        val properties = TripPropertyHolder.Builder(RKPreferenceManager.getInstance(app)).build()
        val start = Intent(app, CalleVelService::class.java).putExtra("trip_property_holder", properties)
        val service = Robolectric.buildService(CalleVelService::class.java, start).create().startCommand(0, 1)
        // Binding gives the running trip's state API; the test then waits until the trip reports
        // TRACKING.
        val trip = (service.get().onBind(start) as LiveTripServiceBinder).getActivityStateManagementApi()
        waitFor { trip.status == Status.TRACKING }
        assertEquals(Status.TRACKING, trip.status)

        // Due north, 40 m every 10 s (5:00/km, the first interval's pace): 80 m after the third fix.
        for (i in 0 until 3) feed(i * 40.0, if (i == 0) 0 else 10)
        // Waits for the first cue, then settles once more, so a second cue, had one been due,
        // would have played too.
        waitFor { names().contains("alert") }
        settle()
        // Exactly one "alert" file before 100 m: the first interval's cue at the start.
        assertEquals("cues before 100 m: ${names()}", 1, names().count { it == "alert" })

        // 120 m is 20 m past the first interval's end, so the second interval's cue is due.
        feed(120.0, 10)
        waitFor { names().count { it == "alert" } == 2 }
        assertEquals("cues played: ${names()}", 2, names().count { it == "alert" })
        service.destroy()
    }

    @Test
    fun backingOutOfALoggedRunsSummaryClosesItsDetailsScreen() {
        // values()[1] is the same race distance in every test; the server stores the plan under
        // its serverName.
        val distance = AdaptiveTrainingRaceDistanceAnswer.values()[1]
        val day = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Calendar.getInstance().time)
        server.addAdaptivePlan(distance.serverName, mapOf(
            "raceDistance" to distance.serverName, "startDate" to day,
            "workouts" to listOf(mapOf(
                "id" to UUID.randomUUID().toString(), "phaseCode" to "base", "descriptionCode" to "T",
                "intervals" to "1,km,pace,300", "repetitions" to 1, "scheduledDate" to day
            )),
            "descriptionMap" to listOf(mapOf("code" to "T", "name" to "Tempo run", "description" to "Fast")),
            "phaseMap" to listOf(mapOf("code" to "base", "name" to "Base", "description" to "Building up"))
        ))
        post("prescribedWorkouts/v3/createPlan", "raceDistance=${distance.serverName}", token)
        val io = Robolectric.buildService(LongRunningIOService::class.java).create().startCommand(0, 1).get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, LongRunningIOService::class.java),
            io.onBind(Intent(app, LongRunningIOService::class.java))
        )
        AdaptivePlanPullSync().start(app)
        waitFor { UserSettingsFactory.getInstance(app).getString("_adaptive-plan-id_", "").isNotEmpty() }
        val planId = UserSettingsFactory.getInstance(app).getString("_adaptive-plan-id_", "")
        val run = AdaptiveWorkoutDatabaseManager(app).getAdaptivePlan(planId).blockingGet().workouts.single()

        // "Mark as complete", "log an activity": the manual entry returns, the run's summary opens,
        // and the user leaves it with back, which returns no intent.
        val details = Robolectric.buildActivity(AdaptiveDetailsActivity::class.java, AdaptiveDetailsActivity.createStartIntent(app, run)).setup().get()
        // Opens the completion choice dialog; its positive button with the default choice starts
        // the manual entry for a result.
        details.markCompletedClicked()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Returns from the manual entry with RESULT_OK and an empty intent, as a saved entry
        // would.
        shadowOf(details).receiveResult(shadowOf(details).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent())
        // The summary is started asynchronously, so the test waits until a second result activity
        // appears.
        waitFor { shadowOf(details).peekNextStartedActivityForResult() != null }
        // Back from the summary: RESULT_CANCELED with no data.
        shadowOf(details).receiveResult(shadowOf(details).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)

        assertTrue(details.isFinishing)
        // The details screen passes RESULT_OK on to whoever opened it.
        assertEquals(Activity.RESULT_OK, shadowOf(details).resultCode)
    }

    @Test
    fun aPastRunSavedLaterIsListedOnRefresh() {
        val distance = AdaptiveTrainingRaceDistanceAnswer.values()[1]
        val day = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Calendar.getInstance().time)
        server.addAdaptivePlan(distance.serverName, mapOf(
            "raceDistance" to distance.serverName, "startDate" to day,
            "workouts" to listOf(mapOf(
                "id" to UUID.randomUUID().toString(), "phaseCode" to "base", "descriptionCode" to "T",
                "intervals" to "1,km,pace,300", "repetitions" to 1, "scheduledDate" to day
            )),
            "descriptionMap" to listOf(mapOf("code" to "T", "name" to "Tempo run", "description" to "Fast")),
            "phaseMap" to listOf(mapOf("code" to "base", "name" to "Base", "description" to "Building up"))
        ))
        post("prescribedWorkouts/v3/createPlan", "raceDistance=${distance.serverName}", token)
        val io = Robolectric.buildService(LongRunningIOService::class.java).create().startCommand(0, 1).get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, LongRunningIOService::class.java),
            io.onBind(Intent(app, LongRunningIOService::class.java))
        )
        AdaptivePlanPullSync().start(app)
        waitFor { UserSettingsFactory.getInstance(app).getString("_adaptive-plan-id_", "").isNotEmpty() }
        val planId = UserSettingsFactory.getInstance(app).getString("_adaptive-plan-id_", "")
        val run = AdaptiveWorkoutDatabaseManager(app).getAdaptivePlan(planId).blockingGet().workouts.single()
        // Saves a finished 5 km run with the given elapsed time through the trips persister, as a
        // past activity.
        fun saveRun(seconds: Double) {
            val trip = TripsModule.getTripsPersister().createNewHistoricalTrip(ActivityType.RUN, null, null, null)
            trip.distance = 5000.0
            trip.setElapsedTimeInSeconds(seconds)
            TripsModule.getTripsPersister().saveTrip(trip)
        }
        // The 1800 s run is the one listed first before the refresh.
        saveRun(1800.0)

        // "Mark as complete", "select a past activity": the list shows the run; after a newer run
        // is saved, pulling to refresh puts it on the first row.
        val details = Robolectric.buildActivity(AdaptiveDetailsActivity::class.java, AdaptiveDetailsActivity.createStartIntent(app, run)).setup().get()
        details.markCompletedClicked()
        val choice = ShadowDialog.getLatestDialog() as AlertDialog
        // Checks the dialog's second choice before confirming it.
        choice.listView.setItemChecked(1, true)
        choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The history screen is built from the intent that details asked to start, since
        // Robolectric only records that intent.
        val history = Robolectric.buildActivity(ActivityHistoryActivity::class.java, shadowOf(details).nextStartedActivityForResult.intent).setup().get()
        val list = history.findViewById<RecyclerView>(R.id.trip_recycler_view)
        // Null until the list has laid out its first row; the subtitle holds the row's elapsed
        // time text.
        fun firstRowDuration() = list.getChildAt(0)?.findViewById<ActionCell>(R.id.activityCell)?.subtitle?.toString()
        waitFor { firstRowDuration() != null }
        // Kept so the wait below can tell when the refresh has changed the first row.
        val firstRun = firstRowDuration()

        saveRun(2400.0)
        history.onRefresh()
        waitFor { firstRowDuration() != firstRun }
        // The 2400 s run, saved last, now heads the list, formatted the way the rows format it.
        assertEquals(RKDisplayUtils.formatElapsedTime(2400.0, false), firstRowDuration())
    }

    @Test
    fun extendingThePlanFromALateDecemberMinimumOffersEightWeeksLater() {
        val distance = AdaptiveTrainingRaceDistanceAnswer.values()[1]
        val day = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Calendar.getInstance().time)
        server.addAdaptivePlan(distance.serverName, mapOf(
            "raceDistance" to distance.serverName, "startDate" to day,
            "workouts" to listOf(mapOf(
                "id" to UUID.randomUUID().toString(), "phaseCode" to "base", "descriptionCode" to "T",
                "intervals" to "1,km,pace,300", "repetitions" to 1, "scheduledDate" to day
            )),
            "descriptionMap" to listOf(mapOf("code" to "T", "name" to "Tempo run", "description" to "Fast")),
            "phaseMap" to listOf(mapOf("code" to "base", "name" to "Base", "description" to "Building up"))
        ))
        post("prescribedWorkouts/v3/createPlan", "raceDistance=${distance.serverName}", token)
        val io = Robolectric.buildService(LongRunningIOService::class.java).create().startCommand(0, 1).get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, LongRunningIOService::class.java),
            io.onBind(Intent(app, LongRunningIOService::class.java))
        )
        AdaptivePlanPullSync().start(app)
        waitFor { UserSettingsFactory.getInstance(app).getString("_adaptive-plan-id_", "").isNotEmpty() }

        // The server's earliest new race date: a 31 December that the calendar counts in week 1
        // of the next year.
        val min = Calendar.getInstance().apply { set(get(Calendar.YEAR), Calendar.DECEMBER, 31, 9, 0, 0) }
        // set(year, month, day, hour, minute, second) keeps the current milliseconds, so min and
        // the date derived from it carry the same ones and compare exactly. Years are tried one by
        // one until 31 December falls in week 1 under the default locale's week rules.
        while (min.get(Calendar.WEEK_OF_YEAR) != 1) min.add(Calendar.YEAR, 1)
        // Adding 56 days to the clone gives eight weeks later and leaves min itself unchanged.
        val eightWeeksLater = (min.clone() as Calendar).apply { add(Calendar.DATE, 56) }

        // The week screen shows the server's "extend the plan" answer; its button opens the race date screen.
        val week = Robolectric.buildActivity(WeeklyTrainingWorkoutsActivity::class.java, WeeklyTrainingWorkoutsActivity.getIntent(app, true)).setup().get()
        // Idling lets the week screen attach its fragment before it is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = week.supportFragmentManager.fragments.filterIsInstance<WeeklyTrainingPlanFragment>().single()
        // Shows the extend-plan dialog as if the server had answered with min as the earliest race
        // date.
        fragment.showAdaptationDialog(TrainingPlanAdaptationEnum.EXTEND_PLAN.adaptationData(min.time, null))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The race-date screen is started for a result once the positive button's handling has
        // run.
        waitFor { shadowOf(week).peekNextStartedActivityForResult() != null }
        val dateScreen = shadowOf(week).nextStartedActivityForResult.intent

        // The offered race dates run from min to eight weeks after it.
        assertEquals(min.timeInMillis, dateScreen.getLongExtra("minRaceDate", 0))
        assertEquals(eightWeeksLater.timeInMillis, dateScreen.getLongExtra("maxRaceDate", 0))
    }

    /**
     * Polls the condition for up to 60 s, settling between tries. On timeout it returns quietly
     * and the caller's assertion reports the failure.
     */
    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60_000
        while (System.currentTimeMillis() < deadline) {
            if (done()) return
            settle()
            Thread.sleep(50)
        }
    }

    /** The names of the bundled cue files the media player was given, in order. */
    private fun names(): List<String> {
        // Maps each bundled raw resource's android.resource URI, as a DataSource, to the resource
        // name, so played sources can be named; any other source shows as "?".
        val byDataSource = HashMap<DataSource, String>()
        for (field in R.raw::class.java.fields) {
            val uri = Uri.Builder().scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                .authority(app.packageName).appendPath("raw").appendPath(field.name).build()
            byDataSource[DataSource.toDataSource(app, uri)] = field.name
        }
        // Iterating a synchronized list needs its lock held.
        synchronized(played) {
            return played.map { byDataSource[it] ?: "?" }
        }
    }

    private fun feed(metersNorth: Double, secondsLater: Int) {
        // The shadow clock moves first, so each fix's elapsedRealtimeNanos comes secondsLater
        // after the previous fix's.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(secondsLater.toLong()))
        shadowOf(locationManager).simulateLocation(fix(metersNorth))
        settle()
    }

    /** The trip's background work (its io scheduler, the workout's own thread) runs for real. */
    private fun settle() {
        // Three rounds of idling the main looper with 20 ms sleeps give the trip's other threads
        // time to post back.
        for (i in 0 until 3) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun fix(metersNorth: Double) = Location(LocationManager.GPS_PROVIDER).apply {
        // A degree of latitude is about 111,195 m, so this places the fix the given number of
        // metres due north of 52° N, 13° E.
        latitude = 52.0 + metersNorth / 111_195.0
        longitude = 13.0
        accuracy = 5f
        // 4 m/s matches the 40 m per 10 s that the fixes cover.
        speed = 4f
        time = System.currentTimeMillis()
        elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
    }
}
