package com.ralrevio.connector.conn.stacks.ant;

import android.content.Context;

import com.dsi.ant.AntSupportChecker;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.HardwareConnectorEnums.HardwareConnectorState;

/**
 * The phone's ANT radio service as the ANT stack sees it.
 */
public class ANTService {

    private static final Logger L = new Logger("ANTService");

    private ANTService() {
    }

    /**
     * NOT_SUPPORTED when the phone has neither a built-in ANT radio nor an ANT add-on.
     */
    public static HardwareConnectorState getHardwareState(Context context) {
        if (!AntSupportChecker.hasAntFeature(context) && !AntSupportChecker.hasAntAddOn(context)) {
            return HardwareConnectorState.HARDWARE_NOT_SUPPORTED;
        }
        return HardwareConnectorState.HARDWARE_READY;
    }

    /**
     * Called when every channel vanished at once, which means the radio service went away.
     */
    public static void handleEventUnbound() {
        L.w("handleEventUnbound ANT radio service unbound");
    }
}
