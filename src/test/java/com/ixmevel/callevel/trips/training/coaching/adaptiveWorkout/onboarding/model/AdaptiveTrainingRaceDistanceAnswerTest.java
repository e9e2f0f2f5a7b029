/*
 * Checks the race distance enum: MARATHON offers three to six runs per week and needs at least 84
 * days, names and numeric values select distances, and an unknown name throws
 * IllegalArgumentException.
 */
package com.ixmevel.callevel.trips.training.coaching.adaptiveWorkout.onboarding.model;

import static org.junit.Assert.assertEquals;

import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.model.RunsPerWeekAnswer;

import org.junit.Test;

import java.util.Arrays;

/** The race distance rules that the adaptive plan onboarding questions rest on. */
public class AdaptiveTrainingRaceDistanceAnswerTest {

    @Test
    public void marathonOffersThreeToSixRunsPerWeek() {
        assertEquals(Arrays.asList(RunsPerWeekAnswer.THREE, RunsPerWeekAnswer.FOUR, RunsPerWeekAnswer.FIVE,
                        RunsPerWeekAnswer.SIX),
                AdaptiveTrainingRaceDistanceAnswer.MARATHON.getRunsPerWeekOptions());
        // 84 days is twelve weeks.
        assertEquals(84, AdaptiveTrainingRaceDistanceAnswer.MARATHON.getMinimumTimeFrameDays());
    }

    @Test
    public void serverNameSelectsTheDistance() {
        assertEquals(AdaptiveTrainingRaceDistanceAnswer.HALF_MARATHON,
                AdaptiveTrainingRaceDistanceAnswer.Companion.fromName("half marathon"));
        // Numeric value 1 selects TEN_K.
        assertEquals(AdaptiveTrainingRaceDistanceAnswer.TEN_K, AdaptiveTrainingRaceDistanceAnswer.fromValue(1));
    }

    @Test(expected = IllegalArgumentException.class)
    public void analyticsNameIsNotAServerName() {
        // The hyphenated form is not a known name, so fromName throws; the spaced "half marathon"
        // above is accepted.
        AdaptiveTrainingRaceDistanceAnswer.Companion.fromName("half-marathon");
    }
}
