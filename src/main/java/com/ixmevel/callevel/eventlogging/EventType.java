/*
 * Lists the kinds of logged events, each with a fixed integer code returned by getValue. A static
 * map, built when the class loads, indexes the constants by that code.
 */
package com.ixmevel.callevel.eventlogging;

import java.util.HashMap;
import java.util.Map;

public enum EventType {
    /**
     * Codes run from 0 (UNKNOWN) to 44 (METRIC) without gaps, in declaration order; for example,
     * CLICK is 8.
     */
    UNKNOWN(0),
    VIEW(1),
    READ(2),
    CREATE(3),
    EDIT(4),
    DELETE(5),
    WEBSITE_LOGIN(6),
    SHARE(7),
    CLICK(8),
    ERROR(9),
    EMAIL(10),
    SEARCH(11),
    CONNECT(12),
    DISCONNECT(13),
    JOIN(14),
    ALERT(15),
    EARNED(16),
    EXIT(17),
    COMPLETE(18),
    UPLOAD(19),
    EXPORT(20),
    MOBILE_APP_OPENED(21),
    START(22),
    PLATFORM_CALL(23),
    EXPERIMENT(24),
    BG_FETCH_START(25),
    BG_FETCH_COMPLETE(26),
    PUSH_NOTIF(27),
    CANCEL(28),
    EXPIRE(29),
    RENEW(30),
    PROGRESS(31),
    PUSH_NOTIF_FAILURE(32),
    SWITCH(33),
    HALL_MONITOR(34),
    RX_INPUT(35),
    RECOMMEND(36),
    MUSIC_LIB_COUNT(37),
    MUSIC_LIB_SCAN(38),
    MUSIC_PLAYLIST_GEN(39),
    MUSIC_SONG_PLAY(40),
    LOG(41),
    GPS_STATS(42),
    QUIT(43),
    METRIC(44);

    private final int value;
    /**
     * Filled once by the static block after all constants exist. Since the codes are unique, no
     * entry overwrites another; HashMap.put replaces an existing key, so a repeated code would
     * leave only the later constant mapped.
     */
    private static final Map<Integer, EventType> VALUE_IDX = new HashMap<Integer, EventType>();
    static {
        for (EventType type : EventType.values()) {
            VALUE_IDX.put(type.getValue(), type);
        }
    }

    private EventType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }


}
