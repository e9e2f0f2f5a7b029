/*
 * Adds no state or behavior, reusing SaveTripViewModel for the edit screen's contract.
 */
package com.ixmevel.callevel.trips.tripSummary.edit;

import com.ixmevel.callevel.trips.tripSummary.save.SaveTripViewModel;

public class EditTripViewModel extends SaveTripViewModel implements EditTripContract.ViewModel {
}
