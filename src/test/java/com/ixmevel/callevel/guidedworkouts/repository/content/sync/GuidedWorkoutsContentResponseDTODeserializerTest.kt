/*
 * Checks reading of the guided workouts content response with a plain Gson. A success code yields
 * the sync timestamp and the coaches. A non-zero resultCode, or an error object even next to code
 * 0, throws GuidedWorkoutsDeserializationException. read registers no adapters, so any custom
 * reading comes from the DTO type itself.
 */
package com.ixmevel.callevel.guidedworkouts.repository.content.sync

import com.google.gson.Gson
import com.ixmevel.callevel.guidedWorkouts.repository.GuidedWorkoutsDeserializationException
import com.ixmevel.callevel.guidedworkouts.data.dto.GuidedWorkoutsContentResponseDTO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

/** Reading the guided workouts content the server sends (guidedWorkouts/getContent). */
class GuidedWorkoutsContentResponseDTODeserializerTest {

    /**
     * A default Gson with nothing registered, as the only way these tests parse.
     */
    private fun read(json: String) = Gson().fromJson(json, GuidedWorkoutsContentResponseDTO::class.java)

    @Test
    fun aSuccessfulAnswerGivesTheCoachesAndTheSyncTime() {
        val dto = read(
            """{"resultCode":0,"syncTimestamp":1700000000.5,"coaches":[{"uuid":"c1","name":"Coach Kim",
               "internalName":"coach-kim","description":"","imageUrl":"","updatedAt":1.0,"createdAt":1.0}],
               "categories":[],"plans":[]}"""
        )
        // A delta of 0.0 demands an exact match, fraction included.
        assertEquals(1700000000.5, dto.syncTimestamp, 0.0)
        assertEquals(listOf("coach-kim"), dto.coaches.map { it.internalName })
    }

    @Test
    fun aFailureCodeIsRejected() {
        val e = assertThrows(GuidedWorkoutsDeserializationException::class.java) {
            read("""{"resultCode":-15,"syncTimestamp":1.0,"coaches":[],"categories":[],"plans":[]}""")
        }
        // The message carries the code as received, here -15.
        assertEquals("Received non-success result code of -15", e.message)
    }

    @Test
    fun anErrorObjectIsRejectedEvenWithASuccessCode() {
        assertThrows(GuidedWorkoutsDeserializationException::class.java) {
            read("""{"resultCode":0,"error":{"message":"down"},"syncTimestamp":1.0,"coaches":[],"categories":[],"plans":[]}""")
        }
    }
}
