package com.ixmevel.callevel.audiocue.trigger;

import android.content.Context;

/**
 * This trigger will flag for an audio event only when fired manually.
 */
public class OnDemandTrigger extends AbstractTrigger {
    public OnDemandTrigger(Context context, boolean isAllowFunCues) {
        super(context, isAllowFunCues);
    }

    @Override
    public void fire() {
        // Plays the bound cues only while active, that is between start or resume and pause or
        // shutdown.
        super.internalFire();
    }

    @Override
    public TriggerType getTriggerType() {
        return TriggerType.ON_DEMAND;
    }
}
