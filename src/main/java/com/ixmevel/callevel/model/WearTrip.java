package com.ixmevel.callevel.model;

/**
 * Adds no state or behaviour to ActiveTrip; only the type itself differs.
 */
public class WearTrip extends ActiveTrip {

}
