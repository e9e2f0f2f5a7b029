package com.ixmevel.callevel.services.livetrip

/** Represents the status of a live-trip */
enum class Status {
    /**
     * Declaration order sets ordinal and compareTo; reordering changes both.
     */
    PRE_TRACK,
    COUNTDOWN,
    TRACKING,
    POST_TRACK,
    PAUSED,
    SUSPENDED,
}
