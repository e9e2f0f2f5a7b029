package com.obvimex.interfaces;

import com.obvimex.enums.VesselEnums.TestVariation;

/**
 * Stand-in for the A/B testing SDK's test listener (the SDK is not served): told the variation
 * the user is in, or that the test is not running.
 */
public interface ABListener {

    void testAvailable(String testName, TestVariation variation);

    void testNotAvailable(TestVariation variation);
}
