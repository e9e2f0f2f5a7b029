package com.ixmevel.callevel.coaching;

/**
 * Interface used to save the currently decoded workout information in the database.
 */
public interface DecodedWorkoutSaver
{
    /**
     * Persists the info produced by WorkoutDecoder into the local database.
     */
    void saveWorkoutInDB(WorkoutDecoder.DecodedWorkoutInfo decodedWorkoutInfo);
}
