/*
 * Shows the user's past trips as a scrolling list of cards, each with its stats and, for trips
 * that have a route, a small map of it. LoadTripsTask reads trip rows from the database off the
 * main thread, and on completion swaps them into tripList, which the adapter reads directly;
 * setTripProgressObservable can append more trips as a stream delivers them, skipping ones already
 * listed. Each card's view holder loads missing route points when bound, queues map work through
 * an AsyncMapHandler until its map is delivered, and starts route drawing on a shared background
 * thread when attached to the window. Tapping a card opens the trip summary for a result, and the
 * index it returns is used to remove or refresh that card. Resume, pause and low-memory calls are
 * forwarded to each MapView the adapter has created.
 */
package com.ixmevel.callevel;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmevel.callevel.ui.base.BaseFragment;
import com.ixmevel.callevel.core.model.BaseTripPoint;
import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.trips.model.HistoricalTrip;
import com.ixmevel.callevel.trips.model.TripPoint;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.trips.TrackingMode;
import com.ixmevel.callevel.trips.tripSummary.PersonalTripSummaryActivity;
import com.ixmevel.callevel.util.AsyncMapHandler;
import com.ixmevel.callevel.util.DateTimeUtils;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.util.RKDisplayUtils;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.LatLng;
import com.google.common.base.Optional;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The hosting activity may implement TripLoadListener to be told when a trip load finishes;
 * reloadTrips starts a load and setTripProgressObservable adds streamed trips.
 */
public class TripHistoryCardFragment extends BaseFragment {
    private static final String TAG = TripHistoryCardFragment.class.getSimpleName();

    /**
     * Backing list shared by the adapter, the streaming subscriber and onActivityResult; its
     * indexes are adapter positions, so every change to it must be followed by a matching notify
     * call. LoadTripsTask replaces it as a whole.
     */
    private List<HistoricalTrip> tripList = new ArrayList<>();
    private RecyclerView recyclerView;
    private LinearLayoutManager recyclerLayoutManager;
    private TripHistoryAdapter tripHistoryAdapter;
    /**
     * Read once in onCreate; when true, distance-based cards show average speed instead of pace,
     * as they also do for activities whose type asks for speed.
     */
    private boolean showSpeed = false;
    /**
     * Stays null unless the attached activity implements the interface, so every use checks for
     * null first.
     */
    private TripLoadListener tripLoadListener;
    /**
     * One thread shared by every card's MapRouteHelper through its Looper; started in onCreate and
     * quit in onDestroy, so view holders must only be created between the two.
     */
    private HandlerThread backgroundHandlerThread;
    /**
     * Absent while no stream is active; the doOnUnsubscribe hook sets it back to absent when the
     * stream is unsubscribed.
     */
    private Optional<Subscription> incrementalTripsSubscription = Optional.absent();
    /**
     * Position scrolled to each time createAdapter runs; 0 unless restored from saved state.
     */
    private int visibleItemPosition;
    private RKPreferenceManager preferenceManager = RKPreferenceManager.getInstance(getActivity());
    /**
     * When true, the next onResume refreshes the list, creating the adapter first if needed;
     * cleared after that refresh and whenever a stream is set.
     */
    private boolean refreshOnResume = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Hosts that don't implement the interface still work; they just get no load
        // notifications.
        if (activity instanceof TripLoadListener) {
            tripLoadListener = (TripLoadListener) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showSpeed = preferenceManager.getShowSpeed();

        // Its Looper is handed to each MapRouteHelper so route preparation runs off the main
        // thread.
        backgroundHandlerThread = new HandlerThread("TripCardFragmentThread", Process.THREAD_PRIORITY_DEFAULT);
        backgroundHandlerThread.start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trip_history_card_view_layout, container, false);

