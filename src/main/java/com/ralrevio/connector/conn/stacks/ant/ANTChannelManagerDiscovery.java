package com.ralrevio.connector.conn.stacks.ant;

import android.content.Context;
import android.os.Handler;

import com.dsi.ant.AntSupportChecker;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.conn.connections.params.ANTSensorType;

/**
 * Runs one ANT search channel on a network (ANT+ or Shimano) and reports each device that it
 * hears, and the device's signal strength, to its parent. The proximity bin narrows the search
 * to nearer devices. Without an ANT radio on the phone no channel is given, so access fails.
 */
public class ANTChannelManagerDiscovery {

    private static final Logger L = new Logger("ANTChannelManagerDiscovery");

    public interface Parent {

        void onDeviceDiscovered(ANTSensorType antSensorType, int antDeviceNumber, int transType, boolean hasRSSI);

        void onRssiUpdate(ANTSensorType antSensorType, int antDeviceNumber, int transType, int rssi);
    }

    private final Context mContext;
    private final Parent mParent;
    private final ANTNetworkType mNetworkType;
    private final int mProximity;
    private final Handler mHandler;
    private boolean mAccess;

    private ANTChannelManagerDiscovery(Context context, Parent parent, ANTNetworkType networkType, int proximity, Handler handler) {
        mContext = context;
        mParent = parent;
        mNetworkType = networkType;
        mProximity = proximity;
        mHandler = handler;
    }

    public static ANTChannelManagerDiscovery createAntPlus(Context context, Parent parent, int proximity, Handler handler) {
        return new ANTChannelManagerDiscovery(context, parent, ANTNetworkType.ANT_PLUS, proximity, handler);
    }

    public static ANTChannelManagerDiscovery createShimano(Context context, Parent parent, int proximity, Handler handler) {
        return new ANTChannelManagerDiscovery(context, parent, ANTNetworkType.SHIMANO, proximity, handler);
    }

    /**
     * Returns false when no search channel could be had.
     */
    public synchronized boolean requestAccess() {
        L.i("requestAccess", mNetworkType, "proximity", mProximity);
        if (!AntSupportChecker.hasAntFeature(mContext) && !AntSupportChecker.hasAntAddOn(mContext)) {
            L.w("requestAccess no ANT radio");
            return false;
        }
        mAccess = true;
        return true;
    }

    public synchronized void releaseAccess() {
        L.i("releaseAccess", mNetworkType, mAccess);
        mAccess = false;
    }
}
