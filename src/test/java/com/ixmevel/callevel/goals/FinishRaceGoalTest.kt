package com.ixmevel.callevel.goals

import com.google.gson.JsonParser
import com.ixmevel.callevel.AndroidHostRunner
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/** A finish race goal read back from the data it stores names the same race. */
@RunWith(AndroidHostRunner::class)
class FinishRaceGoalTest {

    @Test
    fun aTriathlonOfAnotherKindIsReadBackAsOther() {
        val goal = FinishRaceGoal().apply {
            raceActivityType = RaceActivityType.TRIATHLON
            raceType = TriathlonRaceType.Other
        }

        val read = FinishRaceGoal()
        read.setJsonData(JsonParser.parseString(goal.jsonData.toString()).asJsonObject)

        assertEquals(TriathlonRaceType.Other, read.raceType)
    }
}
