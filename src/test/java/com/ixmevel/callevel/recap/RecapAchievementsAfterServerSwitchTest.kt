package com.ixmevel.callevel.recap

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.AndroidHostRunner
import com.ixmevel.callevel.AppSignIn
import com.ixmevel.callevel.web.RKURLCreator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import stubserver.StandInServer
import java.util.Date

/**
 * The weekly recap's achievements after the developer settings' server switch: the app started on
 * its production host, the server was switched to the stand-in and the user signed in; the recap
 * asks the chosen server for the achievements summary (the stand-in awards none).
 */
@RunWith(AndroidHostRunner::class)
class RecapAchievementsAfterServerSwitchTest {
    private lateinit var server: StandInServer
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        server = StandInServer.start(0)
        RKURLCreator.switchServer(server.port)
    }

    @After
    fun tearDown() {
        server.stop()
    }

    @Test
    fun theRecapAsksTheChosenServerForTheAchievements() {
        AppSignIn.signIn(server, "recap.runner@example.com", "Recap Runner", "secret1")

        val lastWeek = Date(System.currentTimeMillis() - 7 * 24 * 3600 * 1000L)
        val achievements = RecapAchievementManagerImpl.newInstance(app).getAchievementsForTimePeriod(lastWeek, Date()).blockingGet()

        assertEquals(emptyList<RecapAchievement>(), achievements)
    }
}
