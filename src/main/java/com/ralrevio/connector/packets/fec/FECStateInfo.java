/*
 * Holds an FE-C state and a lap toggle flag, exposed only through toString.
 */
package com.ralrevio.connector.packets.fec;

public class FECStateInfo {
    
    private FECState mFECState;
    
    private boolean mLapToggle;

    @Override
    public String toString() {
        return "FECStateInfo [" + mFECState + " lapToggle=" + mLapToggle+ "]";
    }
}
