/*
 * Tests StreakStats.completedThisWeek against a fixed week that runs from one midnight to the
 * midnight seven days later, and tests getDateTillEoW against an end time set relative to now. The
 * week counts as done only when progressed falls inside the week; a progressed time before the
 * start, or a null one, does not count.
 */
package com.ixmevel.callevel.streaks.data

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.Date
import java.util.UUID

/** Whether a weekly streak counts the current week as done, and the days left in the week. */
class StreakStatsWeekTest {

    private val weekStart = LocalDateTime.of(2026, 6, 8, 0, 0)
    private val weekEnd = LocalDateTime.of(2026, 6, 15, 0, 0)

    /**
     * Reads the local date-time in the JVM's default zone.
     */
    private fun LocalDateTime.toDate(): Date = Date.from(atZone(ZoneId.systemDefault()).toInstant())

    /**
     * Only started and progressed vary between the tests; the streak counts stay at 3 and 5.
     */
    private fun stats(started: LocalDateTime?, progressed: LocalDateTime?) =
        StreakStats(UUID.randomUUID(), currentStreak = 3, longestStreak = 5, started = started, progressed = progressed)

    @Test
    fun aStreakThatProgressedThisWeekHasCompletedTheWeek() {
        val streak = stats(started = weekStart.minusWeeks(3), progressed = weekStart.plusDays(2))
        assertTrue(streak.completedThisWeek(weekStart.toDate(), weekEnd.toDate()))
    }

    @Test
    fun aStreakLastProgressedLastWeekHasNotCompletedTheWeek() {
        val streak = stats(started = weekStart.minusWeeks(3), progressed = weekStart.minusDays(1))
        assertFalse(streak.completedThisWeek(weekStart.toDate(), weekEnd.toDate()))
    }

    @Test
    fun withoutAnyProgressTheWeekIsNotCompleted() {
        val streak = stats(started = weekStart.minusWeeks(3), progressed = null)
        assertFalse(streak.completedThisWeek(weekStart.toDate(), weekEnd.toDate()))
    }

    @Test
    fun withoutALaterExpiryTheDaysLeftRunToTheWeeksEnd() {
        val streak = stats(started = null, progressed = null)
        // The end is 3.5 days from now, and the expected 3 shows that the half day is dropped
        // rather than rounded up.
        val endInThreeAndAHalfDays = Date(System.currentTimeMillis() + (3.5 * 24 * 3600 * 1000).toLong())
        assertEquals(3, streak.getDateTillEoW(endInThreeAndAHalfDays))
    }
}