        recyclerLayoutManager = new LinearLayoutManager(getActivity());

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(recyclerLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Restores the position saved in onSaveInstanceState under the same key; on first creation
        // it stays 0.
        if (savedInstanceState != null) {
            visibleItemPosition = savedInstanceState.getInt("firstVisibleItemPos", 0);
        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Each call starts a new task. notifyListeners decides whether onTripsLoaded is called
     * afterwards, refreshListWhenComplete whether a full notifyDataSetChanged follows; both happen
     * on the main thread in onPostExecute.
     */
    public void reloadTrips(boolean notifyListeners, boolean refreshListWhenComplete) {
        new LoadTripsTask(notifyListeners, refreshListWhenComplete).execute();
    }

    /**
     * Reads every history trip in doInBackground, then on the main thread replaces tripList and
     * attaches the adapter.
     */
    private class LoadTripsTask extends AsyncTask<Void, Void, List<HistoricalTrip>> {
        private final boolean notifyListeners;
        private final boolean refreshListWhenComplete;

        LoadTripsTask(boolean notifyListeners, boolean refreshListWhenComplete) {
            this.notifyListeners = notifyListeners;
            this.refreshListWhenComplete = refreshListWhenComplete;
        }

        /**
         * The same column list is given to the query and to tripAtCursor, so each row is read
         * using just these columns.
         */
        private String[] neededColumns = new String[]{
                "_id",
                "uuid",
                "start_date",
                "distance",
                "activity_type",
                "gym_equipment_type",
                "elapsed_time",
                "trackingMode",
                "utcOffset",
                "calories",
                "trackingMode",
                "manual",
                "is_synced",
                "nickname"
        };

        /**
         * Walks the cursor from the first row until past the last, converting each row; rows for
         * which tripAtCursor returns null are skipped, so the result can be shorter than the row
         * count. An empty cursor gives an empty list. Order is newest start date first.
         */
        private ArrayList<HistoricalTrip> getHistoricalTrips() {
            DatabaseManager dm = DatabaseManager.openDatabase(getActivity());

            Cursor tripCursor = dm.getTripsCursorForHistory(neededColumns, "start_date DESC");

            ArrayList<HistoricalTrip> trips = new ArrayList<>();

            try {
                if (tripCursor.moveToFirst()) {
                    while (!tripCursor.isAfterLast()) {
                        HistoricalTrip trip = dm.tripAtCursor(tripCursor, false, neededColumns);
                        if (trip != null) {
                            trips.add(trip);
                        }
                        tripCursor.moveToNext();
                    }
                }
            } finally {
                // Closes the cursor even when converting a row throws.
                tripCursor.close();
            }

            return trips;
        }

        @Override
        protected List<HistoricalTrip> doInBackground(Void... params) {
            return getHistoricalTrips();
        }

        @Override
        protected void onPostExecute(List<HistoricalTrip> historicalTrips) {
            // Replaces the list reference; the adapter reads tripList through the fragment, so it
            // sees the new list at once, though its positions only update after a notify or
            // setAdapter.
            tripList = historicalTrips;

            // Reuses the existing adapter if there is one, re-sets it on the RecyclerView and
            // scrolls to the saved position.
            createAdapter();

            if (refreshListWhenComplete) {
                tripHistoryAdapter.notifyDataSetChanged();
            }

            // Both conditions are needed: the caller asked for it and the host implements the
            // listener.
            if (notifyListeners && tripLoadListener != null) {
                tripLoadListener.onTripsLoaded();
            }
        }
    }

    /**
     * Creates the adapter at most once per fragment instance; every call re-attaches it and
     * scrolls, so onCreateView must already have set recyclerView.
     */
    private void createAdapter() {
        if (tripHistoryAdapter == null) {
            tripHistoryAdapter = new TripHistoryAdapter();
        }

        recyclerView.setAdapter(tripHistoryAdapter);
        recyclerView.scrollToPosition(visibleItemPosition);
    }

    /**
     * Subscribes to a stream of trips; each trip not already in tripList is appended and announced
     * with notifyItemInserted. The subscription is kept so onDestroy can end it.
     */
    public void setTripProgressObservable(Observable<HistoricalTrip> tripObservable) {
        refreshOnResume = false;
        // The doOnUnsubscribe hook clears the field so onDestroy finds nothing to unsubscribe once
        // the stream has been torn down.
        incrementalTripsSubscription  = Optional.of(tripObservable
                .doOnUnsubscribe(() -> incrementalTripsSubscription = Optional.absent())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(historicalTrip -> {
                    // Runs on the main thread because observeOn comes before filter, so it reads
                    // tripList on the same thread as the adapter. A trip is dropped if both UUIDs
                    // are non-null and equal, or if trip IDs match; e.g. an incoming trip with
                    // null UUID and ID 42 is dropped when any listed trip has ID 42. Each item
                    // scans the whole list.
                    for (HistoricalTrip t: tripList) {
                        if ((historicalTrip.getUuid() != null && t.getUuid() != null &&
                                historicalTrip.getUuid().equals(t.getUuid())) ||
                                historicalTrip.getTripId() == t.getTripId()) {
                            return false;
                        }
                    }
                    return true;
                })
                .subscribeOn(Schedulers.computation())
                .subscribe(historicalTrip -> {
                            LogUtil.d(TAG, "Got a streaming trip result!");
                            // Appending at the end makes the new position size minus one; a list
                            // of 5 becomes 6 and position 5 is announced.
                            tripList.add(historicalTrip);

                            // A streamed trip can arrive before the first load has created the
                            // adapter.
                            if (tripHistoryAdapter == null) {
                                createAdapter();
                            }

                            tripHistoryAdapter.notifyItemInserted(tripList.size() - 1);
                        },
                        e -> LogUtil.e(TAG, "Got an error while trying to update the UI with a historical trip result. e=" + e)));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 matches launchPersonalSummaryView; the summary screen is expected to
        // return "viewedTripIndex" and "tripDeleted".
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            int tripIndex = data.getIntExtra("viewedTripIndex", -1);

            boolean tripDeleted = data.getBooleanExtra("tripDeleted", false);

            // An index of -1 means none was returned; with no adapter there is no card to update.
            // The index is the trip's position at launch time, so it relies on tripList not having
            // been reordered meanwhile.
            if (tripIndex >= 0 && tripHistoryAdapter != null) {
                if (tripDeleted) {
                    // Removing before notifying keeps adapter positions in step with the list.
                    tripList.remove(tripIndex);
                    tripHistoryAdapter.notifyItemRemoved(tripIndex);
                } else {
                    // An empty point list makes the next full bind reload points from the
                    // database, and the updated position makes that bind redraw the route at once.
                    tripList.get(tripIndex).setPoints(new ArrayList<>());
                    tripHistoryAdapter.setUpdatedPosition(tripIndex);

                    handleOnEditReturnUpdateNickName(data, tripIndex);
                }
            }
        }
    }

    /**
     * A non-empty nickname is sent as a payload, so only the title text changes and the full bind
     * is skipped; the cleared points and updated position then wait for a later full bind. With no
     * nickname the card gets a full rebind.
     */
    private void handleOnEditReturnUpdateNickName(final Intent data, final int tripIndex) {
        String nickName = data.getStringExtra("nickName");
        if (!TextUtils.isEmpty(nickName)) {
            tripHistoryAdapter.notifyItemChanged(tripIndex, nickName);
        } else {
            tripHistoryAdapter.notifyItemChanged(tripIndex);
        }
    }

    /**
     * Returns 0 for a null or empty list.
     */
    public int getTripCount() {
        if (tripList != null && !tripList.isEmpty()) {
            return tripList.size();
        } else {
            return 0;
        }
    }

    /**
     * MapView needs its lifecycle calls forwarded by its host, so each map the adapter created
     * gets them here, in onResume and in onPause.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (tripHistoryAdapter != null) {
            for (MapView m : tripHistoryAdapter.getMaps()) {
                m.onLowMemory();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (tripHistoryAdapter != null) {
            for (MapView m : tripHistoryAdapter.getMaps()) {
                m.onResume();
            }

            if (refreshOnResume) {
                tripHistoryAdapter.notifyDataSetChanged();
                refreshOnResume = false;
            }
        } else if (refreshOnResume) {
            createAdapter();
            tripHistoryAdapter.notifyDataSetChanged();
            refreshOnResume = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (tripHistoryAdapter != null) {
            for (MapView m : tripHistoryAdapter.getMaps()) {
                m.onPause();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saves the first fully visible position, read back in onCreateView after recreation.
        outState.putInt("firstVisibleItemPos", recyclerLayoutManager.findFirstCompletelyVisibleItemPosition());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Ends the stream so no trip is added to the list after the fragment is destroyed.
        if (incrementalTripsSubscription.isPresent()) {
            incrementalTripsSubscription.get().unsubscribe();
            incrementalTripsSubscription = Optional.absent();
        }

        // quitSafely, available from API 18, lets already queued messages run; on older versions
        // the quit is posted to the thread's own queue so earlier messages still run first.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            backgroundHandlerThread.quitSafely();
        } else {
            Handler handler = new Handler(backgroundHandlerThread.getLooper());

            handler.post(() -> backgroundHandlerThread.quit());
        }
    }

    /**
     * Reads tripList from the fragment on every call, keeps every MapView it creates for lifecycle
     * forwarding, and uses updatedPosition as a one-shot marker for a card to redraw.
     */
    private class TripHistoryAdapter extends RecyclerView.Adapter<TripHistoryViewHolder> {

        /**
         * -1 means none; the next full bind at that position uses it and resets it.
         */
        private int updatedPosition = -1;
        /**
         * Entries are only added, one per view holder created.
         */
        private HashSet<MapView> maps;

        TripHistoryAdapter() {
            maps = new HashSet<MapView>();
        }

        void setUpdatedPosition(int updatedPosition) {
            this.updatedPosition = updatedPosition;
        }

        @Override
        public int getItemCount() {
            return tripList.size();
        }

        public HashSet<MapView> getMaps() {
            return maps;
        }

        @Override
        public void onBindViewHolder(TripHistoryViewHolder viewHolder, int position) {
            viewHolder.prepareViewForTrip(tripList.get(position));

            // A card rebound after returning from the summary draws its route on this bind rather
            // than waiting for the next attach to window; the marker is then reset so later binds
            // don't redraw.
            if (updatedPosition == position) {
                viewHolder.attachedToWindow();
                updatedPosition = -1;
            }
        }

        @Override
        public void onBindViewHolder(TripHistoryViewHolder holder, int position, List<Object> payloads) {
            // A non-empty payload only comes from the nickname update; an empty one falls back to
            // the full two-argument bind through the superclass.
            if (!payloads.isEmpty()) {
                setNickNameOnView(holder, payloads);
            } else {
                super.onBindViewHolder(holder, position, payloads);
            }
        }

        private void setNickNameOnView(TripHistoryViewHolder holder, List<Object> payloads) {
            // Only the first payload is used and it is cast to String, the only payload type this
            // fragment sends.
            String nickName = (String)payloads.get(0);
            holder.setTimeTextViewWithValue(nickName);
        }

        @Override
        public TripHistoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_history_trip_card_item_layout, viewGroup, false);
            TripHistoryViewHolder vh = new TripHistoryViewHolder(view);
            // Registered so the fragment can forward lifecycle calls to this card's map.
            maps.add(vh.mapFragment);
            return vh;
        }

