/*
 * When run, marks front and rear current speeds stale under the shim's shared lock, so both go
 * into the shim's next stale-set broadcast together.
 */
package com.ralrevio.connector.conn.profiles;

import com.ralrevio.connector.pages.shimano.ANTDataPageShimAntSlaveStatus.BikeDataType;

class ANTCustomPccShim$2 implements Runnable {
    ANTCustomPccShim shim;

    @Override
    public void run() {
        ANTCustomPccShim.L.v("run requesting SpeedsCurrentData");
        synchronized (shim.mustLock) {
            shim.mustLock.staleBikeDataTypes.add(BikeDataType.FRONT_SPEEDS_CURRENT);
            shim.mustLock.staleBikeDataTypes.add(BikeDataType.REAR_SPEEDS_CURRENT);
        }
    }
}
