package com.dsi.ant.plugins.antplus.pcc;

import android.content.Context;

import com.dsi.ant.plugins.antplus.pcc.defines.DeviceType;
import com.dsi.ant.plugins.antplus.pcc.defines.EventFlag;
import com.dsi.ant.plugins.antplus.pccbase.AntPlusLegacyCommonPcc;

import java.math.BigDecimal;
import java.util.EnumSet;

/**
 * Stand-in for the ANT+ plugin library's heart rate connection (the library is not served). It
 * reads each heart rate page as the ANT+ heart rate profile lays it out: bytes 4-5 the last beat's
 * time in 1/1024 s, byte 6 the rolling beat count, byte 7 the computed heart rate.
 */
public class AntPlusHeartRatePcc extends AntPlusLegacyCommonPcc {

    public enum DataState {
        LIVE_DATA,
        INITIAL_VALUE,
        ZERO_DETECTED
    }

    public interface IHeartRateDataReceiver {
        void onNewHeartRateData(long estTimestamp, EnumSet<EventFlag> eventFlags, int computedHeartRate,
                long heartBeatCount, BigDecimal heartBeatEventTime, DataState dataState);
    }

    /**
     * Context and searchProximityThreshold are ignored here, and nothing is returned. The ANT+
     * plugin library uses the threshold to limit the search and returns a release handle.
     */
    public static void requestAccess(Context context, int antDeviceNumber, int searchProximityThreshold,
            IPluginAccessResultReceiver<AntPlusHeartRatePcc> resultReceiver, IDeviceStateChangeReceiver stateReceiver) {
        requestAccess(new AntPlusHeartRatePcc(), DeviceType.HEARTRATE, antDeviceNumber, resultReceiver, stateReceiver);
    }

    private IHeartRateDataReceiver mHeartRateDataReceiver;
    private Integer mLastBeatCount;
    private int mLastEventTime;
    private long mBeatCount;
    private long mEventTime1024;

    public void subscribeHeartRateDataEvent(IHeartRateDataReceiver receiver) {
        mHeartRateDataReceiver = receiver;
    }

    @Override
    protected void onDataPage(byte[] page) {
        final int eventTime = (page[4] & 0xFF) | ((page[5] & 0xFF) << 8);
        final int beatCount = page[6] & 0xFF;
        final int computedHeartRate = page[7] & 0xFF;
        final DataState state;
        if (mLastBeatCount == null) {
            state = DataState.INITIAL_VALUE;
        } else {
            mBeatCount += (beatCount - mLastBeatCount) & 0xFF;
            mEventTime1024 += (eventTime - mLastEventTime) & 0xFFFF;
            state = computedHeartRate == 0 ? DataState.ZERO_DETECTED : DataState.LIVE_DATA;
        }
        mLastBeatCount = beatCount;
        mLastEventTime = eventTime;
        if (mHeartRateDataReceiver != null) {
            mHeartRateDataReceiver.onNewHeartRateData(System.currentTimeMillis(), EnumSet.noneOf(EventFlag.class),
                    computedHeartRate, mBeatCount, BigDecimal.valueOf(mEventTime1024).divide(BigDecimal.valueOf(1024)), state);
        }
    }
}
