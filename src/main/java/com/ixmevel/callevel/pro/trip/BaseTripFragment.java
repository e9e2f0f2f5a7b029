/*
 * Gives the trip screens a shared link to their hosting activity. The host must implement
 * TripFragmentListener, which supplies the current trip data and the GoogleApiClient and is told
 * when tracking stops. onAttach stores the host in fragmentListener for subclasses, or fails if
 * the host does not implement the interface.
 */
package com.ixmevel.callevel.pro.trip;

import android.app.Activity;
import android.app.Fragment;

import com.ixmevel.callevel.pro.AmbientChangeListener;
import com.ixmevel.callevel.pro.beans.Trip;
import com.ixmevel.callevel.pro.exception.InvalidFragmentActivityException;
import com.google.android.gms.common.api.GoogleApiClient;

public abstract class BaseTripFragment extends Fragment implements AmbientChangeListener {
    /**
     * Set only in onAttach, so it is null until the fragment is attached.
     */
    protected TripFragmentListener fragmentListener;

    /**
     * Interface for classes that can host this fragment
     */
    public interface TripFragmentListener {
        Trip getCurrentTripData();
        GoogleApiClient getGoogleApiClient();
        void activityStopped();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Any other host is rejected at once with InvalidFragmentActivityException, so subclasses
        // never have to check this field for a wrong type.
        if (activity instanceof TripFragmentListener) {
            fragmentListener = (TripFragmentListener) activity;
        } else {
            throw new InvalidFragmentActivityException(activity, TripFragmentListener.class);
        }
    }
}
