/*
 * Turns a stored integer workout-control code into an FEWorkoutControlType and prints the raw code
 * in toString.
 */
package com.ralrevio.connector.packets.gymconn.ccp;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.fitequip.FEControl;

public class GCCCPR_WorkoutControlPacket extends GCCCPR_Packet {

    private int mGCWorkoutControlType;
    
    public FEControl.FEWorkoutControlType getFEWorkoutControlType() {
        // Codes 0 to 3 map in order to START, STOP, PAUSE and RESUME.
        switch (mGCWorkoutControlType) {
            case 0:
                return FEControl.FEWorkoutControlType.START;
            case 1:
                return FEControl.FEWorkoutControlType.STOP;
            case 2:
                return FEControl.FEWorkoutControlType.PAUSE;
            case 3:
                return FEControl.FEWorkoutControlType.RESUME;
            // Any other code is handed to Logger.assert_ and then still returns START, e.g. code 7
            // yields START.
            default:
                Logger.assert_(mGCWorkoutControlType);
                return FEControl.FEWorkoutControlType.START;
        }
    }
    
    @Override
    public String toString() {
        return "GCCCPR_WorkoutControlPacket [" + mGCWorkoutControlType + "]";
    }
}
