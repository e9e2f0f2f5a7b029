/*
 * Contract keyed by experiment name: one call sets a user property, the other answers whether to
 * participate.
 */
package com.ixmevel.callevel.abtest.model;

public interface ABTestValidator {
    void setUserProperty(String experimentName);
    boolean shouldParticipateInABTest(String experimentName);
}
