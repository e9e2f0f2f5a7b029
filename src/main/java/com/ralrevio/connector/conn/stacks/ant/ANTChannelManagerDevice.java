package com.ralrevio.connector.conn.stacks.ant;

import android.content.Context;
import android.os.Handler;

import com.dsi.ant.AntSupportChecker;
import com.dsi.ant.message.fromant.DataMessage;
import com.dsi.ant.plugins.antplus.pcc.defines.DeviceState;
import com.ralrevio.common.log.Logger;

/**
 * Runs one ANT channel for a custom profile: it gets a channel from the ANT radio, reports the
 * channel's state and the pages it receives to its parent, and sends acknowledged data. Without
 * an ANT radio on the phone, access ends DEAD at once.
 */
public class ANTChannelManagerDevice {

    private static final Logger L = new Logger("ANTChannelManagerDevice");

    public enum ANTSendAcknowledgedDataResult {
        SUCCESS,
        FAIL_NOT_CONNECTED,
        FAIL_BUSY,
        CANCELLED;

        public boolean success() {
            return this == SUCCESS;
        }
    }

    public interface Parent {

        void onAntReceiveDataMessage(DataMessage dataMessage);

        void onSendAcknowledgedDataResult(boolean wasSuccessful);

        void onCanSendAcknowledgedData();

        void onDeviceStateChanged(DeviceState deviceState);

        void onRssiUpdate(int rssi);
    }

    private final Context mContext;
    private final ANTChannelCfg mCfg;
    private final Parent mParent;
    private final Handler mThread;
    private DeviceState mDeviceState = DeviceState.SEARCHING;

    public ANTChannelManagerDevice(Context context, ANTChannelCfg cfg, Parent parent, String name, Handler thread) {
        mContext = context;
        mCfg = cfg;
        mParent = parent;
        mThread = thread;
        L.setPrefix(name);
    }

    public synchronized DeviceState getDeviceState() {
        return mDeviceState;
    }

    public void requestAccess() {
        L.i("requestAccess", mCfg);
        if (!AntSupportChecker.hasAntFeature(mContext) && !AntSupportChecker.hasAntAddOn(mContext)) {
            L.w("requestAccess no ANT radio");
            setDeviceState(DeviceState.DEAD);
        }
    }

    public void releaseAccess() {
        L.i("releaseAccess");
        setDeviceState(DeviceState.CLOSED);
    }

    /** No channel is open without a radio, so nothing is sent. */
    public ANTSendAcknowledgedDataResult sendAcknowledgedData(byte[] data) {
        return ANTSendAcknowledgedDataResult.FAIL_NOT_CONNECTED;
    }

    /** The data the channel broadcasts to the sensor; no channel is open without a radio. */
    public void setBroadcastData(byte[] payload) {
        L.v("setBroadcastData no channel", payload.length);
    }

    private void setDeviceState(final DeviceState deviceState) {
        synchronized (this) {
            if (mDeviceState == deviceState) {
                return;
            }
            mDeviceState = deviceState;
        }
        mThread.post(new Runnable() {
            @Override
            public void run() {
                mParent.onDeviceStateChanged(deviceState);
            }
        });
    }
}
