/*
 * Its subscribe methods drop their receivers, so none is ever called. The ANT+ plugin library
 * calls them with decoded stride data.
 */
package com.dsi.ant.plugins.antplus.pcc;

import android.content.Context;

import com.dsi.ant.plugins.antplus.pcc.defines.DeviceType;
import com.dsi.ant.plugins.antplus.pcc.defines.EventFlag;
import com.dsi.ant.plugins.antplus.pccbase.AntPlusCommonPcc;

import java.math.BigDecimal;
import java.util.EnumSet;

/**
 * Stand-in for the ANT+ plugin library's stride sensor connection (the library is not served). It
 * keeps the receivers the app subscribes and decodes no pages.
 */
public class AntPlusStrideSdmPcc extends AntPlusCommonPcc {

    public interface IDistanceReceiver {
        void onNewDistance(long estTimestamp, EnumSet<EventFlag> eventFlags, BigDecimal cumulativeDistance);
    }

    public interface IInstantaneousCadenceReceiver {
        void onNewInstantaneousCadence(long estTimestamp, EnumSet<EventFlag> eventFlags, BigDecimal instantaneousCadence);
    }

    public interface IInstantaneousSpeedReceiver {
        void onNewInstantaneousSpeed(long estTimestamp, EnumSet<EventFlag> eventFlags, BigDecimal instantaneousSpeed);
    }

    public interface IStrideCountReceiver {
        void onNewStrideCount(long estTimestamp, EnumSet<EventFlag> eventFlags, long cumulativeStrides);
    }

    public static void requestAccess(Context context, int antDeviceNumber, int searchProximityThreshold,
            IPluginAccessResultReceiver<AntPlusStrideSdmPcc> resultReceiver, IDeviceStateChangeReceiver stateReceiver) {
        requestAccess(new AntPlusStrideSdmPcc(), DeviceType.STRIDE_SDM, antDeviceNumber, resultReceiver, stateReceiver);
    }

    public void subscribeDistanceEvent(IDistanceReceiver receiver) {
    }

    public void subscribeInstantaneousCadenceEvent(IInstantaneousCadenceReceiver receiver) {
    }

    public void subscribeInstantaneousSpeedEvent(IInstantaneousSpeedReceiver receiver) {
    }

    public void subscribeStrideCountEvent(IStrideCountReceiver receiver) {
    }

    @Override
    protected void onDataPage(byte[] page) {
    }
}
