package com.ixmevel.callevel.trips.starttrip

/**
 * The older name of the start-trip controller.
 */
typealias StartTripControllerType = com.ixmevel.callevel.trips.start.StartTripController
