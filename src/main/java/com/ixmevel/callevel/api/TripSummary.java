/*
 * Immutable holder for a trip's id, its web sync timestamp and its start time, all fixed at
 * construction. The getters return the stored Date objects themselves, so callers share them.
 */
package com.ixmevel.callevel.api;

import java.util.Date;
import java.util.UUID;

public class TripSummary {

    private final UUID id;
    private final Date syncTimestampWeb;
    private final Date startTime;

    public TripSummary(UUID id, Date syncTimestampWeb, Date startTime){
        this.id = id;
        this.syncTimestampWeb = syncTimestampWeb;
        this.startTime = startTime;
    }

    public UUID getId(){
        return id;
    }

    public Date getStartTime() {
        return startTime;
    }

    public Date getSyncTimestampWeb(){
        return syncTimestampWeb;
    }
}
