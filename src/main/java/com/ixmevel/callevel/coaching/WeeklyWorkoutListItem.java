/*
 * Lets list code ask any weekly workout whether it is complete and for its trip uuid.
 */
package com.ixmevel.callevel.coaching;

import com.google.common.base.Optional;

import java.util.UUID;

public interface WeeklyWorkoutListItem {
    boolean isComplete();
    Optional<UUID> getTripUuid();
}
