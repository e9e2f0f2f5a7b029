/*
 * Decides whether a race discovery may show, and is told when it is shown or dismissed.
 */
package com.ixmevel.callevel.virtualraces.promo;

public interface RaceDiscoveryValidator
{
    boolean isValidToShowForRace(RaceDiscovery raceDiscovery);

    void shown();

    void dismissed();
}
