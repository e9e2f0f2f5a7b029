/*
 * Receives the radio service's channel broadcasts for ANTStack. Each update turns the number of
 * available channels into a hardware state, caches that state in the stack's mustLock and tells
 * the stack's observer only when it changes. A drop from two or more channels straight to zero is
 * handed to ANTService as an unbound event.
 */
package com.ralrevio.connector.conn.stacks.ant;

import com.ralrevio.connector.HardwareConnectorEnums.HardwareConnectorState;

/* package */class ANTStack$1 extends ANTChannelIntentListener {
    /**
     * Must be set before start is called, as ANTStack's constructor does, because every callback
     * reads it.
     */
    ANTStack antStack;

    private int lastNumChannelsAvailable;

    @Override
    protected void onStateChange(boolean newChannelsAvailable, int numChannelsAvailable) {
        ANTStack.log.i("<< ANT onStateChange newChannelsAvailable=" + newChannelsAvailable,
                "numChannelsAvailable=" + numChannelsAvailable);

        // With no free channels the state is not assumed; it is asked from the service instead.
        final HardwareConnectorState state =
                (numChannelsAvailable > 0) ? HardwareConnectorState.HARDWARE_READY
                        : ANTService.getHardwareState(antStack.mContext);

        synchronized (antStack.mustLock) {
            if ((antStack.mustLock.state == null) || (antStack.mustLock.state != state)) {
                antStack.mustLock.state = state;
                antStack.mObserver.onHardwareStateChanged(antStack, state);
            }
        }

        {   // check if all channels suddenly dropped
            // Example: counts 3 then 0 trigger this, but 1 then 0 or 3 then 1 do not. The first
            // update never triggers it, since the last count starts at 0.
            final boolean suspiciousNumChannelsAvailable =
                    (lastNumChannelsAvailable >= 2) && (numChannelsAvailable == 0);

            if (suspiciousNumChannelsAvailable) {
                ANTStack.log.e("onStateChange suspicious channel loss",
                        lastNumChannelsAvailable, "to", numChannelsAvailable);
                ANTService.handleEventUnbound();
            }

            lastNumChannelsAvailable = numChannelsAvailable;
        }
    }

};
