/*
 * Parses a TXCP session summary in one of three layouts chosen by a private Variant.
 * decodeCurrentSessionInfo accepts formats 0 and 1, decodeSessionSummaryInfo accepts only 0, and
 * both return null on an unknown format or a PacketDecodingError. All layouts share a leading
 * block of start time, duration, a skipped 16-bit field and an activity type. The stored-summary
 * layout and current-session format 1 then add average heart rate and a motion count, while
 * current-session format 0 stops after the shared block.
 */
package com.ralrevio.connector.packets.txcp;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.datatypes.Rate;
import com.ralrevio.common.datatypes.TimeInstant;
import com.ralrevio.common.datatypes.TimePeriod;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.ActivityDownload;
import com.ralrevio.connector.capabilities.ActivityType;
import com.ralrevio.connector.packets.Packet;

public class TXCP_Summary implements ActivityDownload.ActivitySummary {

    private enum Variant {
        SESSION_SUMMARY_0,
        CURRENT_SESSION_0,
        CURRENT_SESSION_1,
    }

    /**
     * Format 0 reads 10 bytes and format 1 reads 14, since format 1 adds heart rate and motion
     * count.
     */
    public static TXCP_Summary decodeCurrentSessionInfo(int format, Decoder dec) {
        switch (format) {
            case 0:
                try {
                    return new TXCP_Summary(Variant.CURRENT_SESSION_0, dec);
                } catch (Packet.PacketDecodingError e) {
                    e.printStackTrace();
                    return null;
                }
            case 1:
                try {
                    return new TXCP_Summary(Variant.CURRENT_SESSION_1, dec);
                } catch (Packet.PacketDecodingError e) {
                    e.printStackTrace();
                    return null;
                }
            default:
                return null;
        }

    }

    /**
     * Unlike the current-session factory, an unknown format is also reported through
     * Logger.assert_ before returning null.
     */
    public static TXCP_Summary decodeSessionSummaryInfo(int format, Decoder dec) {
        switch (format) {
            case 0:
                try {
                    return new TXCP_Summary(Variant.SESSION_SUMMARY_0, dec);
                } catch (Packet.PacketDecodingError e) {
                    e.printStackTrace();
                    return null;
                }
            default:
                Logger.assert_("Unexpected session summary format " + format);
                return null;
        }

    }

    private final ActivityType mActivityType;
    private final TimeInstant mStartTime;
    private final TimePeriod mDuration;
    private final Rate mAvgHeartrate;
    private final int mMotionCount; // -1 if not present

    /**
     * The shared block is 10 bytes: a 4-byte start time in seconds, a 3-byte duration in seconds,
     * 2 skipped bytes and 1 activity-type byte; variants with heart rate read 4 more, 14 in total.
     */
    private TXCP_Summary(Variant variant, Decoder dec) throws Packet.PacketDecodingError {
        mStartTime = TimeInstant.fromSecondsSinceRef(dec.uint32());
        mDuration = TimePeriod.fromSeconds(dec.uint24());
        // Read and dropped only to move past the 2 bytes before the activity type.
        dec.uint16();
        ActivityType activityType = ActivityType.fromCode(dec.uint8());
        // An unknown activity type code falls back to RUNNING instead of failing the decode.
        mActivityType = (activityType != null) ? activityType : ActivityType.RUNNING;

        switch (variant) {

            case SESSION_SUMMARY_0: {
                // One heart-rate byte in beats per minute (0 to 255), then a 24-bit motion count.
                mAvgHeartrate = Rate.fromEventsPerMinute(dec.uint8());
                mMotionCount = dec.uint24();
                break;
            }

            case CURRENT_SESSION_1: {
                mAvgHeartrate = Rate.fromEventsPerMinute(dec.uint8());
                mMotionCount = dec.uint24();
                break;
            }

            // This layout ends after the shared block, so average heart rate is null and motion
            // count is -1.
            case CURRENT_SESSION_0: {
                mAvgHeartrate = null;
                mMotionCount = -1;
                break;
            }

            default:
                // Each of the three constants has a case above, so this branch is not taken with
                // the values shown.
                throw new Packet.PacketDecodingError("Unexpected enum constant " + variant);
        }
    }

    @Override
    public TimeInstant getStartTime() {
        return mStartTime;
    }

    @Override
    public String toString() {
        return "TXCP_Summary [activityType=" + mActivityType + ", startTime=" + mStartTime
                + ", duration=" + mDuration + ", avgHeartrate=" + mAvgHeartrate + ", motionCount="
                + mMotionCount + "]";
    }

}
