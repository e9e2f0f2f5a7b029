package com.dsi.ant.message;

/**
 * Stand-in for the ANT radio library's channel states (the library is not served).
 */
public enum ChannelState {
    TRACKING,
    INVALID
}
