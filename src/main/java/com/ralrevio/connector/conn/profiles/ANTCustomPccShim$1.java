/*
 * When run, marks the battery indicator stale under the shim's shared lock, so the shim's next
 * broadcast includes it in the stale set.
 */
package com.ralrevio.connector.conn.profiles;

import com.ralrevio.connector.pages.shimano.ANTDataPageShimAntSlaveStatus.BikeDataType;

class ANTCustomPccShim$1 implements Runnable {
    ANTCustomPccShim shim;

    @Override
    public void run() {
        ANTCustomPccShim.L.v("run requesting BatteryLevelData");
        synchronized (shim.mustLock) {
            shim.mustLock.staleBikeDataTypes.add(BikeDataType.BATTERY_INDICATOR);
        }
    }
}
