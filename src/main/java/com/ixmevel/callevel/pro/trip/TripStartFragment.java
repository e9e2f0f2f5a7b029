/*
 * Start screen for a trip: shows GPS accuracy and the chosen activity type, and on a button tap
 * opens a countdown that leads into the trip screen. onCreateView binds the views and connects a
 * GoogleApiClient with location and wearable APIs. If location permission is held, it creates a
 * location provider whose accuracy stream feeds the meter. Gathering starts in onCreateView and
 * onResume and stops in onPause; onDestroyView unbinds the views and disconnects the client.
 * Without permission, locationProvider stays null and the resume and pause hooks do nothing.
 */
package com.ixmevel.callevel.pro.trip;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.pro.baseviews.BaseFragment;
import com.ixmevel.callevel.pro.components.GpsAccuracyMeter;
import com.ixmevel.callevel.pro.components.TripStateButton;
import com.ixmevel.callevel.pro.permissions.PermissionUtils;
import com.ixmevel.callevel.pro.preference.RKPreferenceManager;
import com.ixmevel.callevel.pro.services.TrackingStateManager;
import com.ixmevel.callevel.pro.tracking.ActiveTripSource.LocalActiveTripSource.LocationProviders.AccuracyStream;
import com.ixmevel.callevel.pro.tracking.ActiveTripSource.LocalActiveTripSource.LocationProviders.WearLocationProviderContract;
import com.ixmevel.callevel.pro.tracking.ActiveTripSource.LocalActiveTripSource.LocationProviders.WearLocationProviderFactory;
import com.ixmevel.callevel.pro.utils.NumberCounterActivity;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.wearable.Wearable;

public class TripStartFragment extends BaseFragment {

    /**
     * Returned by ButterKnife.bind. Calling unbind in onDestroyView nulls the three bound fields,
     * so they must not be touched afterwards.
     */
    private Unbinder unbinder;

    @BindView(R.id.gpsStateImageStart)
    GpsAccuracyMeter gpsStateImage;

    @BindView(R.id.start_button)
    TripStateButton stateButton;

    @BindView(R.id.text)
    TextView textView;

    /**
     * Stays null unless permission was held when the view was created; every use checks for null.
     */
    private WearLocationProviderContract locationProvider;
    protected GoogleApiClient googleApiClient;
    protected AccuracyStream accuracyStream;

    static public TripStartFragment getFragment() {
        Bundle bundle = new Bundle();
        TripStartFragment fragment = new TripStartFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_trip_start, container, false);
        unbinder = ButterKnife.bind(this, v);

        // Create an instance of GoogleAPIClient.
        googleApiClient = new GoogleApiClient.Builder(getActivity())
                .addApi(LocationServices.API)
                .addApi(Wearable.API)
                .build();
        // Connects as soon as the client is built; onDestroyView is the matching disconnect.
        googleApiClient.connect();

        // Permission is checked only here. Granting it later creates no provider until the view is
        // created again.
        if (PermissionUtils.hasLocationPermission(getActivity())) {
            locationProvider = WearLocationProviderFactory.create(googleApiClient);
            accuracyStream = AccuracyStream.getInstance(locationProvider);
            gpsStateImage.setAccuracyStream(accuracyStream);
            locationProvider.startGatheringLocation();
        }

        // Shows the stored activity type's capitalized label, read from preferences on each view
        // creation.
        textView.setText(RKPreferenceManager.getInstance(getContext()).getActivityType().uiFutreStringCapitalized(getContext()));

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (locationProvider != null) {
            locationProvider.startGatheringLocation();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (locationProvider != null) {
            locationProvider.stopGatheringLocation();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onPause always runs before onDestroyView, so by now location gathering has already been
        // stopped.
        unbinder.unbind();
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
    }

    @OnClick(R.id.start_button)
    public void onStartTripClick(View view) {
        // The boolean passed is true when tracking is not untethered. The trip intent goes to the
        // countdown activity rather than being started here, so the trip screen opens from there.
        final Intent tripIntent = TripActivity.newStartTripIntent(getActivity(), !TrackingStateManager.getInstance().isUntethered());
        Intent countdownIntent = NumberCounterActivity.getStartingIntent(getActivity(), tripIntent, 3, 1);

        startActivity(countdownIntent);

        // Finishing the host takes the start screen off the back stack once the countdown starts.
        getActivity().finish();
    }

    @Override
    protected String viewName() {
        return "app.watch.startscreen";
    }
}
