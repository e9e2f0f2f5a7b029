package com.dsi.ant.plugins.antplus.pcc;

import android.content.Context;

import com.dsi.ant.plugins.antplus.pcc.defines.DeviceType;
import com.dsi.ant.plugins.antplus.pcc.defines.EventFlag;
import com.dsi.ant.plugins.antplus.pccbase.AntPlusLegacyCommonPcc;

import java.math.BigDecimal;
import java.util.EnumSet;

/**
 * Stand-in for the ANT+ plugin library's bike SpeedDistance connection (the library is not served). It
 * keeps the receiver the app subscribes and decodes no pages.
 */
public class AntPlusBikeSpeedDistancePcc extends AntPlusLegacyCommonPcc {

    public interface IRawSpeedAndDistanceDataReceiver {
        void onNewRawSpeedAndDistanceData(long estTimestamp, EnumSet<EventFlag> eventFlags, BigDecimal timestampOfLastEvent, long cumulativeRevolutions);
    }

    public static void requestAccess(Context context, int antDeviceNumber, int searchProximityThreshold,
            boolean isSpdCadCombinedSensor, IPluginAccessResultReceiver<AntPlusBikeSpeedDistancePcc> resultReceiver,
            IDeviceStateChangeReceiver stateReceiver) {
        requestAccess(new AntPlusBikeSpeedDistancePcc(), DeviceType.BIKE_SPD, antDeviceNumber, resultReceiver, stateReceiver);
    }

    public void subscribeRawSpeedAndDistanceDataEvent(IRawSpeedAndDistanceDataReceiver receiver) {
    }

    @Override
    protected void onDataPage(byte[] page) {
    }
}
