package com.ixmevel.callevel.web.param;

import com.google.gson.Gson;

import java.util.List;
import java.util.UUID;

/**
 * This class represents a set of activities ids that will be converted to json.
 */
public class ActivitiesIds {
    @SuppressWarnings("unused")
    public final List<UUID> cardioActivities;
    
    /**
     * The list is stored by reference, not copied.
     */
    public ActivitiesIds(final List<UUID> iCardioActivities) {
        this.cardioActivities = iCardioActivities;
    }
    
    @Override
    public String toString() {
        // Serializes only the UUID list as a JSON array; a null list yields "null".
        return new Gson().toJson(cardioActivities);
    }
}
