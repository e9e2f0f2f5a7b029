/*
 * Hosts the live trip map and hands its lifecycle to a presenter created in onAttach. Pause,
 * resume and destroy are forwarded to it, and each resume makes sure a tagged SupportMapFragment
 * sits in the map container before passing it, wrapped, to the presenter. The presenter calls back
 * through the View contract to report GPS accuracy and to ask about location permission. Swiping
 * left or tapping the chart button hands control to an optional ChartSwitcher that switches to the
 * stats page.
 */
package com.ixmevel.callevel.trips.map;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.ixmevel.callevel.core.location.RKLocationManager;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.pro.databinding.FragmentLiveTripMapBinding;
import com.ixmevel.callevel.trips.OnSwipeTouchListener;
import com.ixmevel.callevel.trips.model.LocationAccuracyCategory;
import com.ixmevel.callevel.ui.base.BaseFragment;
import com.google.android.gms.maps.SupportMapFragment;

public class LiveTripMapFragment extends BaseFragment implements LiveTripMapContract.View {
    private FragmentLiveTripMapBinding binding;
    /**
     * Created in onAttach rather than later because onResume and the click listeners use it.
     */
    private LiveTripMapContract.Presenter presenter;
    /**
     * Optional listener set by the host; while it is null, swiping and the chart button do
     * nothing.
     */
    private ChartSwitcher chartSwitcher;

    public interface ChartSwitcher {
        void switchToStats();
    }

    @Override
    public boolean isLocationPermissionGranted() {
        return RKLocationManager.isLocationPermissionGranted();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // presenter must be created before onResume
        presenter = LiveTripMapFragmentPresenterFactory.createPresenter(context, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentLiveTripMapBinding.inflate(inflater, container, false);

        // One listener instance serves both the chart button and the swipeable area, so a left
        // swipe on either one switches to stats.
        OnSwipeTouchListener onSwipeTouchListener = new OnSwipeTouchListener(getContext()) {
            @Override
            public void onSwipeLeft() {
                if (chartSwitcher != null) {
                    chartSwitcher.switchToStats();
                }
            }
        };
        binding.chartButton.setOnTouchListener(onSwipeTouchListener);
        binding.swipableArea.setOnTouchListener(onSwipeTouchListener);

        binding.centerMyLocationButton.setOnClickListener(v -> presenter.shouldCenterOnMyLocation());
        binding.chartButton.setOnClickListener(v -> clickBackToChartView());

        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs when the fragment itself is destroyed, not each time its view is rebuilt, so the
        // presenter is told only once the fragment goes away.
        presenter.onViewDestroyed();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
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
        presenter.onViewResumed();

        SupportMapFragment supportMapFragment;
        // Looks the map fragment up by tag, so later resumes reuse the existing child instead of
        // adding a second one into mapContainer.
        if(getChildFragmentManager().findFragmentByTag("supportMapFragmentRkId") == null) {
            supportMapFragment = SupportMapFragment.newInstance();
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.mapContainer, supportMapFragment, "supportMapFragmentRkId").commit();
        } else {
            supportMapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentByTag("supportMapFragmentRkId");
        }

        if (supportMapFragment != null) {
            // Called on every resume; the presenter receives the map wrapped in
            // SupportMapFragmentWrapper rather than the fragment itself.
            presenter.setupMapIfNeeded(new SupportMapFragmentWrapper(supportMapFragment));
        }
    }

    public void setChartSwitcher(ChartSwitcher listener) {
        this.chartSwitcher = listener;
    }

    private void clickBackToChartView() {
        if (chartSwitcher != null) {
            chartSwitcher.switchToStats();
        }
    }

    @Override
    public void updateGpsStatus(@NonNull LocationAccuracyCategory status) {
        Context context = getContext();
        // A detached fragment has no context for loading drawables or strings, so the update is
        // dropped.
        if (context == null) {
            return;
        }

        switch (status) {
            case POOR:
                binding.gpsStatusDisplay.setImageDrawable(ContextCompat.getDrawable(context,
                        R.drawable.ic_gps_poor_circle));
                binding.gpsStatusDisplay.setContentDescription(getString(R.string.trip_gpsPoor_content_label));
                break;
            case FAIR:
                binding.gpsStatusDisplay.setImageDrawable(ContextCompat.getDrawable(context,
                        R.drawable.ic_gps_fair_circle));
                binding.gpsStatusDisplay.setContentDescription(getString(R.string.trip_gpsFair_content_label));
                break;
            case GOOD:
                binding.gpsStatusDisplay.setImageDrawable(ContextCompat.getDrawable(context,
                        R.drawable.ic_gps_good_circle));
                binding.gpsStatusDisplay.setContentDescription(getString(R.string.trip_gpsGood_content_label));
                break;
            // Any category other than POOR, FAIR or GOOD falls back to the "none" icon and its
            // content label.
            default:
                binding.gpsStatusDisplay.setImageDrawable(ContextCompat.getDrawable(context,
                        R.drawable.ic_gps_none_circle));
                binding.gpsStatusDisplay.setContentDescription(getString(R.string.trip_gpsNone_content_label));
                break;
        }
    }
}
