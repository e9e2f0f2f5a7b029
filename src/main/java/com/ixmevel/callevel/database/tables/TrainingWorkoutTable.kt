package com.ixmevel.callevel.database.tables

/**
 * Names of the trainingworkout table and its columns. Column spellings mix styles (warmupInterval
 * beside server_workout_id), so queries should use these constants rather than retyped names.
 */
object TrainingWorkoutTable {
    /**
     * The training workout table
     */
    val TABLE_NAME = "trainingworkout"

    /**
     * the id
     */
    val COLUMN_ID = "_id"

    /**
     * A name for the workout presented to the user
     */
    val COLUMN_NAME = "name"

    /**
     * A blob that defines the options used in different training types.
     */
    val COLUMN_OPTIONS = "options"

    /**
     * A blob that defines a list of the specific workout intervals.
     */
    val COLUMN_INTERVALS = "intervals"

    /**
     * A blob that defines a list of the specific workout repetitions.
     */
    val COLUMN_REPETITIONS = "repetitions"

    /**
     * The workout id as it is stored in the server
     */
    val COLUMN_SERVER_WORKOUT_ID = "server_workout_id"

    /**
     * Marks whether the row is treated as a template object.
     */
    val COLUMN_IS_TEMPLATE = "is_template"

    /**
     * A resId which points at a drawable that showcases this training plan.
     */
    val COLUMN_RESID = "resid"

    /**
     * A Uniquely defines the object.
     */
    val COLUMN_UNIQUE_UUID = "uniqueuuid"

    /**
     * The root template a customized object was derived from.
     */
    val COLUMN_PARENT_TEMPLATE = "parent_template"

    /**
     * Warmup interval associated with this workout
     */
    val COLUMN_WARMUP_INTERVAL = "warmupInterval"

    /**
     * Cool down interval associated with this workout
     */
    val COLUMN_COOL_DOWN_INTERVAL = "coolDownInterval"
}
