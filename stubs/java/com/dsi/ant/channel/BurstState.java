package com.dsi.ant.channel;

/**
 * Stand-in for the ANT radio library's burst transfer state (the library is not served).
 */
public class BurstState {
}
