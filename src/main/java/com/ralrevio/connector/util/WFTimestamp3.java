package com.ralrevio.connector.util;

import com.ralrevio.common.log.Logger;

/**
 * Keeps track of the system time and the devices 16 bit timestamp, from which the current device time is estimated.
 */
public class WFTimestamp3
{
    private final int        rolloverTimeMs;                // machine roll time e.g. 64500 ms in cadence
    private final int        ticksPerSecond;                // cadence: 1024
    private final Logger     L;

    private long accumDeviceTimeTicks   = 0 ;               // current device time ticks since startup. Allows current time to calculated from up-time e.g. 1234567
    private long lastRolloverSystemTimeMs = 0 ;             // last change in sample counter occured at this system up-time, e.g. 123456
    private long currentDeviceTimeMs    = 0 ;               // current device up time e.g. 354675
    private long lastDeviceTimeDeltaMs  ;

    private int  lastDeviceTimeTicks    = 0 ;               // Previous accept time to catch large jumps.
    private long lastSystemTimeMs       = 0 ;               // Last system time used to catch large jumps.
    private long firstSystemTimeMs      ;                   // First use of this class

    private long        overflowCount = 0;
    private boolean     overflowOccurred = true;

    public long getCurrentDeviceTimeMs() {
        return currentDeviceTimeMs;
    }

    public long getLastDeviceTimeDeltaMs() {
        return lastDeviceTimeDeltaMs;
    }

    public WFTimestamp3(int aRolloverTimeMs, int aTicksPerSecond, String aName)
    {
        rolloverTimeMs = aRolloverTimeMs;               // 64500
        ticksPerSecond = aTicksPerSecond;               // 1024

        L = new Logger("WFTimestamp3-" + aName);
    }

    @Override
    public String toString() {
        return "WFTimestamp3 [currentDeviceTimeMs=" + currentDeviceTimeMs
                + ", overflowCount=" + overflowCount
                + "]";
    }

    /**
     * @return true if the device time ticks changed since the last update
     */
    public boolean updateTimestamp(final int aLastDeviceAcceptTimeTicks, final long aLastDeviceAcceptTimeSystemTicks) {
        boolean countChanged = false ;
        boolean firstTime = (firstSystemTimeMs == 0);
        // A gap longer than one rollover period means the 16-bit counter may have wrapped unseen.
        // The tick delta can't be trusted then, so the estimate restarts from the system time.
        boolean tooLongSinceLastValue = (aLastDeviceAcceptTimeSystemTicks - lastSystemTimeMs) > rolloverTimeMs;
        if (firstTime || tooLongSinceLastValue) {
            lastRolloverSystemTimeMs = aLastDeviceAcceptTimeSystemTicks;
            currentDeviceTimeMs = aLastDeviceAcceptTimeSystemTicks ;
            accumDeviceTimeTicks = 0;
            lastDeviceTimeTicks = 0;            // to prevent and overflow being triggered if time 0 occurs.
            overflowOccurred = true;
            overflowCount++;
            if (firstTime) {
                firstSystemTimeMs = aLastDeviceAcceptTimeSystemTicks ;
            }
            if (tooLongSinceLastValue) {
                L.w("updateTimestamp tooLongSinceLastValue deltaSystemTimeMs=" + (aLastDeviceAcceptTimeSystemTicks - lastSystemTimeMs));
            }
        } else {                                            // no overflow since startup or last large internal
            // Masking to 16 bits keeps the delta right across one wrap. For example, last 65530
            // and now 6 give (6 - 65530) & 0xFFFF = 12 ticks.
            int deviceTimeDeltaTicks = (aLastDeviceAcceptTimeTicks - lastDeviceTimeTicks) & 0x0000FFFF ;
            long deviceTimeDeltaMs = Math.round(deviceTimeDeltaTicks * 1000.0 / (ticksPerSecond));
            accumDeviceTimeTicks += deviceTimeDeltaTicks;             // determine ticks since startup
            // The accumulated total is rounded, not each delta, so rounding error does not build
            // up. For example, 1536 ticks at 1024 per second gives 1500 ms.
            long deviceAcceptMs = Math.round(accumDeviceTimeTicks * 1000.0 / ticksPerSecond); // determine elapsed time since startup
            // Device time is anchored to the system time of the last reset.
            long newDeviceTimeMs = lastRolloverSystemTimeMs + deviceAcceptMs;               // system time is used for relative timestamps
            lastDeviceTimeDeltaMs = newDeviceTimeMs - currentDeviceTimeMs ;
            currentDeviceTimeMs = newDeviceTimeMs ;                                         // new time
            overflowOccurred = false;

        }
        // This compares against the previous ticks before they are overwritten below. After a
        // reset lastDeviceTimeTicks is 0, so any nonzero count reports a change.
        if (aLastDeviceAcceptTimeTicks != lastDeviceTimeTicks) {
            countChanged = true ;
        }
        lastSystemTimeMs = aLastDeviceAcceptTimeSystemTicks;
        lastDeviceTimeTicks = aLastDeviceAcceptTimeTicks; // store the new device time ticks for next update
        return countChanged;
    }
}
