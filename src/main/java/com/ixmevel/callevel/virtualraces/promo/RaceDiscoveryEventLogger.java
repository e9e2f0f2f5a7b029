/*
 * Declares four callbacks for logging view, learn-more, register and close actions.
 */
package com.ixmevel.callevel.virtualraces.promo;

public interface RaceDiscoveryEventLogger
{
    void logView();
    void logLearnMore();
    void logRegister();
    void logClose();
}
