/*
 * Combines the service callbacks and service connection callbacks into one listener type.
 */
package com.ixmevel.callevel.rflkt;

public interface RflktClientManagerListener extends
		WahooConnectionService.Listener, WahooConnectionServiceConnection.Listener
{

}
