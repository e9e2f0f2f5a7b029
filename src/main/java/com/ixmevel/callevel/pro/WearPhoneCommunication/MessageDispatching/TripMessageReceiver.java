package com.ixmevel.callevel.pro.WearPhoneCommunication.MessageDispatching;

import com.ixmevel.callevel.pro.services.TrackingStateManager;

/**
 * Base for receivers that must ignore every message while the wear app is untethered.
 */
public abstract class TripMessageReceiver implements MessageReceiver{

    boolean processUpdate() {
        //don't process any message updates if the wear app is untethered
        return !TrackingStateManager.getInstance().isUntethered();
    }

}
