/*
 * Lists the lifecycle states of a workout reminder. Each state has a stable integer code used for
 * Parcel storage, an active flag and a description. The static block runs once at class
 * initialization and indexes every state by its code, throwing an Error if two codes collide. It
 * also gathers the states whose flag is set, which is only ACTIVE here. fromValue returns null for
 * an unknown code.
 */
package com.ixmevel.callevel.coaching.reminder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public enum WorkoutReminderState {
    ACTIVE(0, true, "Active"),
    SENT(1, false, "Inactive - Reminder has been sent"),
    CANCELLED_EXPLICIT(2, false, "Inactive - Cancelled by user"),
    CANCELLED_BY_ACTIVITY(3, false, "Inactive - Cancelled due to activity entry before reminder fired");

    private static final HashMap<Integer, WorkoutReminderState> valuesMap = new HashMap<Integer, WorkoutReminderState>();
    private static final List<WorkoutReminderState> activeStates = new ArrayList<WorkoutReminderState>();

    static {
        for (WorkoutReminderState val : WorkoutReminderState.values()) {
            // If there are any duplicate values, that would break our lookup-by-value-using-a-hashtable methodology
            if (valuesMap.containsKey(val.value)) {
                throw new Error("FATAL ERROR: Duplicate value used for enumeration! This will break enum lookup by value. You have a typo. :)");
            } else {
                valuesMap.put(val.value, val);
            }
        }

        // Declaration order of values() is kept, so the list follows enum order.
        for (WorkoutReminderState val : WorkoutReminderState.values()) {
            if (val.isActive()) { activeStates.add(val); }
        }
    }

    public static final WorkoutReminderState fromValue(int value) {
        return valuesMap.get(value);
    }

    private final int value;
    private final boolean active;
    private final String description;

    /** Constructor */
    private WorkoutReminderState(int value, boolean active, String description) {
        this.value = value;
        this.active = active;
        this.description = description;
    }

    public final int getValue() {
        return this.value;
    }

    public final boolean isActive() { return this.active; }
}
