/*
 * Models time spent in value bands. A ZoneDef is a floor-to-ceiling range, a Zone pairs a ZoneDef
 * with accumulated milliseconds, and the tracker holds a total timeMs together with an array of
 * zones.
 */
package com.ralrevio.common.avg;

/**
 * Class for tracking amount of time spent in zones.
 */
public class ZoneTracker {
    
    public static class ZoneDef {
        private double floor;
        private double ceil;
        
        @Override
        public String toString() {
            return "ZoneDef [" + floor + "-" + ceil + "]";
        }
    }
    
    public static class Zone {
        private ZoneDef zoneDef;
        private long accumTimeMs;
        
        @Override
        public String toString() {
            return "Zone [zoneDef=" + zoneDef + ", ms=" + accumTimeMs + "]";
        }
    }
    
    private long timeMs;
    
    /**
     * Starts as an empty array rather than null, so toString can read zones.length before any
     * zones are assigned.
     */
    private Zone[] zones = new Zone[0];
    
    @Override
    public String toString() {
        return "ZoneSet [timeMs=" + timeMs + ", zones=" + zones.length + "]";
    }
}
