/*
 * Extends the dialog fragment displayer with two asynchronous conversions: from a race discovery
 * to a Bundle of arguments, and from a Bundle back to a race discovery.
 */
package com.ixmevel.callevel.virtualraces.promo.modal.base;

import android.os.Bundle;

import com.ixmevel.callevel.ui.modals.DialogFragmentDisplayer;
import com.ixmevel.callevel.virtualraces.promo.RaceDiscovery;

import io.reactivex.Single;

public interface RaceDiscoveryModalDialogFragmentDisplayer extends DialogFragmentDisplayer
{
    Single<Bundle> buildArguments(RaceDiscovery raceDiscovery);

    Single<RaceDiscovery> getRaceDiscovery(Bundle bundle);
}
