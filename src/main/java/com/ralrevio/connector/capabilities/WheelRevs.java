/*
 * Wheel-revolution capability whose Data exposes an accumulated revolution count and an angular
 * wheel speed, read by polling getWheelRevsData or through Listener.
 */
package com.ralrevio.connector.capabilities;

import com.ralrevio.common.datatypes.AngularSpeed;
import com.ralrevio.common.datatypes.TimePeriod;

public interface WheelRevs extends Capability {
    public static final TimePeriod AUTO_ZERO = TimePeriod.fromSeconds(3.0);

    public interface Data extends Capability.Data {
        long getAccumulatedWheelRevs();

        AngularSpeed getWheelSpeed();
    }

    public interface Listener {
        void onWheelRevsData(Data data);
    }

    Data getWheelRevsData();
}
