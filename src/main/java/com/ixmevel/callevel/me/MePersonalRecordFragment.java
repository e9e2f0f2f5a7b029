/*
 * Shows the user's personal records and opens MePersonalRecordActivity when clicked. While resumed
 * it is registered on the app event bus. A MeRefreshEvent, or each resume, reloads the records on
 * a background thread into the inherited fields, then posts a PRRefreshEvent from the UI thread.
 * That event calls refresh, which redraws the layout through setLayoutState.
 */
package com.ixmevel.callevel.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixmevel.callevel.database.managers.PersonalStatsManager;
import com.ixmevel.callevel.core.eventBus.EventBus;
import com.ixmevel.callevel.eventbus.MeRefreshEvent;
import com.ixmevel.callevel.eventbus.PRRefreshEvent;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.profile.PersonalRecordFragment;
import com.google.common.base.Optional;
import com.squareup.otto.Subscribe;

public class MePersonalRecordFragment extends PersonalRecordFragment implements View.OnClickListener
{

    @Override
    public void onClick(View v) {
        EventLogger.getInstance(getActivity()).logClickEvent("PRs Clicked", "app.profile", Optional.absent(), Optional.absent(), Optional.absent());
        Intent mePRIntent = new Intent(getActivity(), MePersonalRecordActivity.class);
        startActivity(mePRIntent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Lays out whatever data is already present; refresh ignores its event, so passing null is
        // fine.
        this.refresh(null);
        return view;
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Unregistering here stops both subscriber methods from firing while the fragment is
        // paused.
        com.ixmevel.callevel.eventbus.EventBus.getInstance().unregister(this);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        com.ixmevel.callevel.eventbus.EventBus.getInstance().register(this);
        // Reloads on every resume, because events posted while unregistered were missed.
        this.refreshData(null);
    }

    @Subscribe
    public void refresh(PRRefreshEvent event)
    {
        setLayoutState();
    }

    @Subscribe
    public void refreshData(MeRefreshEvent event)
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                PersonalStatsManager psm = PersonalStatsManager.getInstance(getActivity());
                // Writes the inherited fields that setLayoutState reads once the PRRefreshEvent
                // arrives.
                personalRecords = psm.getPersonalRecords();
                mostRecentPr = PersonalStatsManager.getMostRecentPersonalRecordStat(personalRecords);
                Activity activity = getActivity();
                // getActivity returns null if the fragment detached during the load, and then no
                // redraw event is posted.
                if(activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Otto delivers events on the posting thread, so posting here makes
                            // refresh update views on the UI thread.
                            com.ixmevel.callevel.eventbus.EventBus.getInstance().post(new PRRefreshEvent());
                        }
                    });
                }
            }
        }).start();
    }
}
