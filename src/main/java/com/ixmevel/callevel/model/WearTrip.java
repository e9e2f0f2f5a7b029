/*
 * Declares a separate trip type that has no members beyond those inherited from ActiveTrip.
 */
package com.ixmevel.callevel.model;

import com.ixmevel.callevel.trips.model.ActiveTrip;

public class WearTrip extends ActiveTrip {

}
