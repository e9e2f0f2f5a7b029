/*
 * The sealed root of list items, so the adapter's view-type when needs no else branch.
 */
package com.ixmevel.callevel.virtualraces.racestab.raceinfo

sealed class VirtualRaceInfoItem
