/*
 * When run, marks all six gear-shifting adjustment values (current, minimum and maximum, front and
 * rear) stale under the shim's shared lock.
 */
package com.ralrevio.connector.conn.profiles;

import com.ralrevio.connector.pages.shimano.ANTDataPageShimAntSlaveStatus.BikeDataType;

class ANTCustomPccShim$5 implements Runnable {
    ANTCustomPccShim shim;

    @Override
    public void run() {
        ANTCustomPccShim.L.v("run requesting GearShiftingAdjustmentData");
        // All six are added in one lock hold, so the shim can never encode a set with only some of
        // them flagged; the shim clears the same six together.
        synchronized (shim.mustLock) {
            shim.mustLock.staleBikeDataTypes.add(BikeDataType.FRONT_ADJUSTMENT_CURRENT);
            shim.mustLock.staleBikeDataTypes.add(BikeDataType.REAR_ADJUSTMENT_CURRENT);
            shim.mustLock.staleBikeDataTypes.add(BikeDataType.FRONT_ADJUSTMENT_MIN);
            shim.mustLock.staleBikeDataTypes.add(BikeDataType.REAR_ADJUSTMENT_MIN);
            shim.mustLock.staleBikeDataTypes.add(BikeDataType.FRONT_ADJUSTMENT_MAX);
            shim.mustLock.staleBikeDataTypes.add(BikeDataType.REAR_ADJUSTMENT_MAX);
        }
    }
}
