/*
 * Lists the sessions of one scheduled training class, with a date header before each session row.
 * onCreate reads the scheduled class and an optional redirect class name from the launch intent
 * and attaches an empty adapter. onResume refills the adapter from the database every time. When
 * today has no session, refresh inserts a header and a rest-day row for today before the first
 * session dated today or later. Clicks are passed to the clicked item's own handleClick, and
 * onStop clears the trip rows' image cache.
 */
package com.ixmevel.callevel.coaching;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.ixmevel.callevel.CalleVelActivity;
import com.ixmevel.callevel.friends.ui.friend.profile.activityHistory.model.BaseActivityHistoryListItem;
import com.ixmevel.callevel.activityHistory.DateGroupHistoryListItem;
import com.ixmevel.callevel.activityHistory.RestDayHistoryListItem;
import com.ixmevel.callevel.activityHistory.TripAndSessionHistoryListItem;
import com.ixmevel.callevel.ui.base.BaseListActivity;
import com.ixmevel.callevel.ui.base.BaseListFragment;
import com.ixmevel.callevel.ui.base.ListFragmentLifecycleCallback;
import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.listModel.ListItem;
import com.ixmevel.callevel.trips.model.HistoricalTrip;
import com.ixmevel.callevel.util.DateTimeUtils;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.core.util.ThreadUtil;
import com.google.common.base.Optional;
import com.ixmevel.callevel.pro.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TrainingSessionListActivity extends BaseListActivity implements ListFragmentLifecycleCallback {


    private ScheduledClass scheduledClass;
    private TrainingSessionListAdapter listAdapter;
    /**
     * Passed to every session row; onCreate replaces it only when the intent names a class that
     * can be loaded.
     */
    private Class<?> redirectClass = CalleVelActivity.class;

    @Override
    protected int getLayout() {
        return R.layout.training_plan_activity;
    }

    @Override
    protected BaseListFragment getListFragment() {
        BaseListFragment fragment = new BaseListFragment();
        // This activity receives the fragment's lifecycle callbacks, and its
        // onActivityCreatedCallback does nothing.
        fragment.setLifeCycleCallback(this);
        return fragment;
    }

    @Override
    public Optional<String> getViewEventName() {

        return Optional.of("app.training.plan.calendar");
    }

    private class TrainingSessionListAdapter extends BaseAdapter {
        private final Context context;
        /**
         * Rebuilt from scratch on each refresh and mutated only on the UI thread.
         */
        private final ArrayList<ListItem> items = new ArrayList<>();
        private final DatabaseManager db;

        protected TrainingSessionListAdapter(Context context) {
            this.context = context;
            // Opened once per adapter and reused by every refresh.
            db = DatabaseManager.openDatabase(this.context);
        }

        //ListAdapter abstract methods:
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return items.get(position).getItemId();
        }

        @Override
        public int getViewTypeCount(){
            // Must cover every value getItemViewType returns, so that ListView recycles each row
            // only as a row of the same kind.
            return BaseActivityHistoryListItem.getNumViewTypes();
        }

        @Override
        public int getItemViewType(int position){
            return items.get(position).getViewTypeNum();
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            return items.get(position).getView(context, view, parent);
        }

        public void refresh() {
            // Run whole method on the UI thread to avoid ConcurrentModificationException on 'items' list:
            if (ThreadUtil.isOnUiThread()) {
                LogUtil.d("TrainingSessionListActivity", "refreshing list view data adapter");

                items.clear();

                // scheduledClass is set in onCreate, which runs before the onResume that triggers
                // the first refresh.
                long trainingClassId = scheduledClass.getTrainingClass().getId();

                List<TrainingSession> trainingSessions = db.getTrainingSessionsForClass(trainingClassId);
                // Today truncated to local midnight, so the equals test below matches only a
                // session day that carries exactly that instant.
                Date todaysDate = DateTimeUtils.getLocalDateAtMidnight(new Date());
                // Makes sure the today marker is considered only once, at the first session dated
                // today or later.
                boolean foundFutureSession = false;

                for (TrainingSession session: trainingSessions) {

                    // orNull turns an absent trip UUID into null before the lookup.
                    HistoricalTrip trip = db.getTripByUuid(session.getTripUuid().orNull());
                    TripAndSessionHistoryListItem trip_and_session = new TripAndSessionHistoryListItem(context, trip, session, scheduledClass);
                    Date tripDate = trip_and_session.getItemDay();
                    trip_and_session.setRedirectClass(redirectClass);

                    //If no future session has been found and either this session is for today or further in the future, insert a group label
                    if(!foundFutureSession && (tripDate.equals(todaysDate) || tripDate.after(todaysDate))){
                        foundFutureSession = true;

                        if(!DateUtils.isToday(trip_and_session.getItemDay().getTime())) {
                            items.add(new DateGroupHistoryListItem(context, todaysDate));
                            items.add(new RestDayHistoryListItem(todaysDate));
                        }
                    }

                    // Every session gets its own header, even when two sessions fall on the same
                    // day.
                    DateGroupHistoryListItem group_item = new DateGroupHistoryListItem(context, tripDate);
                    items.add(group_item);
                    items.add(trip_and_session);
                }

                // Called only after items has been fully rebuilt, so the ListView never reads a
                // partly filled list.
                notifyDataSetChanged();

            } else {
                // Posts the whole refresh to the UI thread, where the check above then passes.
                runOnUiThread(new Runnable() {
                    public void run() {
                        refresh();
                    }
                });
            }
        }
    }

    @Override
    public void onActivityCreatedCallback(Bundle savedInstanceState) {
        //do nothing
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        this.scheduledClass = intent.getParcelableExtra("scheduledClass");

        Bundle extras = intent.getExtras();
        if (extras != null) {
            try {
                // Starts from the default's name; redirectClass changes only if every lookup
                // succeeds, so an unknown name in the extra leaves it as CalleVelActivity.
                Class<?> redirectClassInit = Class.forName(redirectClass.getName());
                if (extras.containsKey("redirectClassKey")) {
                    redirectClassInit = Class.forName(extras.getString("redirectClassKey"));
                }
                redirectClass = redirectClassInit;
            } catch (ClassNotFoundException cnfe) {
                //do nothing
            }

        }

        LogUtil.d("TrainingSessionListActivity","initialized with redirectClass = " + redirectClass.getName());

        this.listAdapter = new TrainingSessionListAdapter(this);
        // The adapter starts empty and is first filled when onResume calls refresh.
        listFragment.setListAdapter(listAdapter);
    }

    /**
     * Header and rest-day rows are list items too, so each one decides for itself what a click
     * does.
     */
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        ((ListItem) listFragment.getListAdapter().getItem(position)).handleClick(this, l, v, position, id);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so changes made on other screens appear when the user returns.
        listAdapter.refresh();
    }

    @Override
    protected void onStop(){
        super.onStop();
        // The trip rows' image cache is cleared through the class once the screen is no longer
        // visible.
        TripAndSessionHistoryListItem.clearImageCache();
    }

}
