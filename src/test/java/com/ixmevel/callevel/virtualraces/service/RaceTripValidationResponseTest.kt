/*
 * Parses race trip validation answers from JSON strings with Gson. It checks the accepted answers,
 * where the verdict, time and pace are read, and the rejected ones, where failure turns the thrown
 * exception into its message.
 */
package com.ixmevel.callevel.virtualraces.service

import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The race service's verdict on a trip linked to a race (validateTripForRace), read through the
 * response's own @JsonAdapter as the web client does.
 */
class RaceTripValidationResponseTest {

    private fun parse(json: String) = Gson().fromJson(json, RaceTripValidationResponse::class.java)

    @Test
    fun successfulAnswerGivesVerdictTimeAndPace() {
        val response = parse("""{"resultCode": 0, "valid": true, "time": 1500.5, "pace": 0.3}""")

        assertTrue(response.valid)
        assertEquals(1500.5, response.timeSeconds, 0.0)
        assertEquals(0.3, response.pace, 0.0)
    }

    @Test
    fun tripThatDoesNotCountIsStillASuccessfulAnswer() {
        // A false verdict with resultCode 0 parses without throwing.
        assertFalse(parse("""{"resultCode": 0, "valid": false, "time": 0, "pace": 0}""").valid)
    }

    /**
     * Returns null when parsing succeeds and the exception's message when any Exception is thrown.
     */
    private fun failure(json: String): String? =
        try {
            parse(json)
            null
        } catch (e: Exception) {
            e.message
        }

    @Test
    fun errorObjectIsThrownWithItsCode() {
        // The error object's code is reported in the same non-success message as a result code
        // would be.
        assertEquals("Received non-success result code of -20", failure("""{"error": {"code": -20}}"""))
    }

    @Test
    fun nonSuccessResultCodeIsThrown() {
        assertEquals("Received non-success result code of -15", failure("""{"resultCode": -15, "valid": true, "time": 1, "pace": 1}"""))
    }

    @Test
    fun missingResultCodeIsThrown() {
        assertTrue(failure("""{"valid": true, "time": 1, "pace": 1}""")!!.startsWith("Result code not included"))
    }
}
