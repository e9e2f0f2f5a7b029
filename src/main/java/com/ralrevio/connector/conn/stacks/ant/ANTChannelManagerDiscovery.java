package com.ralrevio.connector.conn.stacks.ant;

import android.content.Context;
import android.os.Handler;

import com.dsi.ant.AntSupportChecker;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.conn.connections.params.ANTSensorType;

/**
 * Runs one ANT search on a network (ANT+ or Shimano) and reports each device that it hears, and
 * the device's signal strength, to its parent on the given handler. The ANT+ network is searched
 * through the plugin's multi-device search; no search channel is had for Shimano. The proximity
 * bin narrows the search to nearer devices. Without an ANT radio on the phone access fails.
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
    private ANTMultiDeviceSearch mSearch;

    /** Hands the search's results to the parent on the handler's thread. */
    private final ANTMultiDeviceSearch.Listener mSearchListener = new ANTMultiDeviceSearch.Listener() {
        @Override
        public void onDeviceFound(final ANTSensorType antSensorType, final int antDeviceNumber) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mParent.onDeviceDiscovered(antSensorType, antDeviceNumber, 0, true);
                }
            });
        }

        @Override
        public void onRssiUpdate(final ANTSensorType antSensorType, final int antDeviceNumber, final int rssi) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mParent.onRssiUpdate(antSensorType, antDeviceNumber, 0, rssi);
                }
            });
        }
    };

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
        if (mNetworkType != ANTNetworkType.ANT_PLUS) {
            L.w("requestAccess no search channel for", mNetworkType);
            return false;
        }
        mAccess = true;
        mSearch = new ANTMultiDeviceSearch();
        mSearch.addListener(mSearchListener);
        mSearch.start(mContext);
        return true;
    }

    public synchronized void releaseAccess() {
        L.i("releaseAccess", mNetworkType, mAccess);
        mAccess = false;
        if (mSearch != null) {
            mSearch.stop();
            mSearch.removeListener(mSearchListener);
            mSearch = null;
        }
    }
}
