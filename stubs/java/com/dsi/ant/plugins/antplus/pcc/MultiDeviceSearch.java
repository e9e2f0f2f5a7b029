package com.dsi.ant.plugins.antplus.pcc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dsi.ant.plugins.antplus.pcc.defines.DeviceType;
import com.dsi.ant.plugins.antplus.pcc.defines.RequestAccessResult;
import com.dsi.ant.plugins.antplus.pccbase.AntPluginPcc;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the ANT+ plugin library's search for several device types at once (the library is
 * not served). It searches the stand-in radio ({@link AntPluginPcc.Radio}) once a second on the
 * main thread: each sensor of the wanted types that comes in range is found once, and the signal
 * strength of a found sensor is reported whenever the radio measures one, until {@link #close()}.
 */
public class MultiDeviceSearch {

    public enum RssiSupport {
        UNAVAILABLE,
        UNKNOWN_OLDSERVICE,
        AVAILABLE
    }

    public interface SearchCallbacks {
        void onSearchStarted(RssiSupport rssiSupport);

        void onDeviceFound(MultiDeviceSearchResult deviceFound);

        void onSearchStopped(RequestAccessResult reason);
    }

    public interface RssiCallback {
        void onRssiUpdate(int resultId, int rssi);
    }

    /** One sensor the search found. */
    public static class MultiDeviceSearchResult {

        public final int resultID;

        private final int mDeviceNumber;

        private final DeviceType mDeviceType;

        MultiDeviceSearchResult(int resultID, int deviceNumber, DeviceType deviceType) {
            this.resultID = resultID;
            mDeviceNumber = deviceNumber;
            mDeviceType = deviceType;
        }

        public int getAntDeviceNumber() {
            return mDeviceNumber;
        }

        public DeviceType getAntDeviceType() {
            return mDeviceType;
        }
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final EnumSet<DeviceType> mDeviceTypes;

    private final SearchCallbacks mSearchCallbacks;

    private final RssiCallback mRssiCallback;

    private final Map<Integer, MultiDeviceSearchResult> mFound = new HashMap<>();

    private boolean mClosed;

    private final Runnable mSearch = new Runnable() {
        @Override
        public void run() {
            if (mClosed) {
                return;
            }
            for (Map.Entry<Integer, DeviceType> sensor : AntPluginPcc.Radio.getSensorsInRange().entrySet()) {
                int deviceNumber = sensor.getKey();
                if (!mDeviceTypes.contains(sensor.getValue())) {
                    continue;
                }
                MultiDeviceSearchResult result = mFound.get(deviceNumber);
                if (result == null) {
                    result = new MultiDeviceSearchResult(mFound.size(), deviceNumber, sensor.getValue());
                    mFound.put(deviceNumber, result);
                    mSearchCallbacks.onDeviceFound(result);
                }
                Integer rssi = AntPluginPcc.Radio.getRssi(deviceNumber);
                if (rssi != null && mRssiCallback != null) {
                    mRssiCallback.onRssiUpdate(result.resultID, rssi);
                }
            }
            mHandler.postDelayed(this, 1000);
        }
    };

    public MultiDeviceSearch(Context context, EnumSet<DeviceType> deviceTypes, SearchCallbacks searchCallbacks,
            RssiCallback rssiCallback) {
        mDeviceTypes = deviceTypes;
        mSearchCallbacks = searchCallbacks;
        mRssiCallback = rssiCallback;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mClosed) {
                    // This stub always reports AVAILABLE and never calls onSearchStopped. The ANT+
                    // plugin library reports the service's actual RSSI support.
                    mSearchCallbacks.onSearchStarted(RssiSupport.AVAILABLE);
                    mSearch.run();
                }
            }
        });
    }

    public void close() {
        mClosed = true;
        mHandler.removeCallbacks(mSearch);
    }
}
