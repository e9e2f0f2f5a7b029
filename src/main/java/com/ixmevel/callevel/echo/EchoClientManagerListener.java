package com.ixmevel.callevel.echo;

/**
 * Receives the wahoo connection events passed on by the EchoClientManager.
 */
public interface EchoClientManagerListener
        extends
        WahooConnectionService.Listener,
        WahooConnectionServiceConnection.Listener
{
}