        @Override
        public void onViewAttachedToWindow(TripHistoryViewHolder holder) {
            super.onViewAttachedToWindow(holder);

            // Attaching starts route drawing for the bound trip; detaching cancels it.
            holder.attachedToWindow();
        }

        @Override
        public void onViewDetachedFromWindow(TripHistoryViewHolder holder) {
            super.onViewDetachedFromWindow(holder);

            holder.detachedFromWindow();
        }
    }

    /**
     * Binds one trip into a card; MapRouteHelper calls mapReady when the route is drawn, and
     * clicks on the card or its map open the trip summary.
     */
    class TripHistoryViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, MapRouteHelper.TripReadyCallback, GoogleMap.OnMapClickListener {

        private HistoricalTrip trip;

        private View placeHolderView;

        private ImageView activityIcon;
        private ImageView activityHeaderImage;
        private TextView headerDisplayTextView;
        private TextView dateTextView;
        private TextView timeTextView;
        private TextView distanceTextView;
        private TextView distanceUnitTextView;
        private TextView durationTextView;
        private TextView durationUnitTextView;
        private TextView paceTextView;
        private TextView paceUnitTextView;
        private TextView caloriesTextView;
        private TextView caloriesUnitTextView;

        /**
         * A MapView inside the card, not a fragment.
         */
        private MapView mapFragment;
        private MapRouteHelper mapRouteHelper;
        private boolean gpsTrip = false;
        /**
         * Given to getMapAsync as its callback; operations added to it take the GoogleMap as their
         * argument.
         */
        private AsyncMapHandler asyncMapHandler = new AsyncMapHandler();

        TripHistoryViewHolder(View holderView) {
            super(holderView);

            setUpView(holderView);
            setUpMapView(holderView);
        }

        private void setUpView(View view) {
            placeHolderView = view.findViewById(R.id.placeholder_view);
            activityIcon = (ImageView) view.findViewById(R.id.activityIcon);
            activityHeaderImage = (ImageView) view.findViewById(R.id.activityHeaderIconImageView);
            headerDisplayTextView = (TextView) view.findViewById(R.id.headerDisplayTextView);
            dateTextView = (TextView) view.findViewById(R.id.historyItemDateTextView);
            timeTextView = (TextView) view.findViewById(R.id.timeTextView);
            distanceTextView = (TextView) view.findViewById(R.id.distanceTextView);
            distanceUnitTextView = (TextView) view.findViewById(R.id.distanceUnitsTextView);
            durationTextView = (TextView) view.findViewById(R.id.durationTextView);
            durationUnitTextView = (TextView) view.findViewById(R.id.durationUnitsTextView);
            paceTextView = (TextView) view.findViewById(R.id.paceTextView);
            paceUnitTextView = (TextView) view.findViewById(R.id.paceUnitsTextView);
            caloriesTextView = (TextView) view.findViewById(R.id.caloriesTextView);
            caloriesUnitTextView = (TextView) view.findViewById(R.id.caloriesUnitsTextView);
        }

        private void setUpMapView(View view) {
            // Initial map set up
            MapsInitializer.initialize(getActivity());
            mapFragment = (MapView) view.findViewById(R.id.static_map_view);
            // MapView needs onCreate forwarded before use; no saved state is passed.
            mapFragment.onCreate(null);
            mapFragment.getMapAsync(asyncMapHandler);
            asyncMapHandler.addDelayedOperation(map -> {
                map.getUiSettings().setMapToolbarEnabled(false);
                // The helper gets the shared background Looper and this holder as its ready
                // callback; prepareViewForTrip also creates one if it is still null.
                mapRouteHelper = new MapRouteHelper(map, getActivity(), backgroundHandlerThread.getLooper(), this);
            });
        }

        /**
         * The map is shown for non-manual trips unless tracked in stopwatch mode, and for manual
         * trips that have at least one point. Cards start with the placeholder header; for route
         * trips, map setup is only queued and the map appears later through mapReady.
         */
        void prepareViewForTrip(HistoricalTrip trip) {
            this.trip = trip;
            List<TripPoint> tripPoints = trip.getPoints();
            // Missing or empty points are loaded from the database on the calling thread and
            // stored on the trip, so later binds of the same trip reuse them.
            if (tripPoints == null || tripPoints.isEmpty()) {
                populatePointsForTrip(trip);
            }

            //determine if we should show the map view fragment
            gpsTrip = (!trip.isManual() &&
                    !trip.getTrackingMode().equals(TrackingMode.STOPWATCH_TRACKING_MODE)) ||
                    (trip.isManual() && (trip.getPoints() != null) && (trip.getPoints().size() > 0));

            String displayTime = RKDisplayUtils.formatElapsedTime((int)trip.getElapsedTimeInSeconds(), false);
            boolean useMetric = preferenceManager.getMetricUnits();
            // Meters in one kilometer or one mile.
            double metersInUnit = useMetric ? 1000 : 1609.344;

            // Scales the per-meter average pace to one unit; e.g. 0.3 × 1000 = 300 seconds, shown
            // by formatElapsedTimeInMinutes as minutes per km.
            double paceInSeconds = trip.getAveragePace() * metersInUnit;
            // Units per hour despite the name; e.g. 2.5 / 1000 × 3600 = 9.00 km/h.
            double speedInMetersPerHour = ((trip.getAverageSpeed()/metersInUnit) * 3600);

            String formattedPace = "0";

            // Activities that aren't distance based keep "0".
            if(trip.getActivityType().getIsDistanceBased()) {
                // The same condition picks the unit below, so the value and its unit always agree.
                formattedPace = (showSpeed || trip.getActivityType().getDisplaySpeed()) ? String.format("%.2f", speedInMetersPerHour) :
                        RKDisplayUtils.formatElapsedTimeInMinutes(paceInSeconds);
            }

            String distanceUnit = useMetric ? getString(R.string.unit_km) : getString(R.string.unit_miles);
            String paceUnit;

            if(showSpeed || trip.getActivityType().getDisplaySpeed()) {
                paceUnit = useMetric ? getString(R.string.unit_km_hr) : getString(R.string.unit_miles_hr);
            } else {
                paceUnit = useMetric ? getString(R.string.unit_min_per_km) : getString(R.string.unit_min_per_mile);
            }

            paceTextView.setText(formattedPace);

            //set activity specific icon
            if (trip.isSynced()) {
                // Synced trips show their activity's icon; unsynced ones show a generic unsynced
                // icon.
                Drawable drawable = ResourcesCompat.getDrawable(getResources(), trip.getActivityType().getSmallIconResId(), null);
                activityIcon.setImageDrawable(drawable);
            } else {
                activityIcon.setImageResource(R.drawable.ic_unsynced);
            }

            dateTextView.setText(getDateString(trip.getDisplayStartTime()));
            // A non-empty nickname takes precedence over the trip's title.
            setTimeTextView(trip.getNickname(), trip.getTitle(getActivity()));
            distanceTextView.setText(String.format("%.2f", trip.getUserDistance(getActivity())));
            distanceUnitTextView.setText(distanceUnit);

            durationUnitTextView.setText(getString(R.string.duration).toLowerCase());
            durationTextView.setText(displayTime.toLowerCase());
            paceUnitTextView.setText(paceUnit);

            caloriesUnitTextView.setText(getString(R.string.calories).toLowerCase());
            // Calories are truncated, so 123.9 shows as "123".
            caloriesTextView.setText(String.format("%d", (int)trip.getCalories()));
            itemView.setOnClickListener(this);

            if (!gpsTrip) {
                //header image should show iff map view is not showing
                int viewResId = trip.getTrackingMode().equals(TrackingMode.STOPWATCH_TRACKING_MODE) ? R.string.stopwatch_activity :
                        R.string.manual_activity;

                headerDisplayTextView.setText(viewResId);

                // Non-route cards keep the map hidden and show the stopwatch or manual label over
                // the placeholder background.
                mapFragment.setVisibility(View.INVISIBLE);
                activityHeaderImage.setVisibility(View.VISIBLE);
                headerDisplayTextView.setVisibility(View.VISIBLE);

                placeHolderView.setBackgroundResource(R.drawable.static_map_timeframe);
            } else {
                // Runs once the map is delivered; clearing removes any route left from the trip
                // this recycled holder showed before.
                asyncMapHandler.addDelayedOperation(map -> {
                    map.getUiSettings().setMapToolbarEnabled(false);
                    map.setOnMapClickListener(this);
                    map.clear();
                    if (mapRouteHelper == null) {
                        mapRouteHelper = new MapRouteHelper(map, getActivity(), backgroundHandlerThread.getLooper(), this);
                    }

                    headerDisplayTextView.setText(R.string.see_route);
                });

                // The map stays hidden until mapReady, so a recycled card doesn't show a previous
                // route meanwhile.
                mapFragment.setVisibility(View.INVISIBLE);
                activityHeaderImage.setVisibility(View.VISIBLE);
                headerDisplayTextView.setVisibility(View.VISIBLE);

                placeHolderView.setBackgroundResource(R.drawable.static_map_timeframe);
            }
        }

        /**
         * Needs trip set by a prior bind. Route trips hand a new list of their points to the
         * helper for background drawing; other trips show the stopwatch or pencil icon and label.
         */
        void attachedToWindow() {
            if (gpsTrip && trip.getPoints() != null) {
                activityHeaderImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_white_pin, null));
                headerDisplayTextView.setText(R.string.see_route);
                List<TripPoint> points = trip.getPoints();
                asyncMapHandler.addDelayedOperation(map -> {
                    if (mapRouteHelper != null) {
                        mapRouteHelper.initWithTripInBackground(new ArrayList<>(points));
                    }
                });
            } else {
                int drawableResource = trip.getTrackingMode().equals(TrackingMode.STOPWATCH_TRACKING_MODE) ? R.drawable.ic_white_stopwatch_notracesmall :
                        R.drawable.ic_white_pencil_small;
                int viewResId = trip.getTrackingMode().equals(TrackingMode.STOPWATCH_TRACKING_MODE) ? R.string.stopwatch_activity :
                        R.string.manual_activity;

                activityHeaderImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(), drawableResource, null));
                headerDisplayTextView.setText(viewResId);
            }
        }

        /**
         * Cancels pending route work and returns the card to its placeholder look, so a recycled
         * card starts hidden.
         */
        void detachedFromWindow() {
            asyncMapHandler.addDelayedOperation(map -> {
                if (mapRouteHelper != null) {
                    mapRouteHelper.cancelBackground();
                }
            });

            mapFragment.setVisibility(View.INVISIBLE);
            activityHeaderImage.setVisibility(View.VISIBLE);
            headerDisplayTextView.setVisibility(View.VISIBLE);
            placeHolderView.setBackgroundResource(R.drawable.static_map_timeframe);
        }

        @Override
        public void mapReady() {
            mapFragment.setVisibility(View.VISIBLE);
            activityHeaderImage.setVisibility(View.GONE);
            headerDisplayTextView.setVisibility(View.GONE);
        }

        @Override
        public void onClick(View v) {
            // Only clicks on the card's root view open the summary.
            if (itemView.equals(v)) {
                clickHandler();
            }
        }

        @Override
        public void onMapClick(LatLng latLng) {
            clickHandler();
        }

        private void clickHandler() {
            // Trips whose ID is -1 don't open the summary.
            if (trip.getTripId() != -1) {
                launchPersonalSummaryView();
            }
        }

        private void launchPersonalSummaryView() {
            Intent summaryIntent = new Intent(getActivity(), PersonalTripSummaryActivity.class);
            summaryIntent.putExtra("tripID", trip.getTripId());
            summaryIntent.putExtra("tripIsManual", trip.isManual());
            // The trip's current index in tripList, sent back in the result as "viewedTripIndex".
            summaryIntent.putExtra("viewedTripIndex", tripList.indexOf(trip));
            if(trip.getUuid() != null) {
                summaryIntent.putExtra("tripUUID", trip.getUuid().toString());
            }

            // Started from the fragment so the result with request code 100 reaches this
            // fragment's onActivityResult.
            TripHistoryCardFragment.this.startActivityForResult(summaryIntent, 100);
        }

        private String getDateString(Date dateTime) {
            return DateTimeUtils.formatDateMediumWithFuzzyYear(dateTime);
        }

        private void setTimeTextView(String nickName, String title) {
            if(!TextUtils.isEmpty(nickName)) {
                setTimeTextViewWithValue(nickName);
            } else {
                setTimeTextViewWithValue(title);
            }
        }

        /**
         * Also used by the payload bind to change just the title text.
         */
        public void setTimeTextViewWithValue(String value) {
            timeTextView.setText(value);
        }
    }

    /**
     * Queries points by trip ID and UUID, passing null when there is no UUID, limited to the
     * listed point types; runs on the caller's thread and replaces the trip's points with the
     * result.
     */
    private void populatePointsForTrip(HistoricalTrip trip) {
        DatabaseManager dm = DatabaseManager.openDatabase(getActivity());
        List<TripPoint> tripPoints = dm.getTripPointsForTripIDByType(trip.getTripId(),
                trip.getUuid() != null ? trip.getUuid().toString() : null,
                BaseTripPoint.PointType.StartPoint, BaseTripPoint.PointType.PausePoint,
                BaseTripPoint.PointType.ResumePoint, BaseTripPoint.PointType.LapPoint,
                BaseTripPoint.PointType.TripPoint, BaseTripPoint.PointType.EndPoint,
                BaseTripPoint.PointType.ManualPoint);
        trip.setPoints(tripPoints);
    }

    /**
     * Called after a load that was started with notifyListeners true.
     */
    public interface TripLoadListener {
        void onTripsLoaded();
    }
}
