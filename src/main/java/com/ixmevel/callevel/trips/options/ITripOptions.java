/*
 * Contract for trip screen options: toggling one by constant name, building styled labels,
 * choosing which to list, and saving state to a Bundle.
 */
package com.ixmevel.callevel.trips.options;

import android.content.Context;
import android.os.Bundle;

import java.util.List;

public interface ITripOptions {

    void enableTripOption(String optionName, boolean isEnabled);

    CharSequence[] getStringNames(String[] monitorOptionsEnum, Context context);

    List<TripOptions.TripOptionsEnum> getTripOptionsForDisplay();

    boolean shouldReloadOptionsDialog(String optionName);

    Bundle toBundle();
}
