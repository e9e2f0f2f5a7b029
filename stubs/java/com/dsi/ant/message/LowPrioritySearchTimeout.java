package com.dsi.ant.message;

/**
 * Stand-in for the ANT radio library's low priority search timeout (the library is not served).
 */
public class LowPrioritySearchTimeout {
}
