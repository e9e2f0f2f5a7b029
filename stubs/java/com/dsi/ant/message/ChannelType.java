package com.dsi.ant.message;

/**
 * Stand-in for the ANT radio library's channel types (the library is not served).
 */
public enum ChannelType {
    BIDIRECTIONAL_SLAVE
}
