/*
 * Checks how the plan mapper turns a workout's audio fields into stored cues. workout() sets only
 * audioUrl and audioCues, plan() wraps that workout in a one-phase multi plan, and storedCues maps
 * the plan and reads that workout's cues. When audioUrl is set, it becomes the only cue, keyed by
 * the workout uuid "w1", and the cue list is ignored. When audioUrl is null, each cue is stored
 * with its own uuid and value. With no audio at all, the result is null.
 */
package com.ixmevel.callevel.guidedworkouts.repository.content.sync

import android.app.Application
import com.ixmevel.callevel.guidedworkouts.data.dto.AudioCueDTO
import com.ixmevel.callevel.guidedworkouts.data.dto.GuidedWorkoutsPhaseDTO
import com.ixmevel.callevel.guidedworkouts.data.dto.GuidedWorkoutsPlanContentDTO
import com.ixmevel.callevel.guidedworkouts.data.dto.GuidedWorkoutsWorkoutContentDTO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** How a synced guided workouts plan becomes the rows the app stores: a workout's audio. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GuidedWorkoutsPlanDtoToEntityMapperTest {

    /**
     * Every field except audioUrl and audioCues is fixed, and intervalSets is null.
     */
    private fun workout(audioUrl: String?, audioCues: List<AudioCueDTO>?) = GuidedWorkoutsWorkoutContentDTO(
        uuid = "w1", phase = "p1", coach = "c1", name = "Easy run", description = "", length = 1200,
        lengthUnit = "seconds", requiresGo = false, activityType = "RUN", position = 0,
        audioUrl = audioUrl, audioCues = audioCues, intervalSets = null
    )

    /**
     * The plan's one phase "p1" holds just the given workout, which matches the workout's phase
     * field.
     */
    private fun plan(workout: GuidedWorkoutsWorkoutContentDTO) = GuidedWorkoutsPlanContentDTO(
        uuid = "plan1", internalName = "plan-one", name = "Plan", categoryUUID = "cat", description = "",
        details = "", outcome = null, tagline = "", heroImageUrl = "", position = 0, planArtUrl = "",
        difficulty = "beginner", workflowStep = 1, planType = "multi",
        phases = listOf(GuidedWorkoutsPhaseDTO("p1", "plan1", listOf(workout), "Week 1", 0)),
        oneOffWorkout = null, featured = false, featuredPosition = 0, updatedAt = 1.0, createdAt = 1.0
    )

    /**
     * mapItem is given Unit as its second argument. Each single() throws unless exactly one phase
     * and one workout come out.
     */
    private fun storedCues(workout: GuidedWorkoutsWorkoutContentDTO) =
        GuidedWorkoutsPlanDtoToEntityMapper().mapItem(plan(workout), Unit)
            .phases.single().guidedWorkoutsWorkoutContentsHolder.single().audioCues

    @Test
    fun aSingleAudioFileWinsOverTheCueListAndIsKeyedByTheWorkout() {
        // The cue list holds one cue "q1", yet the stored list has only the audio file's URL.
        val cues = storedCues(workout("https://cdn/a.mp3", listOf(AudioCueDTO(uuid = "q1", cueUrl = "https://cdn/q1.mp3", value = 60.0))))!!
        assertEquals(listOf("https://cdn/a.mp3"), cues.map { it.url })
        assertEquals("w1", cues.single().parentUuid)
    }

    @Test
    fun withoutASingleFileEachCueIsStoredUnderTheWorkout() {
        val cues = storedCues(workout(null, listOf(AudioCueDTO(uuid = "q1", cueUrl = "https://cdn/q1.mp3", value = 60.0))))!!
        // uuid and value are copied from the cue, so "q1" keeps 60.0.
        assertEquals(listOf("q1"), cues.map { it.uuid })
        assertEquals(listOf(60.0), cues.map { it.value })
    }

    @Test
    fun aWorkoutWithNoAudioStoresNoCues() {
        // Both a null audioUrl and an empty cue list lead to null, not to an empty list.
        assertNull(storedCues(workout(null, emptyList())))
    }
}
