/*
 * Fields shared by active and upcoming events, so code can handle either kind alike.
 */
package com.ixmevel.callevel.virtualraces.selection.events

interface IncompleteVirtualRaceEvent {
    val uuid: String
    val subEventName: String
    val eventName: String
    val eventArt: String
    val primaryColor: String
}
