package com.ixmevel.callevel.coaching;

/**
 * Custom exception used when no workouts are found in the local workout database
 */
public final class EmptyWorkoutDatabaseException extends Exception
{

    /**
     * Checked exception, so callers must catch or declare it.
     */
    public EmptyWorkoutDatabaseException()
    {
        super("No Rx Workouts found in local database");
    }

}
