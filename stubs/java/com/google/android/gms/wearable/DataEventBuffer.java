package com.google.android.gms.wearable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for play-services-wearable's DataEventBuffer, the data events that the data layer hands a
 * listener in one call. The served one reads them from a DataHolder, whose bytecode (built for Android's
 * runtime: code before a constructor's this() call) this JVM's verifier rejects, so none can be made
 * here; this one holds the events that {@link WearableLink} delivers until it is released.
 */
public class DataEventBuffer implements Iterable<DataEvent> {
    private final List<DataEvent> events;

    public DataEventBuffer(List<DataEvent> events) {
        this.events = new ArrayList<>(events);
    }

    public int getCount() {
        return events.size();
    }

    @Override
    public Iterator<DataEvent> iterator() {
        return events.iterator();
    }

    /** Frees the events, as the served buffer closes its holder. */
    public void release() {
        events.clear();
    }
}
