package com.ralrevio.connector.conn.characteristics;

import android.content.Context;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.packets.Packet;

/**
 * The device's firmware control point. It records which DFU characteristics the device has
 * shown (Nordic gen 3, Wahoo gen 4) and whether the device is a power meter that still sends the
 * legacy measurement format.
 */
public class FCP_HelperManager extends ControlPointHelper {

    private static final Logger L = new Logger("FCP_HelperManager");

    public interface Observer extends ControlPointHelper.Observer {

        void onFirmwareUpgradeRequired(String oldVer, String upgradeingToVer);
    }

    private final Context mContext;

    private final Object ML = new Object();
    private boolean mDfuGen3;
    private boolean mDfuGen4;
    private boolean mLegacyCpmmDevice;

    /**
     * @param dfu true when created for the device's DFU characteristics rather than its firmware
     *            control point
     */
    public FCP_HelperManager(Context context, boolean dfu, Observer observer) {
        super(observer, null);
        mContext = context;
        synchronized (ML) {
            mDfuGen4 = dfu;
        }
    }

    public boolean isLegacyCpmmDevice() {
        synchronized (ML) {
            return mLegacyCpmmDevice;
        }
    }

    public void setDfuCharacteristicsRcvdGen3() {
        L.i("setDfuCharacteristicsRcvdGen3");
        synchronized (ML) {
            mDfuGen3 = true;
        }
    }

    public void setDfuCharacteristicsRcvdGen4() {
        L.i("setDfuCharacteristicsRcvdGen4");
        synchronized (ML) {
            mDfuGen4 = true;
        }
    }

    @Override
    protected void clearListeners() {
        // no listeners of its own
    }

    @Override
    public void processPacket(Packet packet) {
        L.v("processPacket", packet);
    }

    @Override
    public String toString() {
        synchronized (ML) {
            return "FCP_HelperManager [gen3=" + mDfuGen3 + " gen4=" + mDfuGen4 + "]";
        }
    }
}
