package com.ixmevel.callevel.friends.feed.domain;

import java.util.HashMap;
import java.util.Map;

/**
 * Enum to differentiate FeedItem types
 */
public enum FeedItemType {
    /**
     * Persistence values are the stored numbers, not ordinals, so they have gaps; keep existing
     * ones unchanged.
     */
    ACTIVITY_COMPLETED(0),
    FRIEND_CONFIRMED(14),
    ADVERTISEMENT(22),
    FRIEND_CHALLENGE(23),
    CHALLENGE_AVAILABLE(24),
    ;

    private final int persistenceValue;

    FeedItemType(final int persistenceValue) {
        this.persistenceValue = persistenceValue;
    }

    /**
     * Values must be unique; a duplicate would overwrite the earlier entry.
     */
    private static final Map<Integer, FeedItemType> PERSISTENCE_VALUES = new HashMap<Integer, FeedItemType>();

    static {
        for (FeedItemType type : values()) {
            PERSISTENCE_VALUES.put(type.getPersistenceValue(), type);
        }
    }

    /**
     * Overloads the generated valueOf(String); returns null for an unknown number.
     */
    public static FeedItemType valueOf(final int value) {
        FeedItemType feedItemType = null;
        if (PERSISTENCE_VALUES.containsKey(value)) {
            feedItemType =  PERSISTENCE_VALUES.get(value);
        }
        // An unknown value only built the unused text "value = " + value here (a compiler
        // outline, kotlin.CharCodeKt$$ExternalSyntheticBUOutline0), so it simply returns null.

        return feedItemType;
    }

    public int getPersistenceValue() {
        return this.persistenceValue;
    }
}
