package com.obvimex.enums;

/**
 * Stand-in for the A/B testing SDK's enums (the SDK is not served): the variations a test can put
 * the user in.
 */
public final class VesselEnums {

    private VesselEnums() {
    }

    public enum TestVariation {
        A,
        B,
        C,
        D,
        E
    }
}
