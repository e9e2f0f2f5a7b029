package com.obvimex;

/**
 * Stand-in for the A/B testing SDK's entry point (the SDK is not served): nothing in the app
 * initializes the SDK, so it never is.
 */
public final class VesselSDK {

    private VesselSDK() {
    }

    public static boolean isSDKInitalized() {
        return false;
    }
}
