/*
 * An empty class whose instances carry no data beyond their type.
 */
package com.ixmevel.callevel.eventbus;

public class GoogleFitOnboardingEvent {
}
