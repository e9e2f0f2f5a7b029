package com.ixmevel.callevel.streaks

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.ModuleFactory
import com.ixmevel.callevel.core.io.BaseLongRunningIOTask.CompletedStatus
import com.ixmevel.callevel.io.sync.ActivityPushSync
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.preference.PreferencesModule
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.preference.utils.StartEndDateUtilImpl
import com.ixmevel.callevel.streaks.data.compose.StreakCalendarResult
import com.ixmevel.callevel.streaks.repository.StreaksFactory
import com.ixmevel.callevel.trips.TripsModule
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.web.RKURLCreator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StandInServer
import java.net.HttpURLConnection
import java.net.URL
import java.util.Scanner
import java.util.TimeZone

/**
 * The streak screen's data (StreakViewModel, as StreaksActivity builds it): runs saved on the phone
 * in this week and the two weeks before go up with the trip push, and the screen's state shows a
 * current weekly streak of 3, this week done, and a calendar with those three weeks complete.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StreakViewModelTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        // Trip times go to the server as local times; the phone here keeps UTC.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        ModuleFactory.initializeLoggingModule(app, java.util.function.Function<io.reactivex.Single<com.google.gson.JsonArray>, io.reactivex.Single<Any>> { events -> events.map { it as Any } }, object : com.ixmevel.callevel.logging.log.CrashLogger {
            override fun setString(key: String, value: String) = Unit
            override fun setUserIdentifier(identifier: String) = Unit
            override fun logException(t: Throwable) = Unit
            override fun log(message: String) = Unit
            override fun log(priority: Int, tag: String, message: String) = Unit
        })
        ModuleFactory.initializeCoreModule(app, com.ixmevel.callevel.logging.log.LogUtil.getCrashLogger())
        ModuleFactory.initializeTripsModule(app)
        server = StandInServer.start(0)
        RKURLCreator.switchServer(server.port)
    }

    @After
    fun tearDown() {
        RKURLCreator.switchServer(0)
        server.stop()
    }

    private fun signUp(): String {
        val url = URL("http://127.0.0.1:${server.port}/service/deviceApi/createAccount?deviceID=test&deviceApp=app&apiVer=1")
        val connection = url.openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        connection.outputStream.use { it.write("email=streak@example.com&password=secret&fullname=Steady".toByteArray()) }
        val body = Scanner(connection.inputStream, "UTF-8").useDelimiter("\\A").next()
        return Regex("\"accessToken\"\\s*:\\s*\"([^\"]+)\"").find(body)!!.groupValues[1]
    }

    private fun saveRun(startMillis: Long) {
        val trip = TripsModule.tripsPersister.createNewHistoricalTrip(ActivityType.RUN, null, null, null)
        trip.distance = 5000.0
        trip.setElapsedTimeInSeconds(1800.0)
        trip.startDate = startMillis
        TripsModule.tripsPersister.saveTrip(trip)
    }

    private fun viewModel() = StreakViewModel(
        streaksProvider = StreaksFactory.getProvider(app),
        eventLogger = EventLoggerFactory.getEventLogger(),
        userSettings = UserSettingsFactory.getInstance(app),
        goAccessSettings = PreferencesModule.goAccessSettings(app),
        startEndDateUtil = StartEndDateUtilImpl.newInstance(app)
    )

    @Test
    fun runsInThreeWeeksInARowMakeAStreakOfThreeWithThoseWeeksCompleteOnTheCalendar() {
        RKPreferenceManager.getInstance(app).setRKAccessToken(signUp())
        val weekStart = StartEndDateUtilImpl.newInstance(app).thisWeekStart.time
        val thisWeeksRun = maxOf(weekStart + 1_000, System.currentTimeMillis() - 60_000)
        for (weeksBack in 0..2) saveRun(thisWeeksRun - weeksBack * 7 * 86_400_000L)
        // The trip push as the app's IO service runs it (its doInBackground).
        val push = ActivityPushSync::class.java.getDeclaredMethod("doInBackground", android.content.Context::class.java)
        push.isAccessible = true
        assertEquals(CompletedStatus.COMPLETED, push.invoke(ActivityPushSync(), app))

        val viewModel = viewModel()
        viewModel.initWithStats(null)
        val deadline = System.currentTimeMillis() + 60_000
        while (viewModel.uiState.value.calendarState !is CalendarUiState.CalendarLoaded && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        val state = viewModel.uiState.value
        assertEquals(3, state.streakStats!!.currentStreak)
        assertEquals(3, state.streakStats!!.longestStreak)
        assertTrue(state.completedThisWeek)

        // Newest week first: next week (to fill the row of four), then this week and the two before,
        // the oldest of which starts the streak.
        val calendar = (state.calendarState as CalendarUiState.CalendarLoaded).calendar
        assertEquals(4, calendar.size)
        assertEquals(StreakCalendarResult.FutureDate, calendar[0].result)
        assertTrue(calendar.drop(1).all { it.result is StreakCalendarResult.Complete })
        assertTrue(calendar[1].isCurrentWeek)
        assertTrue((calendar[3].result as StreakCalendarResult.Complete).isStart)
    }

    @Test
    fun aUserWithoutRunsHasNoStreakAndAnEmptyCalendar() {
        RKPreferenceManager.getInstance(app).setRKAccessToken(signUp())

        val viewModel = viewModel()
        viewModel.initWithStats(null)
        val deadline = System.currentTimeMillis() + 60_000
        while (viewModel.uiState.value.calendarState !is CalendarUiState.CalendarLoaded && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        val state = viewModel.uiState.value
        assertEquals(0, state.streakStats!!.currentStreak)
        assertTrue(!state.completedThisWeek)
        val calendar = (state.calendarState as CalendarUiState.CalendarLoaded).calendar
        assertTrue(calendar.none { it.result is StreakCalendarResult.Complete })
    }
}
