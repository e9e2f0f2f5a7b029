package com.ixmevel.callevel.virtualraces.promo;

/**
 * Mode-specific validators let each discovery mode apply its own display rules.
 */
public interface RaceDiscoveryValidatorFactoryType
{
    /**
     * Creates a RaceDiscoveryValidator for the given RaceDiscoveryMode
     */
    RaceDiscoveryValidator create(RaceDiscoveryMode mode);
}
