/*
 * FeedItemType names each kind of feed item and pairs it with the int used to store it. A static
 * map built at class load lets valueOf(int) turn a stored int back into its constant. The values
 * are sparse (0, 14, 22, 23, 24), so lookup goes through the map rather than the ordinal.
 */
package com.ixmevel.callevel.model.feed;

import java.util.HashMap;
import java.util.Map;

public enum FeedItemType {
    ACTIVITY_COMPLETED(0),
    FRIEND_CONFIRMED(14),
    ADVERTISEMENT(22),
    FRIEND_CHALLENGE(23),
    CHALLENGE_AVAILABLE(24);

    private static final Map<Integer, FeedItemType> intToTypeMap = new HashMap<>();
    static {
        for (FeedItemType type : values()) {
            intToTypeMap.put(type.getPersistenceValue(), type);
        }
    }

    private final int persistenceValue;
    FeedItemType(final int persistenceValue) {
        this.persistenceValue = persistenceValue;
    }

    public int getPersistenceValue() {
        return persistenceValue;
    }

    /** The type stored under this persistence value, or null when none has it. */
    public static FeedItemType valueOf(int persistenceValue) {
        return intToTypeMap.get(persistenceValue);
    }
}
