/*
 * Wraps the ANT+ plugin's MultiDeviceSearch for the device types in DEVICE_TYPES and passes
 * results to the registered listeners as an ANTSensorType and a device number. The RSSI callback
 * carries only the plugin's result id. For that reason onDeviceFound records each id in
 * lock.multiDeviceSearchResults, and the RSSI callback looks the id up there. start creates the
 * search at most once; stop closes it and clears the id map, after which RSSI updates for old ids
 * are dropped.
 */
package com.ralrevio.connector.conn.stacks.ant;

import android.content.Context;
import android.util.SparseArray;

import com.dsi.ant.plugins.antplus.pcc.MultiDeviceSearch;
import com.dsi.ant.plugins.antplus.pcc.defines.DeviceType;
import com.dsi.ant.plugins.antplus.pcc.defines.RequestAccessResult;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.conn.connections.params.ANTSensorType;

import java.util.EnumSet;
import java.util.concurrent.CopyOnWriteArraySet;

public class ANTMultiDeviceSearch {

    private static final Logger logger = new Logger("ANTMultiDeviceSearch");

    public interface Listener {

        void onDeviceFound(ANTSensorType antSensorType, int antDeviceNumber);

        void onRssiUpdate(ANTSensorType antSensorType, int antDeviceNumber, int rssi);
    }

    public static final EnumSet<DeviceType> DEVICE_TYPES = EnumSet.of(DeviceType.BIKE_CADENCE, 
            DeviceType.BIKE_POWER, 
            DeviceType.BIKE_SPD, 
            DeviceType.BIKE_SPDCAD, 
            DeviceType.HEARTRATE, 
            DeviceType.STRIDE_SDM
    );

    /**
     * Copy-on-write, so listeners can be added or removed from other threads, or from within a
     * callback, while a dispatch loop iterates.
     */
    private final CopyOnWriteArraySet<Listener> mListeners = new CopyOnWriteArraySet<Listener>();

    public static class ANTMultiDeviceSearchResult {

        public ANTSensorType antSensorType;

        public int antDeviceNumber;

        @Override
        public String toString() {
            return "ANTMultiDeviceSearchResult [antSensorType=" + antSensorType + " antDeviceNumber=" + antDeviceNumber + "]";
        }

    }

    /**
     * Maps the plugin's result id to the translated result; read and written only while
     * synchronized on lock.
     */
    private static class MustLock {
        final SparseArray<ANTMultiDeviceSearchResult> multiDeviceSearchResults = new SparseArray<ANTMultiDeviceSearchResult>();
    }

    private final MustLock lock = new MustLock();

    /** The plugin's search while running; null when stopped. Guarded by lock. */
    private MultiDeviceSearch mMultiDeviceSearch;

    /**
     * Looks the result up under the lock and calls the listeners after leaving it. An id with no
     * stored result is logged and ignored, for example one reported after stop cleared the map, or
     * one for an unsupported type that was never stored.
     */
    private final MultiDeviceSearch.RssiCallback mRssiCallback = new MultiDeviceSearch.RssiCallback() {
        @Override
        public void onRssiUpdate(int resultId, int rssi) {
            final ANTMultiDeviceSearchResult result;
            synchronized (lock) {
                result = lock.multiDeviceSearchResults.get(resultId);
            }
            if (result == null) {
                logger.w("onRssiUpdate unknown resultId", resultId);
                return;
            }
            for (Listener listener : mListeners) {
                listener.onRssiUpdate(result.antSensorType, result.antDeviceNumber, rssi);
            }
        }
    };
    
    private final MultiDeviceSearch.SearchCallbacks mSearchCallbacks = new MultiDeviceSearch.SearchCallbacks() {
        @Override
        public void onSearchStarted(MultiDeviceSearch.RssiSupport rssiSupport) {
            logger.i("onSearchStarted", rssiSupport);
        }

        /** Devices of a type the connector has no ANT+ profile for are dropped. */
        @Override
        public void onDeviceFound(MultiDeviceSearch.MultiDeviceSearchResult deviceFound) {
            // Looks through all sensor types on the ANT+ network for one whose device type code
            // equals the plugin's. The loop does not break, so if two types match, the last in
            // declaration order is used.
            ANTSensorType antSensorType = null;
            for (ANTSensorType type : ANTSensorType.values()) {
                if (type.getAntNetworkType() == ANTNetworkType.ANT_PLUS
                        && type.getDeviceTypeCode() == deviceFound.getAntDeviceType().getIntValue()) {
                    antSensorType = type;
                }
            }
            if (antSensorType == null) {
                logger.w("onDeviceFound unsupported", deviceFound.getAntDeviceType());
                return;
            }
            final ANTMultiDeviceSearchResult result = new ANTMultiDeviceSearchResult();
            result.antSensorType = antSensorType;
            result.antDeviceNumber = deviceFound.getAntDeviceNumber();
            logger.i("onDeviceFound", result);
            synchronized (lock) {
                // Stored before the listeners are notified, so a later RSSI update for this id can
                // already be translated.
                lock.multiDeviceSearchResults.put(deviceFound.resultID, result);
            }
            for (Listener listener : mListeners) {
                listener.onDeviceFound(result.antSensorType, result.antDeviceNumber);
            }
        }

        @Override
        public void onSearchStopped(RequestAccessResult reason) {
            logger.w("onSearchStopped", reason);
        }
    };

    public void addListener(Listener listener) {
        mListeners.add(listener);
    }

    public void removeListener(Listener listener) {
        mListeners.remove(listener);
    }

    /** Starts the plugin's search for the DEVICE_TYPES; a running search is kept. */
    public void start(Context context) {
        synchronized (lock) {
            // A second start while a search is running keeps the existing search and ignores the
            // new context.
            if (mMultiDeviceSearch == null) {
                logger.i("start");
                mMultiDeviceSearch = new MultiDeviceSearch(context, DEVICE_TYPES, mSearchCallbacks, mRssiCallback);
            }
        }
    }

    /** Closes the search; the devices it found are forgotten. */
    public void stop() {
        synchronized (lock) {
            if (mMultiDeviceSearch != null) {
                logger.i("stop");
                mMultiDeviceSearch.close();
                mMultiDeviceSearch = null;
            }
            // Cleared even when no search was running.
            lock.multiDeviceSearchResults.clear();
        }
    }

}
