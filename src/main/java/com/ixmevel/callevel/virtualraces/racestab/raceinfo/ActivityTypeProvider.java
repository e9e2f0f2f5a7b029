/*
 * Lets an implementer supply one trip ActivityType to its callers.
 */
package com.ixmevel.callevel.virtualraces.racestab.raceinfo;

import com.ixmevel.callevel.trips.model.ActivityType;

public interface ActivityTypeProvider {

    ActivityType getActivityType();
}
