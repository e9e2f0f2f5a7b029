/*
 * Carries no data; only its type tells receivers apart from other events.
 */
package com.ixmevel.callevel.eventbus;

public class MeRefreshEvent
{
    public MeRefreshEvent()
    {
    }
}
