package com.ralrevio.connector.conn.stacks.ant;

import android.util.SparseArray;

import com.dsi.ant.plugins.antplus.pcc.MultiDeviceSearch;
import com.dsi.ant.plugins.antplus.pcc.defines.DeviceType;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.conn.connections.params.ANTSensorType;

import java.util.EnumSet;
import java.util.concurrent.CopyOnWriteArraySet;

public class ANTMultiDeviceSearch {

    private static final Logger logger = new Logger("ANTMultiDeviceSearch");

    public interface Listener {
    }

    /**
     * The ANT+ device types this search covers: bike cadence, power, speed, speed-and-cadence,
     * heart rate and stride.
     */
    public static final EnumSet<DeviceType> DEVICE_TYPES = EnumSet.of(DeviceType.BIKE_CADENCE, 
            DeviceType.BIKE_POWER, 
            DeviceType.BIKE_SPD, 
            DeviceType.BIKE_SPDCAD, 
            DeviceType.HEARTRATE, 
            DeviceType.STRIDE_SDM
    );

    /**
     * Copy-on-write, so listeners can be added or removed while another thread iterates the set.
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
     * The results here must be accessed only inside synchronized(lock).
     */
    private static class MustLock {
        final SparseArray<ANTMultiDeviceSearchResult> multiDeviceSearchResults = new SparseArray<ANTMultiDeviceSearchResult>();
    }

    private final MustLock lock = new MustLock();

    private final MultiDeviceSearch.RssiCallback mRssiCallback = new MultiDeviceSearch.RssiCallback() {
    };
    
    private final MultiDeviceSearch.SearchCallbacks mSearchCallbacks = new MultiDeviceSearch.SearchCallbacks() {
    };

}
