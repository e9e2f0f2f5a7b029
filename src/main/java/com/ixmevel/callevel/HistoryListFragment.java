package com.ixmevel.callevel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixmevel.callevel.friends.ui.friend.profile.activityHistory.model.BaseActivityHistoryListItem;
import com.ixmevel.callevel.activityHistory.DateGroupHistoryListItem;
import com.ixmevel.callevel.activityHistory.TripHistoryListItem;
import com.ixmevel.callevel.base.AsyncActionsCounterSingleton;
import com.ixmevel.callevel.ui.base.BaseListFragment;
import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.core.io.BaseLongRunningIOTask;
import com.ixmevel.callevel.io.sync.ActivityPullSync;
import com.ixmevel.callevel.io.sync.ActivityPushSync;
import com.ixmevel.callevel.listModel.AsyncLoadingListAdapter;
import com.ixmevel.callevel.trips.model.HistoricalTrip;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.onboarding.LoginActivity;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.util.RKHelpers;
import com.ixmevel.callevel.core.util.ThreadUtil;
import com.ixmevel.callevel.core.network.WebServiceResult;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshAttacher;

/**
 * The view controller for the activity history list
 *
 * Lists all the trips in the database ordered by start time
 * reverse-chronologically
 *
 */
public class HistoryListFragment extends BaseListFragment implements
        PullToRefreshAttacher.OnRefreshListener {

    private static final String TAG = HistoryListFragment.class.getSimpleName();

    /**
     * Represents a type of activity sync
     */
    private enum ActivitySyncType {
        /** When we only need to upload cells from the local database */
        ACTIVITY_PUSH_SYNC,
        /** When we only need to download cells from the server to local */
        ACTIVITY_PULL_SYNC,
        /** When we need to do both */
        ACTIVITY_TWO_WAY_SYNC
    }

    /**
     * Both flags gate updateListModel: the list is reloaded from the database only when no sync
     * and no earlier reload is running. The sync receivers clear activitySyncInProgress, and
     * onRefreshListComplete clears listModelUpdateInProgress.
     */
    private boolean activitySyncInProgress;
    private boolean listModelUpdateInProgress;

    // Records the type of the last activity sync
    private ActivitySyncType activitySyncType;

    private ListView listView;
    private View loadingView;
    private View emptyView;
    private HistoryDataAdapter historyAdapter;
    private AnimationDrawable loadingAnimation;
    private LocalBroadcastManager localBroadcastManager;
    private ActivitiesChangedBroadcastReciever activitiesChangedReciever;

    private PullToRefreshAttacher mPullToRefreshAttacher;

    // Whether to move the history list to the top is tracked explicitly: this is set to true when the view is
    // displayed and set to false as soon as move to top is actually called in the refreshListComplete callback.
    // When the list update is complete we scroll back to wherever we were in the list: the current top of list
    // position is captured in the updateListComplete cb and restored in the refreshListComplete cb.
    // Additionally, when actually returning from another activity initiated by this activity (e.g. a cell tapped
    // to show a detail page), we don't want it to move to top when returning, so we also track that via a variable
    private boolean moveToTop = true;
    /**
     * Set by onListItemClick and consumed (always reset to false) by the next
     * onRefreshListComplete, so coming back from a tapped item keeps the scroll position.
     */
    private boolean returningFromActivity = false; // See comment above in declaration of moveToTop

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        activitySyncInProgress = false;
        listModelUpdateInProgress = false;
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        activitiesChangedReciever = new ActivitiesChangedBroadcastReciever();

        // Registered on the activity for the whole fragment lifetime and unregistered in
        // onDestroy, unlike the local sync receivers, which only live between onResume and
        // onPause.
        getActivity().registerReceiver(activitiesChangedReciever, new CalleVelIntentFilter("callevel.intent.action.activities.cleared"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BaseActivityHistoryListItem.clearImageCache();
        getActivity().unregisterReceiver(activitiesChangedReciever);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_history, container, false);

        listView = (ListView) v.findViewById(android.R.id.list);

        historyAdapter = new HistoryDataAdapter();
        this.setListAdapter(historyAdapter);

        emptyView = v.findViewById(R.id.history_item_empty);

        loadingView = v.findViewById(R.id.loadingLayout);
        TextView loadingText = (TextView)loadingView.findViewById(R.id.loadingText);
        // Index 1 of getCompoundDrawables() is the top drawable (left, top, right, bottom). The
        // layout must give it an AnimationDrawable, or this cast throws.
        loadingAnimation = (AnimationDrawable)loadingText.getCompoundDrawables()[1];
        loadingAnimation.start();

        listView.setEmptyView(v.findViewById(R.id.history_item_empty));

        // The host activity must implement PullToRefreshAttachable, or this cast throws
        // ClassCastException.
        mPullToRefreshAttacher = ((PullToRefreshAttachable) getActivity()).getActivitiesPullToRefreshAttacher();
        mPullToRefreshAttacher.setRefreshableView(listView, this);

        return v;
    }

    /**
     * Increments the shared async task counter and shows the loading view. Off the UI thread it
     * reposts itself, because views may only be touched on the UI thread.
     */
    private void asyncTaskStarted() {
        LogUtil.d(TAG, "asyncTaskStarted called...");
        if (ThreadUtil.isOnUiThread()) {
            AsyncActionsCounterSingleton.incTaskCountAndUpdateSpinner(getActivity(), this);
            loadingView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    asyncTaskStarted();
                }
            });
        }
    }

    /**
     * Loading UI is only torn down once the shared counter drops to zero or below, so overlapping
     * tasks keep the spinner up. With leaving=true the view visibility is left alone because the
     * fragment is going away.
     */
    private void asyncTaskStopped(final boolean leaving) {
        LogUtil.d(TAG, "asyncTaskStopped called...");
        if (ThreadUtil.isOnUiThread()) {
            int outstandingTaskCount = AsyncActionsCounterSingleton.decTaskCountAndUpdateSpinner(getActivity(), this);
            if (outstandingTaskCount <= 0) {
                if (loadingAnimation != null && loadingAnimation.isRunning()) {
                    loadingAnimation.stop();
                }
                if (!leaving) {
                    loadingView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    asyncTaskStopped(true);
                }
            });
        }
    }

    private void moveToTop() {
        listView.setSelection(0);
    }

    @Override
    public void onResume() {
        super.onResume();

        LogUtil.d(TAG, "onDisplay called. Context = " + getActivity());

        activitySyncInProgress = false;
        listModelUpdateInProgress = false;

        analyticsTrackerDelegate.onResume(getActivity());

        // The default of 0 means no sync has been recorded yet, so the first sync pushes and then
        // pulls; later resumes only pull.
        long lastSyncTime = PreferenceManager.getDefaultSharedPreferences(getActivity()).getLong("lastSyncTime", 0);
        if (lastSyncTime == 0) {
            doActivitySync(ActivitySyncType.ACTIVITY_TWO_WAY_SYNC, false);
        } else {
            doActivitySync(ActivitySyncType.ACTIVITY_PULL_SYNC, false);
        }

        // If doActivitySync just set activitySyncInProgress on the UI thread, this call is
        // refused. The list is then rebuilt by a sync-complete or rate-limited receiver instead.
        updateListModel();
        // Re-armed on every resume; onRefreshListComplete consumes it.
        moveToTop = true;

        localBroadcastManager.registerReceiver(onActivityPullSyncComplete, new CalleVelIntentFilter(BaseLongRunningIOTask.getCompletedAction(ActivityPullSync.class)));
        localBroadcastManager.registerReceiver(onActivityPushSyncComplete, new CalleVelIntentFilter(BaseLongRunningIOTask.getCompletedAction(ActivityPushSync.class)));

        CalleVelIntentFilter rateLimitIntentFilter = new CalleVelIntentFilter(BaseLongRunningIOTask.getRateLimitedAction(ActivityPullSync.class));
        rateLimitIntentFilter.addAction(BaseLongRunningIOTask.getRateLimitedAction(ActivityPushSync.class));
        localBroadcastManager.registerReceiver(onActivitySyncRateLimited, rateLimitIntentFilter);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        LogUtil.d(TAG, String.format("position = %d,  headerViewCount = %d, id = %d", position, l.getHeaderViewsCount(), id));
        // ListView positions count header views, while the adapter does not. With 1 header,
        // tapping position 3 reads adapter item 2.
        BaseActivityHistoryListItem listItem = (BaseActivityHistoryListItem) historyAdapter.getItem(position-l.getHeaderViewsCount());
        // Position within the listview needs to be adjusted downward by the number of views
        // in the ListView that are to appear above our data
        listItem.handleClick(getActivity(), l, v, position-l.getHeaderViewsCount(), id);
        returningFromActivity = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.d(TAG, "onPause called. Context = " + getActivity());

        LogUtil.d(TAG, "Cancelling list model update...");
        // Only the pending update is cancelled here; onDestroyView kills it for good.
        this.historyAdapter.cancelListModelUpdate();
        listModelUpdateInProgress = false;
        asyncTaskStopped(true);

        localBroadcastManager.unregisterReceiver(onActivityPullSyncComplete);
        localBroadcastManager.unregisterReceiver(onActivityPushSyncComplete);
        localBroadcastManager.unregisterReceiver(onActivitySyncRateLimited);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.historyAdapter != null) {
            LogUtil.d(TAG, "Killing list model updates...");
            this.historyAdapter.killListModelUpdate();
            listModelUpdateInProgress = false;
            asyncTaskStopped(true);
        }
    }

    /**
     * Performs an activity sync
     *
     * @param activitySyncType the type of sync to perform
     * @param overrideRateLimit true if the rate limit should be overridden, false
     * otherwise
     */
    private void doActivitySync(final ActivitySyncType activitySyncType, final boolean overrideRateLimit) {
        if (ThreadUtil.isOnUiThread()) {
            if (!activitySyncInProgress) {

                this.activitySyncType = activitySyncType;
                activitySyncInProgress = true;
                switch (activitySyncType) {
                    case ACTIVITY_PULL_SYNC: {
                        ActivityPullSync sync = new ActivityPullSync(new Date());
                        if (overrideRateLimit) {
                            sync.overrideRateLimit();
                        }
                        sync.start(getActivity());
                        break;
                    }
                    case ACTIVITY_PUSH_SYNC:
                    case ACTIVITY_TWO_WAY_SYNC: {
                        ActivityPushSync sync = new ActivityPushSync();
                        sync.start(getActivity());
                        break;
                    }
                    default:
                        break;
                }
            }
        } else {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    doActivitySync(activitySyncType, overrideRateLimit);
                }
            });
        }
    }

    /**
     * Must run on the UI thread because it reads and writes the progress flags; other threads
     * repost to it. Returns without effect while a sync or reload is running, or before the
     * adapter exists.
     */
    private void updateListModel() {
        if (ThreadUtil.isOnUiThread()) {

            if (historyAdapter != null && !activitySyncInProgress && !listModelUpdateInProgress) {
                LogUtil.d(TAG, "Starting list model update...");
                boolean started = historyAdapter.updateListModel();
                if (started) {
                    this.asyncTaskStarted();
                    listModelUpdateInProgress = true;
                } else {
                    LogUtil.d(TAG, "List model update wasn't started (already running?)...");
                }
            } else {
                LogUtil.d(TAG, "Not updating list model." + (historyAdapter == null ? " historyAdapter=null" : "") + (activitySyncInProgress ? " activitySyncInProgress=true" : "") + (listModelUpdateInProgress ? " listModelUpdateInProgress=true" : ""));
            }
        } else {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateListModel();
                }
            });
        }
    }


    /**
     * A BroadcastReceiver that receives notifications of the completion of a
     * activity pull sync.
     */
    private BroadcastReceiver onActivityPullSyncComplete = new BroadcastReceiver() {

        /* (non-Javadoc)
         * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
         */
        @Override
        public void onReceive(final Context context, final Intent intent) {

            LogUtil.d(TAG, "Activity pull sync completed...");
            // Cleared before updateListModel, which would otherwise refuse to reload.
            activitySyncInProgress = false;

            updateListModel();

            // The "webServiceResult" extra must name a WebServiceResult constant. If it is missing
            // or unknown, valueOf throws.
            WebServiceResult webServiceResult = Enum.valueOf(WebServiceResult.class,
                    intent.getExtras().getString("webServiceResult"));
            // On failure a toast is posted. The pull-to-refresh indicator is completed either way.
            if (webServiceResult != WebServiceResult.Success) {
                getActivity().runOnUiThread(new SlowConnectionRunnable(webServiceResult));
                mPullToRefreshAttacher.setRefreshComplete();
            }
            else {
                mPullToRefreshAttacher.setRefreshComplete();
            }
        }
    };


    /**
     * A BroadcastReceiver that receives notifications of the completion of a
     * activity push sync.
     */
    private BroadcastReceiver onActivityPushSyncComplete = new BroadcastReceiver() {

        /* (non-Javadoc)
         * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
         */
        @Override
        public void onReceive(final Context context, final Intent intent) {

            LogUtil.d(TAG, "Activity push sync completed...");
            WebServiceResult webServiceResult = Enum.valueOf(WebServiceResult.class,
                    intent.getExtras().getString("webServiceResult"));

            if (webServiceResult == WebServiceResult.Success) {

                // Should we run a pull sync after we are done? The answer is yes if we are not an anonymous user and
                // (a) the sync we just finished was a 2-way sync or (b) we have fewer than
                // 30 trips in our history list
                if (!RKHelpers.isUserAnonymous(getActivity()) && (activitySyncType == ActivitySyncType.ACTIVITY_TWO_WAY_SYNC || historyAdapter.getListModelSize() < 30)) {

                    ActivityPullSync sync = new ActivityPullSync(new Date());
                    sync.start(getActivity());
                    LogUtil.d(TAG, "Starting pull sync due to completion of push sync");
                } else {
                    activitySyncInProgress = false;
                    updateListModel();
                }
            } else if (webServiceResult == WebServiceResult.InvalidAuthentication) {
                // This is the auth error case. Send the user to the login screen
                Intent i = new Intent(getActivity(), LoginActivity.class);
                i.putExtra("authError", true);
                startActivity(i);
            } else if (getActivity() != null) {
                // The fragment may already be detached if the sync finishes late
                getActivity().runOnUiThread(new SlowConnectionRunnable(webServiceResult));
            }
            if (webServiceResult != WebServiceResult.Success) {
                activitySyncInProgress = false;
                updateListModel();
            }
        }
    };

    /**
     * Treats a rate-limited pull or push like a completed one, so the list is rebuilt from the
     * local database.
     */
    private BroadcastReceiver onActivitySyncRateLimited = new BroadcastReceiver() {

        /* (non-Javadoc)
         * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
         */
        @Override
        public void onReceive(final Context context, final Intent intent) {

            // Just pretend the thing completed with our existing data
            activitySyncInProgress = false;
            updateListModel();
        }
    };

    /**
     * A Runnable that is posted to the UI thread when a slow connection result
     * is reached by a long running IO task.
     */
    private class SlowConnectionRunnable implements Runnable {
        private final WebServiceResult webServiceResult;

        /**
         * Constructor
         * @param webServiceResult the result of the long running IO task
         */
        public SlowConnectionRunnable(final WebServiceResult webServiceResult) {
            this.webServiceResult = webServiceResult;
        }

        /* (non-Javadoc)
         * @see java.lang.Runnable#run()
         */
        @Override
        public void run() {

            // Anonymous users get no toast. BadTokenException is caught because the host window
            // may already be gone when this runs.
            try {
                if (!RKHelpers.isUserAnonymous(getActivity())) {
                    Toast.makeText(getActivity(),
                            getString(R.string.slow_connection_alert_message, webServiceResult.getResultCode().toString()),
                            Toast.LENGTH_LONG).show();
                }
            } catch (WindowManager.BadTokenException e) {
                LogUtil.w(TAG, "Caught exception showing error dialog, skipping", e);
            }
        }
    }

    /**
     * The trips the list shows, or null for the trips in the device's database. A list of another
     * user's trips (FriendHistoryListFragment) returns them here.
     */
    protected List<? extends Trip> getListedTrips() {
        return null;
    }

    @Override
    public void onRefreshStarted(View view) {
        LogUtil.d(TAG, "Pull To Refresh Triggered");
        // Pull-to-refresh bypasses the pull sync rate limit. It is ignored if a sync is already
        // running.
        doActivitySync(ActivitySyncType.ACTIVITY_PULL_SYNC, true);
    }

    /**
     * Orders items by day, then by date within a day. With DESCENDING, newer days come first.
     * Items without a date sort before all dated items in DESCENDING order and after them in
     * ASCENDING order. Any item with a date is assumed to also have a day.
     */
    private static class ListItemComparator implements Comparator<BaseActivityHistoryListItem> {

        public enum SortOrder {
            ASCENDING(1), DESCENDING(-1);

            private final int multiplier;

            /**
             * The result for "lhs sorts before rhs" under this order: DESCENDING gives 1, so an
             * earlier lhs goes after.
             */
            public int getNegOne() {
                return multiplier * -1;
            }

            public int getOne() {
                return multiplier;
            }

            private SortOrder(int multiplier) {
                this.multiplier = multiplier;
            }
        }

        private final SortOrder sortOrder;

        public ListItemComparator(SortOrder sortOrder) {
            this.sortOrder = sortOrder;
        }

        @Override
        public int compare(BaseActivityHistoryListItem lhs, BaseActivityHistoryListItem rhs) {

            if (lhs == rhs || ((lhs.getItemDate() == null) && (rhs.getItemDate() == null)))
                return 0;

            if (rhs.getItemDate() == null)
                return sortOrder.getNegOne();
            if (lhs.getItemDate() == null)
                return sortOrder.getOne();

            int dayCompare = lhs.getItemDay().compareTo(rhs.getItemDay());
            if (dayCompare == 0) {
                // Date group headers come before the items of their day
                if (lhs instanceof DateGroupHistoryListItem) {
                    // Fixed -1/1 rather than the sort multiplier, so a day's header leads its
                    // items in either order. Two headers of the same day fall through to the date
                    // comparison.
                    if (!(rhs instanceof DateGroupHistoryListItem))
                        return -1;
                } else if (rhs instanceof DateGroupHistoryListItem) {
                    return 1;
                }
                int dateCompare = lhs.getItemDate().compareTo(rhs.getItemDate());
                if (dateCompare < 0) {
                    return sortOrder.getNegOne();
                }
                if (dateCompare > 0) {
                    return sortOrder.getOne();
                }
                return 0;
            }

            if (dayCompare < 0)
                return sortOrder.getNegOne();
            if (dayCompare > 0)
                return sortOrder.getOne();

            return 0;
        }
    }

    /**
     * Keeps these structures in step with the list: loadedCellIds holds ids of non-header items;
     * datesWithCellsAndCellCount counts non-header items per day; dateGroupCells holds the one
     * header of each day. A day has a header exactly while its count is above zero.
     */
    private class HistoryDataAdapter extends AsyncLoadingListAdapter<BaseActivityHistoryListItem> {

        /**
         * Index into the list passed to refreshList; onRefreshListComplete reads the remapped top
         * position back from the same index.
         */
        private final int CURRENT_POS_UPDATE_INDEX = 0; // Current position of top of list view

        private final Set<Long> loadedCellIds;
        private final Map<Date, Integer> datesWithCellsAndCellCount; // Used to track how
        // many cells are loaded
        // into the list for any given date
        private final Map<Date, DateGroupHistoryListItem> dateGroupCells;

        public HistoryDataAdapter() {
            super(getActivity(), new ListItemComparator(ListItemComparator.SortOrder.DESCENDING));
            this.loadedCellIds = new HashSet<Long>();
            this.datesWithCellsAndCellCount = new HashMap<Date, Integer>();
            this.dateGroupCells = new HashMap<Date, DateGroupHistoryListItem>();
        }

        @Override
        public int getViewTypeCount() {
            return BaseActivityHistoryListItem.getNumViewTypes();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public void onUpdateListComplete() {

            // The first visible position is captured before refreshList and restored in
            // onRefreshListComplete, so a reload does not jump the list.
            int currentListPosition = listView.getFirstVisiblePosition();
            List<Integer> positionsToUpdate = new ArrayList<Integer>();
            positionsToUpdate.add(currentListPosition);
            LogUtil.d(TAG, "updateListComplete: currentListPosition=" + currentListPosition);
            refreshList(positionsToUpdate);
        }

        @Override
        public void onRefreshListComplete(List<Integer> updatedListPositions) {

            int updatedCurrentListPosition = updatedListPositions.get(CURRENT_POS_UPDATE_INDEX);
            // Restored only when refreshList produced a position other than -1 and it is below the
            // list's item count.
            if (updatedCurrentListPosition != -1 && updatedCurrentListPosition < listView.getCount()) {
                listView.setSelection(updatedCurrentListPosition);
            }
            // Jumps to the top once per resume, except when returning from a tapped item.
            if (moveToTop && !returningFromActivity) {
                moveToTop = false;
                moveToTop();
            }
            returningFromActivity = false;
            LogUtil.d(TAG, "List model refresh complete...");

            // Cleared before asyncTaskStopped so a later updateListModel can start again.
            listModelUpdateInProgress = false;
            asyncTaskStopped(false);

            LogUtil.d(TAG, "refreshListComplete: numListItems=" + getListModelSize());
        }

        @Override
        protected int add(BaseActivityHistoryListItem item) throws InterruptedException {
            // The item is added first. createDateGroupItemIfNecessary may add a header through
            // this same method, and that inner call stops because headers are skipped there.
            int ret = super.add(item);
            if (!(item instanceof DateGroupHistoryListItem)) {
                loadedCellIds.add(item.getItemId());
            }
            createDateGroupItemIfNecessary(item);
            return ret;
        }

        @Override
        protected void remove(int index) throws InterruptedException {
            // The item is fetched before removal so its id and day can update the tracking maps.
            BaseActivityHistoryListItem item = super.get(index);
            super.remove(index);
            loadedCellIds.remove(item.getItemId());
            // May remove the day's header by calling remove(item), which comes back through
            // remove(int). That nested call ends because headers are skipped in
            // removeDateGroupItemIfNecessary.
            removeDateGroupItemIfNecessary(item);
        }

        protected int remove(BaseActivityHistoryListItem item) throws InterruptedException {
            int index = getListItemPositionById(item.getItemId());
            remove(index);
            return index;
        }

        @Override
        protected void clear() throws InterruptedException {
            // All three maps are emptied with the list so the counts and headers match an empty
            // model.
            super.clear();
            this.datesWithCellsAndCellCount.clear();
            this.dateGroupCells.clear();
            this.loadedCellIds.clear();
        }

        private void createDateGroupItemIfNecessary(BaseActivityHistoryListItem itemToAdd) throws InterruptedException {

            Date itemDay = itemToAdd.getItemDay();
            if (itemDay != null) {
                if (!(itemToAdd instanceof DateGroupHistoryListItem)) {
                    Integer count = this.datesWithCellsAndCellCount.get(itemDay);
                    if (count == null) {
                        // We need to first add a header for this date group
                        DateGroupHistoryListItem item = new DateGroupHistoryListItem(getActivity(), itemDay);
                        // The count starts at 1 for the item being added. It is stored before
                        // add(item) so the header's own add sees the day as already tracked.
                        datesWithCellsAndCellCount.put(itemDay, 1);
                        dateGroupCells.put(itemDay, item); // Add to map of cells of this type
                        add(item); // Add to list
                    } else {
                        datesWithCellsAndCellCount.put(itemDay, ++count);
                    }
                }
            } else {
                LogUtil.d(TAG, "No day for history list item cell. Probably a CTA cell. Not adding a date group.");
            }
        }

        private void removeDateGroupItemIfNecessary(BaseActivityHistoryListItem itemBeingRemoved) throws InterruptedException {

            Date itemDay = itemBeingRemoved.getItemDay();
            if (itemDay != null) {
                if (!(itemBeingRemoved instanceof DateGroupHistoryListItem)) {
                    Integer count = datesWithCellsAndCellCount.get(itemDay);
                    if (count != null) {
                        count--;
                        if (count > 0) {
                            datesWithCellsAndCellCount.put(itemDay, count);
                        } else {
                            datesWithCellsAndCellCount.remove(itemDay);
                        }
                        // Example: a day with 2 items drops to 1 and keeps its header; removing
                        // the last one takes the count to 0, so the header is removed too.
                        if (count == 0) {
                            // Remove date group item
                            LogUtil.d(TAG, "Removing date group header for d=" + itemDay);
                            DateGroupHistoryListItem item = dateGroupCells.get(itemDay);
                            if (item != null) {
                                remove(item); // Remove from list
                                dateGroupCells.remove(itemDay); // Remove from map
                            } else {
                                LogUtil.w(TAG, "Coding error. Date group not found for removed list item in history list. WTF?");
                            }
                        }
                    } else {
                        LogUtil.w(TAG, "Coding error. No cell count for the given day. WTF?");
                    }
                }
            } else {
                LogUtil.d(TAG, "No day for history list item cell. Probably a CTA cell. Not adding a date group.");
            }
        }

        @Override
        public void asyncUpdateListModel() {

            try {
                final Context context = getActivity();
                List<? extends Trip> listedTrips = getListedTrips();
                if (listedTrips != null) {
                    // The trips handed to the list (another user's) replace the whole model
                    clear();
                    for (Trip trip : listedTrips) {
                        this.add(new TripHistoryListItem(context, trip));
                    }
                    return;
                }
                DatabaseManager db = DatabaseManager.openDatabase(context);

                // We want to keep track of what we didn't load so we can remove those
                // cells from the model (i.e. we are syncing the model to the database here)
                Set<Long> notLoadedItemIds = new HashSet<Long>(loadedCellIds);

                // Walk through all the trips in the database
                // Query for only a subset of columns to save some time
                String[] neededColumns = {"_id", "uuid", "start_date", "distance", "activity_type", "gym_equipment_type", "elapsed_time", "trackingMode", "utcOffset", "trackingMode", "nikeFuelTotal"};
                Cursor tripsCursor = db.getTripsCursorForHistory(neededColumns, "start_date DESC");
                try {
                    LogUtil.d(TAG, "DB contains " + tripsCursor.getCount() + " trips");
                    if (tripsCursor.moveToFirst()) {
                        // Clear list model
                        clear();
                        while (!tripsCursor.isAfterLast()) {
                            HistoricalTrip trip;
                            TripHistoryListItem item;
                            trip = db.tripAtCursor(tripsCursor, false, neededColumns);
                            item = new TripHistoryListItem(context, trip);
                            notLoadedItemIds.remove(item.getItemId());
                            this.add(item);
                            tripsCursor.moveToNext();
                        }
                    }
                } finally {
                    // Closed in finally so an interrupted walk does not leak the cursor.
                    tripsCursor.close();
                }

                // Remove all the cells that we didn't see from the model
                for (Long id : notLoadedItemIds) {
                    int index = getListItemPositionById(id);
                    if (index >= 0) {
                        this.remove(index);
                    }
                }
            } catch (InterruptedException e) {
                // Fall through and return
                LogUtil.d(TAG, this.getClass().getName() + ": Update operation cancelled");
            }
        }
    }

    private class ActivitiesChangedBroadcastReciever extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads the list when the activities-cleared broadcast arrives, subject to the same
            // guards as any other reload.
            if (intent.getAction().equals("callevel.intent.action.activities.cleared")) {
                updateListModel();

            }
        }
    }
}
