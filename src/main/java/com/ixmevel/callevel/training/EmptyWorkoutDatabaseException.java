package com.ixmevel.callevel.training;

/**
 * Used to indicate a "Database Empty" or similar exception.
 */

public final class EmptyWorkoutDatabaseException extends Exception
{
    /**
     * The message is fixed; no cause or custom text can be passed.
     */
    public EmptyWorkoutDatabaseException()
    {
        super("No Rx Workouts found in local database");
    }
}
