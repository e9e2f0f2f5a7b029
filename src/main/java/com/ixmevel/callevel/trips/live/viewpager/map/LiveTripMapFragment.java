/*
 * Hosts the live-trip map screen: it inflates the layout, wires the center-on-location and chart
 * buttons, and forwards lifecycle events to a presenter that holds the map and location logic. On
 * each resume it finds or creates a child SupportMapFragment under a fixed tag and passes it,
 * wrapped, to the presenter. The presenter calls back through updateGpsStatus and
 * isLocationPermissionGranted. The chart button has an effect only once the host has supplied a
 * ChartSwitcher.
 */
package com.ixmevel.callevel.trips.live.viewpager.map;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.ixmevel.callevel.core.location.RKLocationManager;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.pro.databinding.FragmentLiveTripMapBinding;
import com.ixmevel.callevel.trips.map.SupportMapFragmentWrapper;
import com.ixmevel.callevel.trips.model.LocationAccuracyCategory;
import com.ixmevel.callevel.ui.base.BaseFragment;
import com.google.android.gms.maps.SupportMapFragment;

public class LiveTripMapFragment extends BaseFragment implements LiveTripMapContract.View {

    /**
     * Tag under which the child map fragment is kept in the child fragment manager, so a later
     * resume reuses that map instead of adding another one.
     */
    private final static String MAP_FRAGMENT_ID = "supportMapFragmentRkId";

    /**
     * Supplied by the host through setChartSwitcher; while it is null, tapping the chart button
     * does nothing.
     */
    @Nullable
    private ChartSwitcher chartSwitcher;

    // UI Variables
    private FragmentLiveTripMapBinding binding;

    private LiveTripMapContract.Presenter presenter;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The presenter is created on attach, which runs before onCreateView, so the click
        // listeners and lifecycle callbacks below can use it.
        presenter = LiveTripMapFragmentPresenterFactory.createPresenter(context, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentLiveTripMapBinding.inflate(inflater, container, false);
        RelativeLayout view = binding.getRoot();

        binding.centerMyLocationButton.setOnClickListener(centerMyLocationClickView -> presenter.shouldCenterOnMyLocation());
        binding.chartButton.setOnClickListener(chartViewButtonView -> clickBackToChartView());

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Presenter teardown is tied to the fragment's destruction, not to its view's destruction.
        presenter.onViewDestroyed();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the destroyed view hierarchy; updateGpsStatus checks for this null before
        // touching any views.
        binding = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onViewPaused();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter resumes location updates and data subscriptions before the map is handed
        // over; its route and trip-point work waits until the map has loaded.
        presenter.onViewResumed();

        SupportMapFragment mapFragment;
        // On the first resume a new map fragment is put into mapContainer and used directly, even
        // though commit runs asynchronously; later resumes look the existing one up by its tag.
        if (getChildFragmentManager().findFragmentByTag(MAP_FRAGMENT_ID) == null) {
            mapFragment = SupportMapFragment.newInstance();
            getChildFragmentManager().beginTransaction().replace(R.id.mapContainer, mapFragment, MAP_FRAGMENT_ID).commit();
        } else {
            mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentByTag(MAP_FRAGMENT_ID);
        }

        if (mapFragment != null) {
            presenter.setupMapIfNeeded(new SupportMapFragmentWrapper(mapFragment));
        }
    }

    private void clickBackToChartView() {
        if (chartSwitcher != null) {
            chartSwitcher.switchToStats();
        }
    }

    public void setChartSwitcher(@Nullable ChartSwitcher chartSwitcher) {
        this.chartSwitcher = chartSwitcher;
    }

    @Override
    public boolean isLocationPermissionGranted() {
        return RKLocationManager.isLocationPermissionGranted();
    }

    @Override
    public void updateGpsStatus(@NonNull LocationAccuracyCategory status) {
        Context context = getContext();
        // Updates can arrive while the fragment is detached or has no view; they are dropped.
        if (context == null || binding == null) {
            return;
        }

        // The default branch covers NONE and any other category not listed, showing the "no GPS"
        // icon and its description.
        switch (status) {
            default:
                binding.gpsStatusDisplay.setImageDrawable(ContextCompat.getDrawable(context, com.ixmevel.callevel.trips.R.drawable.ic_gps_none_circle));
                binding.gpsStatusDisplay.setContentDescription(this.getString(com.ixmevel.callevel.trips.R.string.live_trip_tracking_gps_none_content_desc));
                break;
            case POOR:
                binding.gpsStatusDisplay.setImageDrawable(ContextCompat.getDrawable(context, com.ixmevel.callevel.trips.R.drawable.ic_gps_poor_circle));
                binding.gpsStatusDisplay.setContentDescription(this.getString(com.ixmevel.callevel.ui.R.string.trip_gpsPoor));
                break;
            case FAIR:
                binding.gpsStatusDisplay.setImageDrawable(ContextCompat.getDrawable(context, com.ixmevel.callevel.trips.R.drawable.ic_gps_fair_circle));
                binding.gpsStatusDisplay.setContentDescription(this.getString(com.ixmevel.callevel.ui.R.string.trip_gpsFair));
                break;
            case GOOD:
                binding.gpsStatusDisplay.setImageDrawable(ContextCompat.getDrawable(context, com.ixmevel.callevel.trips.R.drawable.ic_gps_good_circle));
                binding.gpsStatusDisplay.setContentDescription(this.getString(com.ixmevel.callevel.ui.R.string.trip_gpsGood));
                break;
        }
    }

    public interface ChartSwitcher {
        void switchToStats();
    }
}
