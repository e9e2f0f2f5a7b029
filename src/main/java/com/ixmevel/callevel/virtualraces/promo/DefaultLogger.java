/*
 * Implements every race discovery logging callback as an empty method, so calls record nothing.
 */
package com.ixmevel.callevel.virtualraces.promo;

public final class DefaultLogger implements RaceDiscoveryEventLogger
{
    @Override
    public void logView() {}

    @Override
    public void logLearnMore() {}

    @Override
    public void logRegister() {}

    @Override
    public void logClose() {}
}
