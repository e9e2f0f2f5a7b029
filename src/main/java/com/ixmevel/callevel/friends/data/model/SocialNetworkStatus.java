/*
 * Lists friendship statuses, each with a numeric code and a display string. Gson maps the
 * annotated constants through their SerializedName strings, and the three without one by their
 * constant names.
 */
package com.ixmevel.callevel.friends.data.model;

import com.google.gson.annotations.SerializedName;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public enum SocialNetworkStatus {
    @SerializedName("RequestPending")
    REQUEST_PENDING (0, "RequestPending"),
    @SerializedName("Complete")
    COMPLETE  (1, "Complete"),
    @SerializedName("Ignored")
    IGNORED (2, "Ignored"),
    @SerializedName("Removed")
    REMOVED (4, "Removed"),
    @SerializedName("None")
    NOT_FRIENDS (10, "None"),
    @SerializedName("Blocked")
    BLOCKED (5, "Blocked"),
    FRIENDS (7, "Friends"),
    PENDING_OWNER (8, "PendingOwner"),
    OWNER_INVITED (9, "OwnerInvited");

    private final int value;
    private final String name;
    /**
     * Filled by the static block below, which must stay after this declaration so the map exists
     * when that block runs.
     */
    private static final Map<Integer, SocialNetworkStatus> valueIdx = new HashMap<Integer, SocialNetworkStatus>();

    SocialNetworkStatus(int val, String name)
    {
        this.value = val;
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    /**
     * Codes are sparse, so lookup goes through the map: get(4) gives REMOVED and get(3) gives
     * null.
     */
    public static SocialNetworkStatus get(int value)
    {
        return valueIdx.get(value);
    }

    /**
     * Matches the display string ignoring case, so "complete" gives COMPLETE but "NOT_FRIENDS"
     * gives null because that constant's text is None.
     */
    public static SocialNetworkStatus fromStringValue(String stringValue)
    {
        Optional<SocialNetworkStatus> match = Arrays.stream(values())
                .filter(v -> v.name.equalsIgnoreCase(stringValue))
                .findFirst();
        return match.orElse(null);
    }

    /**
     * Returns the display text, not the constant name that name() and valueOf use.
     */
    public String toString()
    {
        return name;
    }

    static
    {
        for (SocialNetworkStatus idx : SocialNetworkStatus.values())
            valueIdx.put(idx.getValue(), idx);
    }
}
