/*
 * Reads an ANT+ heart rate sensor through the heart rate plugin and turns each usable reading into
 * an `HRM_Packet`. `requestAccess` asks the plugin for the sensor by device number. The
 * access-result receiver first reports the outcome to the base class and then subscribes to
 * heart-rate events. The data receiver drops zero-detected readings and passes the rest to
 * `processPacket`.
 */
package com.ralrevio.connector.conn.devices.ant;

import com.ralrevio.connector.conn.connections.params.ANTSensorConnectionParams;
import com.ralrevio.connector.conn.devices.BaseDevice;
import com.ralrevio.connector.conn.characteristics.HRM_Helper;

import android.content.Context;

import com.dsi.ant.plugins.antplus.pcc.AntPlusHeartRatePcc;
import com.dsi.ant.plugins.antplus.pcc.defines.DeviceState;
import com.dsi.ant.plugins.antplus.pcc.defines.EventFlag;
import com.dsi.ant.plugins.antplus.pcc.defines.RequestAccessResult;
import com.dsi.ant.plugins.antplus.pccbase.AntPluginPcc;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.packets.hrm.HRM_Packet;

import java.math.BigDecimal;
import java.util.EnumSet;

@SuppressWarnings("deprecation")
class ANTDeviceHeartrate extends ANTDevice {

    ANTDeviceHeartrate(Context context, ANTSensorConnectionParams connectionParams, BaseDevice.Observer observer) {
        super(context, connectionParams, observer);
        // The HRM helper is registered in the constructor, so it is in place before any packet can
        // reach `processPacket`.
        registerHelper(new HRM_Helper(getHelperObserver()));
    }

    final Logger logger = new Logger("ANTDeviceHeartrate");

    final AntPlusHeartRatePcc.IHeartRateDataReceiver mHeartRateDataReceiver = new AntPlusHeartRatePcc.IHeartRateDataReceiver() {
        @Override
        public void onNewHeartRateData(long estTimestamp, EnumSet<EventFlag> eventFlags, int computedHeartRate, long heartBeatCount, BigDecimal heartBeatEventTime, AntPlusHeartRatePcc.DataState dataState) {
            // Readings flagged `ZERO_DETECTED` are discarded entirely, so no zero-rate packet is
            // sent downstream.
            if (AntPlusHeartRatePcc.DataState.ZERO_DETECTED == dataState) {
                return;
            }
            // The packet is stamped with the phone's wall clock at arrival, not with the plugin's
            // `estTimestamp`, so timing follows receipt order on this device.
            HRM_Packet packet = new HRM_Packet(computedHeartRate, System.currentTimeMillis());
            ANTDeviceHeartrate.this.processPacket(packet);
        }
    };

    private final AntPluginPcc.IPluginAccessResultReceiver<AntPlusHeartRatePcc> mPluginAccessResultReceiver = new AntPluginPcc.IPluginAccessResultReceiver<AntPlusHeartRatePcc>() {
        @Override
        public void onResultReceived(AntPlusHeartRatePcc result, RequestAccessResult requestAccessResult, DeviceState deviceState) {
            logger.i("<< PCC onResultReceived", requestAccessResult, deviceState);
            // A null result code is logged and ignored, and the base class is not told about it.
            if (requestAccessResult == null) {
                logger.e("onResultReceived requestAccessResult null");
                return;
            }
            // The base class hears the access outcome before the data subscription is made. A
            // failed access with a null PCC therefore still reaches `onRequestAccessResult` but
            // subscribes to nothing.
            onRequestAccessResult(result, requestAccessResult, deviceState);
            if (result != null) {
                logger.d(">> PCC subscribeHeartRateDataEvent");
                result.subscribeHeartRateDataEvent(mHeartRateDataReceiver);
            }
        }
    };

    @Override
    protected Logger L() {
        return logger;
    }

    @Override
    protected void requestAccess(Context context) {
        logger.d(">> PCC requestAccess AntPlusHeartRatePcc");
        // The inherited `mDeviceStateChangeReceiver` gets the sensor's state changes, while the
        // local receiver handles the access result.
        AntPlusHeartRatePcc.requestAccess(context, getDeviceNumber(), 0, mPluginAccessResultReceiver, mDeviceStateChangeReceiver);
    }

    @Override
    public String toString() {
        return "ANTDeviceHeartrate [" + getDeviceNumber() + "]";
    }
}
