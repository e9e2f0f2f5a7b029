package com.ixmevel.callevel.wearables;

/**
 * Common contract for wearables; RKWearableManager also implements it to fan calls out to every
 * connected device.
 */
public interface RKWearableInterface {
    public void setup();
    public String getName();
}
