/*
 * Declares a speed source that can be polled with getSpeedData or can push readings to a Listener.
 * Both routes carry the same immutable Data, which pairs a millisecond timestamp with a Speed.
 */
package com.ralrevio.connector.capabilities;

import com.ralrevio.common.datatypes.Speed;
import com.ralrevio.common.datatypes.TimeInstant;

public interface SpeedProvider {
    
    public static class Data {
        /**
         * Timestamp in milliseconds; toString prints it under the label time.
         */
        private final long timeMs;
        private final Speed speed;
        private TimeInstant time;
        
        public Data(long timeMs, Speed speed) {
            this.timeMs = timeMs;
            this.speed = speed;
        }
        
        public Speed getSpeed() {
            return speed;
        }
        
        public long getTimeMs() {
            return timeMs;
        }
        
        @Override
        public String toString() {
            return "Data [time=" + timeMs + ", speed=" + speed + "]";
        }
    }
    
    public interface Listener {
        void onSpeedData(Data data);
    }

    /**
     * Returns the latest reading in the same Data form that listeners receive.
     */
    public Data getSpeedData();
}
