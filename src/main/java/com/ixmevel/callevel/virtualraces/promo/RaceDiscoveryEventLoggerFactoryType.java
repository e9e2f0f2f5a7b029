package com.ixmevel.callevel.virtualraces.promo;

/**
 * Each RaceDiscoveryMode, DEFAULT_NONE included, may map to a different logger implementation.
 */
public interface RaceDiscoveryEventLoggerFactoryType
{
    /**
     * Creates a RaceDiscoveryEventLogger for the given RaceDiscoveryMode
     */
    RaceDiscoveryEventLogger create(RaceDiscoveryMode mode);
}
