package com.dsi.ant.message.fromant;

import com.dsi.ant.message.ChannelState;

/**
 * Stand-in for the ANT radio library's channel status message (the library is not served).
 */
public class ChannelStatusMessage {

    private final ChannelState mChannelState;

    public ChannelStatusMessage(ChannelState channelState) {
        mChannelState = channelState;
    }

    public ChannelState getChannelState() {
        return mChannelState;
    }
}
