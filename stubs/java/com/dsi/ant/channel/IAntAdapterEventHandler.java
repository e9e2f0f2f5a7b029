package com.dsi.ant.channel;

/**
 * Stand-in for the ANT radio library's adapter event handler (the library is not served).
 */
public interface IAntAdapterEventHandler {
}
