/*
 * Defines how a reminder's time was chosen, either by the user or from a training workout. Each
 * type carries an integer code, which WorkoutReminder writes to Parcels. A static block maps codes
 * to constants and fails class initialization with an Error on a duplicate code. fromValue returns
 * null for unknown codes.
 */
package com.ixmevel.callevel.coaching.reminder;

import java.util.HashMap;

public enum WorkoutReminderType {
    MANUAL(0, "Manual time chosen by the user."),
    TRAINING_WORKOUT(1, "Time chosen based on a training workout.");

    private static final HashMap<Integer, WorkoutReminderType> valuesMap = new HashMap<Integer, WorkoutReminderType>();

    static {
        for (WorkoutReminderType val : WorkoutReminderType.values()) {
            // If there are any duplicate values, that would break our lookup-by-value-using-a-hashtable methodology
            if (valuesMap.containsKey(val.value)) {
                throw new Error("FATAL ERROR: Duplicate value used for enumeration! This will break enum lookup by value. You have a typo. :)");
            } else {
                valuesMap.put(val.value, val);
            }
        }
    }

    public static final WorkoutReminderType fromValue(int value) {
        return valuesMap.get(value);
    }

    private final int value;
    private final String description;

    /** Constructor */
    private WorkoutReminderType(int value, String description) {
        this.value = value;
        this.description = description;
    }

    public final int getValue() { return this.value; }
}
