/*
 * Shows a ranked list of the user's best trips for one personal-record category, chosen by a
 * fragment argument, plus a button that opens a workout comparison or a paywall. onCreateView
 * builds the RaceRecord, title and click handler. onResume has the inner adapter reload trips from
 * the record's database observable off the main thread, and onPause disposes that subscription.
 * Loaded trips are kept in the fragment's trips field, which both the adapter and the comparison
 * launcher read. Each trip becomes a date header row followed by a rank row.
 */
package com.ixmevel.callevel.me;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ixmevel.callevel.billing.paywall.PaywallLauncherFactory;
import com.ixmevel.callevel.core.util.ThreadUtil;
import com.ixmevel.callevel.listModel.ListItem;
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties;
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties;
import com.ixmevel.callevel.logging.analytics.PurchaseChannel;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.pro.databinding.PersonalRecordsRankListViewBinding;
import com.ixmevel.callevel.profile.RaceRankRecordListItem;
import com.ixmevel.callevel.raceRecords.ClimbRecord;
import com.ixmevel.callevel.raceRecords.DistanceRecord;
import com.ixmevel.callevel.raceRecords.RaceLengthRecord;
import com.ixmevel.callevel.raceRecords.RaceRecord;
import com.ixmevel.callevel.raceRecords.RaceRecordRank;
import com.ixmevel.callevel.raceRecords.RaceRecordType;
import com.ixmevel.callevel.raceRecords.RaceType;
import com.ixmevel.callevel.runrank.ActivityComparisonActivity;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.ui.base.BaseListFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MePersonalRecordRankListFragment extends BaseListFragment {

    /**
     * Latest trips from loadTrips, replaced whole on each load; goToRunRank reads it, so the
     * comparison uses whatever was last loaded.
     */
    private List<Trip> trips = new ArrayList<Trip>();
    private MePersonalRecordRankListAdapter listAdapter;
    private RaceRecord record;
    private PersonalRecordsRankListViewBinding binding;
    /**
     * Subscription of the trip query in flight; disposed before each new load and on pause.
     */
    private Disposable tripsDisposable;
    /**
     * Non-elite users get the feature paywall instead of the comparison, launched for a result
     * that comes back through onActivityResult.
     */
    private View.OnClickListener clickListener = view -> {
        EventLogger eventLogger = EventLoggerFactory.INSTANCE.getEventLogger();
        eventLogger.logClickEvent("Compare Workouts button clicked", "app.profile.personal-records.rank");

        if ( preferenceManager.hasElite() ) {
            goToRunRank();
        } else {
            PaywallLauncherFactory.newInstance().launchFeaturePaywallForResult(MePersonalRecordRankListFragment.this, PurchaseChannel.PERSONAL_RECORDS,
                    "run_rank", R.string.rkGoSignup_runkRank_title, R.string.rkGoSignup_runkRank_sub,
                    R.drawable.go_runrank);
        }
    };

    /**
     * Opens the comparison with the trip given rank index 0 as the focus and the whole list
     * alongside, then finishes the host activity; with no trips loaded it only finishes.
     */
    private void goToRunRank() {
        Activity activity = getActivity();
        if ( activity != null ) {
            if(trips != null && !trips.isEmpty()) {
                Intent intent = ActivityComparisonActivity.callingIntent(getActivity(), trips.get(0), trips);
                startActivity(intent);
            }
            activity.finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful result for request code 1337 leads to the same comparison the elite path
        // opens; every result is still passed to super.
        if ( requestCode == 1337 && resultCode == Activity.RESULT_OK ) {
            goToRunRank();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Drops the binding so the destroyed view hierarchy is not held; setupClickHandlers checks
        // for null.
        binding = null;
    }

    private void logViewEvent(RaceRecordType recordType) {
        EventLogger eventLogger = EventLoggerFactory.INSTANCE.getEventLogger();
        // Event properties come from the record type's analytics name.
        EventNameAndProperties viewEventNameAndProperties = new ViewEventNameAndProperties.PRListScreenViewed(recordType.getAnalyticsName());
        eventLogger.logEventExternal(viewEventNameAndProperties.getName(), viewEventNameAndProperties.getProperties());
    }

    private void setActivityTitle() {
        Activity activity = getActivity();
        if (activity != null) {
            String title = null;
            // Must run after setRecordFromRecordType because it reads record; a record type not
            // listed here leaves the title null.
            switch (record.getRecordType()) {
                case DISTANCE:
                    title = getString(R.string.trip_records_1_longest);
                    break;
                case ELEVATION:
                    title = getString(R.string.trip_records_1_elevation);
                    break;
                case FIVE_K:
                    title = getString(R.string.me_personalRecords_fastestRace, getString(R.string.trip_records_5K));
                    break;
                case TEN_K:
                    title = getString(R.string.me_personalRecords_fastestRace, getString(R.string.trip_records_10K));
                    break;
                case HALF_MARATHON:
                    title = getString(R.string.me_personalRecords_fastestRace, getString(R.string.trip_records_halfMarathon));
                    break;
                case MARATHON:
                    title = getString(R.string.me_personalRecords_fastestRace, getString(R.string.trip_records_marathon));
                    break;
            }
            activity.setTitle(title);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no container nothing is inflated, binding and adapter stay unset and the method
        // returns null.
        View retView = null;
        if (container != null) {
            binding = PersonalRecordsRankListViewBinding.inflate(getLayoutInflater(), container, false);
            listAdapter = new MePersonalRecordRankListAdapter(getActivity());
            setListAdapter(listAdapter);
            retView = binding.getRoot();
        }

        // The argument must hold the exact name of a RaceRecordType constant, or valueOf throws
        // IllegalArgumentException. The record has to exist before the title is set and before
        // onResume starts a load, since both read it.
        RaceRecordType recordType = RaceRecordType.valueOf(getArguments().getString("race_record_type_name"));
        setRecordFromRecordType(recordType);
        logViewEvent(recordType);
        setActivityTitle();

        setupClickHandlers();

        return retView;
    }

    /**
     * Maps each record type to the RaceRecord that queries its trips; the four race distances
     * share RaceLengthRecord with the matching RaceType.
     */
    private void setRecordFromRecordType(RaceRecordType recordType) {
        switch (recordType) {
            case DISTANCE:
                record = new DistanceRecord();
                break;
            case ELEVATION:
                record = new ClimbRecord();
                break;
            case FIVE_K:
                record = new RaceLengthRecord(RaceType.FIVE_K);
                break;
            case TEN_K:
                record = new RaceLengthRecord(RaceType.TEN_K);
                break;
            case HALF_MARATHON:
                record = new RaceLengthRecord(RaceType.HALF_MARATHON);
                break;
            case MARATHON:
                record = new RaceLengthRecord(RaceType.MARATHON);
                break;
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Delegates the click to the row's own item; date header items ignore it.
        ListItem item = (ListItem) listAdapter.getItem(position);
        item.handleClick(getActivity(), l, v, position, id);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, which also restarts the query disposed in onPause.
        listAdapter.refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops a pending query so its callback does not update the list after the fragment
        // pauses.
        if (tripsDisposable != null) {
            tripsDisposable.dispose();
        }
    }

    public String getFormattedTripDate(Context context, Trip trip) {
        // Abbreviated month with day and year, formatted for the context's locale.
        return DateUtils.formatDateTime(context, trip.getStartDate(), DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR);
    }

    public ListItem getPersonalRecordDateHeaderItem(Trip trip){
        return new PersonalRecordListDateHeaderItem(getFormattedTripDate(getActivity(), trip));
    }

    /**
     * Owns the row items built from the fragment's trips; items is changed only on the main
     * thread, by refresh and the load callback.
     */
    class MePersonalRecordRankListAdapter extends BaseAdapter {
        private final Context context;
        private final ArrayList<ListItem> items = new ArrayList<ListItem>();

        MePersonalRecordRankListAdapter(Context context) {
            this.context = context;
        }

        private void loadTrips() {
            if (tripsDisposable != null) {
                tripsDisposable.dispose();
            }
            // Queries on the io scheduler and delivers on the main thread, so the callback can
            // touch the list. The count 5 is passed straight to the record's query. On error only
            // a log line is written and the list stays empty after the clear in refresh.
            tripsDisposable = record.getDbTripsObservable(context, 5)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(trips1 -> {
                        trips = trips1;
                        createItemsAndHeaders();
                        notifyDataSetChanged();
                    }, throwable -> {
                        LogUtil.e("PersonalRecordRankListFragment", "Error displaying race records!");
                    });
        }

        private void createItemsAndHeaders() {
            // Appends two rows per trip, with rank index following list order: three trips give
            // header, rank 0, header, rank 1, header, rank 2. It does not clear items first;
            // refresh does that before each load.
            for(int i = 0; i < trips.size(); i++){
                Trip trip = trips.get(i);
                items.add(getPersonalRecordDateHeaderItem(trip));
                RaceRecordRank rawRecord = new RaceRecordRank(record, i);
                items.add(new RaceRankRecordListItem(rawRecord, trip));
            }
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return items.get(i).getItemId();
        }

        @Override
        public View getView(int i, View convertedView, ViewGroup parent) {
            View view = items.get(i).getView(context, convertedView, parent);
            // The row handles its own clicks, calling the item with id -1 and the position
            // captured when the view was bound.
            view.setOnClickListener(view1 -> {
                ListItem item = items.get(i);

                item.handleClick(getActivity(), getListView(), view1, i, -1);
            });
            return view;
        }

        @Override
        public int getViewTypeCount() {
            // Item view type numbers must fall in 0 to 2; the date header uses 0.
            return 3;
        }

        @Override
        public int getItemViewType(int i) {
            return items.get(i).getViewTypeNum();
        }

        @Override
        public boolean isEnabled(int i) {
            // Items that report not clickable, such as date headers, become disabled rows.
            ListItem item = (ListItem) listAdapter.getItem(i);
            return item.isClickable();
        }

        /**
         * Clears rows and notifies at once so stale entries vanish before the new load answers;
         * off the main thread it reposts itself through the activity, which must then be attached.
         */
        public void refresh() {
            // Don't blow up if we didn't run this on the UI thread.
            if (ThreadUtil.isOnUiThread()) {
                LogUtil.d("PersonalRecordRankListFragment","refreshing list view data adapter");
                items.clear();
                notifyDataSetChanged();
                loadTrips();
            } else {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refresh();
                    }
                });
            }
        }
    }

    public void setupClickHandlers() {
        // Skipped when onCreateView had no container and so no binding.
        if(binding != null) {
            binding.personalRecordsRankCompareWorkoutsButton.setOnClickListener(clickListener);
        }
    }
}
