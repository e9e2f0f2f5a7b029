/*
 * When run, marks front and rear maximum speeds stale under the shim's shared lock, so both go
 * into the shim's next stale-set broadcast together.
 */
package com.ralrevio.connector.conn.profiles;

import com.ralrevio.connector.pages.shimano.ANTDataPageShimAntSlaveStatus.BikeDataType;

class ANTCustomPccShim$3 implements Runnable {
    ANTCustomPccShim shim;

    @Override
    public void run() {
        ANTCustomPccShim.L.v("run requesting SpeedsMaxData");
        synchronized (shim.mustLock) {
            shim.mustLock.staleBikeDataTypes.add(BikeDataType.FRONT_SPEEDS_MAX);
            shim.mustLock.staleBikeDataTypes.add(BikeDataType.REAR_SPEEDS_MAX);
        }
    }
}
