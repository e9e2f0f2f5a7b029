/*
 * Shows a settings screen with three toggles: units (metric or miles), speed or pace display, and
 * sign in or sign out. onCreateView inflates the layout, binds the views and fills each label from
 * stored preferences. Each click handler first writes the flipped preference and then fades in the
 * label read back from it, so the label helpers must run after the write. A units change sets
 * settingsUpdateScheduled, and onStop then pushes the settings over the network; a speed/pace
 * change sets no flag.
 */
package com.ixmevel.callevel.pro.trip;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixmevel.callevel.core.animation.RKAnimUtils;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.pro.CalleVelWearApplication;
import com.ixmevel.callevel.pro.auth.authactivity.AuthActivity;
import com.ixmevel.callevel.pro.baseviews.BaseFragment;
import com.ixmevel.callevel.pro.data.database.DatabaseManager;
import com.ixmevel.callevel.pro.logout.LogoutHelper;
import com.ixmevel.callevel.pro.network.networkTasks.PushSettingsNetworkTaskFactory;
import com.ixmevel.callevel.pro.preference.RKPreferenceManager;
import com.ixmevel.callevel.pro.utils.AuthUtils;

import io.reactivex.schedulers.Schedulers;

public class TripSettingsFragment extends BaseFragment {

    private static final String TAG = TripSettingsFragment.class.getSimpleName();
    @BindView(R.id.speedpace)
    TextView speedPace;

    @BindView(R.id.metric)
    TextView metric;

    @BindView(R.id.loginlogout)
    TextView logout;

    /**
     * Set only by scheduleMetricUnitsUpdate and never reset in this class, so after one units
     * change every later onStop of this instance pushes the settings again.
     */
    private boolean settingsUpdateScheduled;

    /**
     * Attaches an empty Bundle as the arguments; the fragment reads all its state from
     * preferences.
     */
    static public TripSettingsFragment getFragment() {
        Bundle bundle = new Bundle();
        TripSettingsFragment fragment = new TripSettingsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.trip_settings, container, false);
        ButterKnife.bind(this, v);
        assignValues();
        return v;
    }

    @Override
    public void onStop() {
        super.onStop();
        // The push runs on the io scheduler, and both its response and any failure are only
        // logged.
        if(this.settingsUpdateScheduled) {
            PushSettingsNetworkTaskFactory.create().execute().subscribeOn(Schedulers.io()).subscribe(
                    webServiceResponse -> Log.d(TAG, "Response: " + webServiceResponse),
                    throwable -> Log.e(TAG, "Failed to send settings" + throwable));
        }
    }

    @OnClick(R.id.metric)
    public void metricClicked() {
        // Negates the stored value before saving it. If getMetricUnits was true, false is stored
        // and the push is scheduled; getMetricStringRes then reads false and picks the miles
        // string.
        scheduleMetricUnitsUpdate(!RKPreferenceManager.getInstance(getContext()).getMetricUnits());
        RKAnimUtils.fadeTextViewTextChange(metric, getMetricStringRes());
    }

    @OnClick(R.id.speedpace)
    public void paceSpeedClicked(){
        // The speed/pace choice is saved right away but, unlike units, is not scheduled for a push
        // in onStop.
        boolean showSpeed = RKPreferenceManager.getInstance(getContext()).getShowSpeed();
        RKPreferenceManager.getInstance(getContext()).setShowSpeed(!showSpeed);
        RKAnimUtils.fadeTextViewTextChange(speedPace, getPaceSpeedStringRes());
    }

    @OnClick(R.id.loginlogout)
    public void loginlogout() {
        RKPreferenceManager preferenceManager = RKPreferenceManager.getInstance(getContext());
        // Logs out only when signed in. In both cases the auth screen opens, so the same button
        // serves as login and logout.
        if (AuthUtils.isSignedIn(preferenceManager)) {
            LogoutHelper logoutHelper = new LogoutHelper(DatabaseManager.getDatabase(), RKPreferenceManager.getInstance(CalleVelWearApplication.getApplication()));
            logoutHelper.logout();
        }

        // Needs the fragment to be attached, since getActivity() is used three times without a
        // null check; finishing the host takes this screen off the back stack.
        Intent intent = AuthActivity.getStartingIntent(getActivity());
        getActivity().startActivity(intent);
        getActivity().finish();
    }

    @StringRes
    private int getMetricStringRes() {
        boolean isMetric = RKPreferenceManager.getInstance(getContext()).getMetricUnits();
        // true gives the kilometers string and false gives the miles string; the value is read
        // fresh from preferences on each call.
        return isMetric ? R.string.global_kilometersUnAbbrev : R.string.global_milesUnAbbrev;
    }

    @StringRes
    private int getPaceSpeedStringRes() {
        boolean speed = RKPreferenceManager.getInstance(getContext()).getShowSpeed();
        // true gives the speed header and false gives the pace header.
        return speed ? R.string.splits_headerSpeed : R.string.splits_headerPace;
    }

    @StringRes
    private int getLoginLogoutStringRes() {
        boolean signedIn = AuthUtils.isSignedIn(RKPreferenceManager.getInstance(getContext()));
        return signedIn ? R.string.logout : R.string.login;
    }

    /**
     * Runs once per view creation, after ButterKnife.bind, because the three bound TextViews are
     * null before it.
     */
    private void assignValues() {
        metric.setText(getMetricStringRes());
        speedPace.setText(getPaceSpeedStringRes());
        logout.setText(getLoginLogoutStringRes());
    }

    /**
     * The preference is written first, so any label refresh that follows reads the new value.
     */
    private void scheduleMetricUnitsUpdate(boolean isMetric) {
        RKPreferenceManager.getInstance(getContext()).setMetricUnits(isMetric);
        this.settingsUpdateScheduled = true;
    }

    @Override
    protected String viewName() {
        return "app.watch.settings";
    }

}
