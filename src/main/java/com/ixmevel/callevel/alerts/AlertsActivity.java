/*
 * Shows the alert groups passed in the launching intent and lets the user share them to Facebook.
 * onCreate builds the list, which holds only a fitness group and only when the "fitnessAlerts"
 * extra is present, and hands it through an adapter to the base list fragment. Each row's share
 * button uses FacebookButtonListener. When the user is logged in it shares at once; otherwise it
 * asks for a basic profile and shares only if that request reports success. onActivityResult
 * forwards results to the Facebook API so that login round trip can finish.
 */
package com.ixmevel.callevel.alerts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.ixmevel.callevel.ui.base.BaseListActivity;
import com.ixmevel.callevel.ui.base.BaseListFragment;
import com.ixmevel.callevel.facebook.FacebookApiFactory;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.core.util.RxUtils;
import com.ixmevel.callevel.web.retrofit.RKWebClient;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class AlertsActivity extends BaseListActivity
{
    private List<AlertGroup> alertGroupsList;
    private AlertGroupsListAdapter alertGroupsListAdapter;

    /**
     * Read once in onCreate and set to true after a successful profile request, so a later click
     * skips the login step.
     */
    private boolean connectedToFacebook = false;
    /**
     * Shared by all rows: after one share, every share button in the list ignores clicks.
     */
    private boolean sharedToFacebook = false;
    /**
     * Holds the clicked button across the asynchronous profile request so that button can be
     * disabled once the share goes out. A click on another row before the request ends replaces
     * it.
     */
    private View lastFacebookButton;

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.alerts_list_layout);

        alertGroupsList = new ArrayList<AlertGroup>();

        // Without this extra the list stays empty and the screen shows no rows.
        if(getIntent().hasExtra("fitnessAlerts")) {
            AlertGroup<Alert> fitnessAlerts = new FitnessAlertGroup();
            fitnessAlerts.setAlerts(getIntent().getStringExtra("fitnessAlerts"));
            alertGroupsList.add(fitnessAlerts);
        }

        alertGroupsListAdapter = new AlertGroupsListAdapter(this, alertGroupsList);
        listFragment.setListAdapter(alertGroupsListAdapter);

        connectedToFacebook = FacebookApiFactory.getApiInstance().getLoggedIn();
    }

    public void onCloseButtonClick(View view)
    {
        finish();
    }

    @Override
    protected BaseListFragment getListFragment()
    {
        return new BaseListFragment();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // The profile request started by the button listener finishes through this result, so it
        // must reach the Facebook API.
        FacebookApiFactory.getApiInstance()
            .passThroughActivityResult(this, requestCode, resultCode, data);
    }

    private void shareToFacebook(final View button)
    {
        // The request runs on the io scheduler and failures are only logged. The button is
        // disabled and the flag is set as soon as the request is sent, whatever its network
        // outcome.
        share("fb");

        if(button != null)
            button.setEnabled(false);

        sharedToFacebook = true;
    }

    private void share(final String service)
    {
        new RKWebClient(getApplicationContext()).buildRequest().shareAlerts(service, "pr").subscribeOn(Schedulers.io())
                .subscribe(new RxUtils.LogErrorObserver("ActivityAlertsActivity", "Unable to Share"));
    }

    /**
     * Stored in each row's tag so a recycled row reuses its looked-up views.
     */
    private static class ListAdapterViewHolder {
        public TextView contentText;
        public Button facebookShareButton;
    }

    private class FacebookButtonListener implements View.OnClickListener
    {
        @Override
        public void onClick(final View view)
        {
            if(!sharedToFacebook)
            {
                if(connectedToFacebook)
                    shareToFacebook(view);
                else
                {
                    lastFacebookButton = view;
                    // If success is false, nothing changes and the user can click again. Errors
                    // are logged and also leave the state as it was.
                    FacebookApiFactory.getApiInstance().requestBasicProfile(AlertsActivity.this).subscribe(success -> {
                        if(success)
                        {
                            connectedToFacebook = true;
                            shareToFacebook(lastFacebookButton);
                        }
                    }, throwable -> LogUtil.e("ActivityAlertsActivity", "Error requesting profile", throwable));
                }
            }
        }
    }

    private class AlertGroupsListAdapter extends ArrayAdapter<AlertGroup>
    {
        public AlertGroupsListAdapter(final Context context, final List<AlertGroup> geofences)
        {
            super(context, R.layout.alerts_item_layout, geofences);
        }

        @SuppressWarnings("unchecked")
        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent)
        {
            ListAdapterViewHolder value = null;
            View returnView = convertView;

            // Only a newly inflated row gets a holder and a listener. A recycled row keeps both,
            // and the listener needs no position because the share covers all alerts.
            if(convertView == null)
            {
                returnView = getLayoutInflater().inflate(R.layout.alerts_item_layout, parent, false);
                value = new ListAdapterViewHolder();
                value.contentText = (TextView) returnView.findViewById(R.id.content);

                value.facebookShareButton = returnView.findViewById(R.id.facbook_share);
                value.facebookShareButton.setOnClickListener(new FacebookButtonListener());

                returnView.setTag(value);
            } else
            {
                value = (ListAdapterViewHolder) returnView.getTag();
            }

            AlertGroup alertGroup = getItem(position);
            // Sets only the text. The button's enabled state stays with the row view as it was,
            // including on recycled rows.
            value.contentText.setText(alertGroup.getAlerts());

            return returnView;
        }
    }
}
