package com.ixmevel.callevel.coaching

import android.content.Context
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.web.RKURLCreator
import stubserver.StandInServer
import java.net.HttpURLConnection
import java.net.URL

/** Trainer-class plans as the coaching side offers them on the stand-in server, and a signed-in user. */
object TrainingPlans {
    /**
     * Milliseconds in one day.
     */
    const val DAY = 86_400_000L

    /** Today's GMT midnight plus the given days (the server's start dates are GMT midnights). */
    fun gmtDay(plusDays: Int): Long = System.currentTimeMillis() / DAY * DAY + plusDays * DAY

    /**
     * numWeeks rounds up: 21 days give 3 weeks and 28 give 4. Session ids are id × 100 + index and
     * workout server ids are id × 1000 + index, so plan 91's first session is 9100. These ids stay
     * distinct across plans only while a plan has fewer than 100 sessions. The default start date
     * is one week after today's GMT midnight.
     */
    fun plan(
        id: Long, name: String, goal: Int, tier: Int, planTypes: List<Long>, days: Int, dayOffsets: List<Int>,
        startDates: List<Long> = listOf(gmtDay(7))
    ): Map<String, Any?> = mapOf(
        "trainingClass" to mapOf(
            "trainingClassId" to id, "name" to name, "description" to "<p>$name</p>", "goal" to goal,
            "numDays" to days, "numWeeks" to (days + 6) / 7, "visibilityTier" to tier, "planTypes" to planTypes
        ),
        "sponsor" to mapOf("sponsorId" to 1, "name" to "CalleVel", "biographyUrl" to "", "biography" to ""),
        "trainingSessions" to dayOffsets.mapIndexed { i, offset ->
            mapOf(
                "trainingSessionId" to id * 100 + i, "dayOffset" to offset, "sessionNum" to i + 1,
                "description" to "Session ${i + 1}", "isCustomized" to false,
                "trainingWorkout" to mapOf(
                    "serverWorkoutId" to id * 1000 + i, "name" to "Run ${i + 1}", "options" to "", "intervals" to "",
                    "repetitions" to 1
                )
            )
        },
        "startDates" to startDates
    )

    /** Starts the stand-in server, points the app at it and signs a new user in. */
    fun serverWithUser(context: Context, email: String): StandInServer {
        val server = StandInServer.start(0)
        RKURLCreator.switchServer(server.port)
        // Creates the account with a form-encoded POST to the server's createAccount operation.
        val connection = URL("http://127.0.0.1:${server.port}/service/deviceApi/createAccount?deviceID=d&deviceApp=a&apiVer=1")
            .openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.outputStream.use { it.write("email=$email&password=pw&fullname=Trainee".toByteArray()) }
        val answer = connection.inputStream.bufferedReader().readText()
        // Pulls the access token out of the JSON answer; the !! fails the test if the answer has
        // none.
        val token = Regex("\"accessToken\"\\s*:\\s*\"([^\"]+)\"").find(answer)!!.groupValues[1]
        // Storing the token signs the app in as the new user for the requests that follow.
        RKPreferenceManager.getInstance(context).setRKAccessToken(token)
        return server
    }
}
