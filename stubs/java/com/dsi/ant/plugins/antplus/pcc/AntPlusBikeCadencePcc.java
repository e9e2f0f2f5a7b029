package com.dsi.ant.plugins.antplus.pcc;

import android.content.Context;

import com.dsi.ant.plugins.antplus.pcc.defines.DeviceType;
import com.dsi.ant.plugins.antplus.pcc.defines.EventFlag;
import com.dsi.ant.plugins.antplus.pccbase.AntPlusLegacyCommonPcc;

import java.math.BigDecimal;
import java.util.EnumSet;

/**
 * Stand-in for the ANT+ plugin library's bike Cadence connection (the library is not served). It
 * keeps the receiver the app subscribes and decodes no pages.
 */
public class AntPlusBikeCadencePcc extends AntPlusLegacyCommonPcc {

    public interface IRawCadenceDataReceiver {
        void onNewRawCadenceData(long estTimestamp, EnumSet<EventFlag> eventFlags, BigDecimal timestampOfLastEvent, long cumulativeRevolutions);
    }

    public static void requestAccess(Context context, int antDeviceNumber, int searchProximityThreshold,
            boolean isSpdCadCombinedSensor, IPluginAccessResultReceiver<AntPlusBikeCadencePcc> resultReceiver,
            IDeviceStateChangeReceiver stateReceiver) {
        requestAccess(new AntPlusBikeCadencePcc(), DeviceType.BIKE_CADENCE, antDeviceNumber, resultReceiver, stateReceiver);
    }

    public void subscribeRawCadenceDataEvent(IRawCadenceDataReceiver receiver) {
    }

    @Override
    protected void onDataPage(byte[] page) {
    }
}
