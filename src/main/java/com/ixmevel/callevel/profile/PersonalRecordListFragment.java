/*
 * Shows a user's personal records as a list grouped by activity type: any leading entries, then
 * for each activity a header followed by one row per dated record, or a single no-data row when
 * there are no records. The list is rebuilt from bestActivityRecords every time the fragment
 * resumes. Subclasses can supply the leading entries, the header style and observables whose items
 * later replace rows at given positions, and onDestroy cancels those subscriptions.
 */
package com.ixmevel.callevel.profile;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.core.util.Pair;

import com.ixmevel.callevel.ui.base.BaseListFragment;
import com.ixmevel.callevel.listModel.ListItem;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.trips.model.PersonalRecordStat;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.core.util.ThreadUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class PersonalRecordListFragment extends BaseListFragment {
    /**
     * Records per activity type, keyed by stat name; null and empty are both shown as the no-data
     * row.
     */
    protected Map<ActivityType, Map<String, PersonalRecordStat>> bestActivityRecords;
    private PersonalRecordListAdapter listAdapter;
    private final CompositeSubscription racePRListItemCompositeSubscription = new CompositeSubscription();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        getActivity().setTitle(R.string.me_personalRecords_nonCaps);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = null;

        // Without a container, nothing is inflated, no adapter is created and null is returned;
        // refresh then does nothing because listAdapter stays null.
        if(container != null){
            rootView = inflater.inflate(R.layout.personal_records_list_view,
                container, false);
            listAdapter = new PersonalRecordListAdapter(getActivity());
            setListAdapter(listAdapter);
       }

       return rootView;
    }

    @Override
    public void onDestroy() {
        // Unsubscribes every pending record stream so none of them writes into the adapter after
        // the fragment is gone.
        racePRListItemCompositeSubscription.clear();
        super.onDestroy();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        ListItem listItem = (ListItem) listAdapter.getItem(position);
        listItem.handleClick(getActivity(), l, v, position, id);
    }

    @Override
    public void onResume(){
        super.onResume();
        refresh();
    }

    protected void refresh() {
        if (null != listAdapter) {
            listAdapter.refresh();
        }
    }

    private class PersonalRecordListAdapter extends BaseAdapter {
        private final Context context;
        private final ArrayList<ListItem> items = new ArrayList<>();

        PersonalRecordListAdapter(Context context){
            this.context = context;
        }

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
        public int getViewTypeCount() {
            // Three view types, matching the numbers 0, 1 and 2 reported by the header, record and
            // no-data items.
            return 3;
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position).getViewTypeNum();
        }

        @Override
        public boolean isEnabled(int position) {
            return ((ListItem) listAdapter.getItem(position)).isClickable();
        }

        @Override
        public View getView(final int position, final View convertView, final  ViewGroup parent) {
            ListItem listItem = items.get(position);
            View v = listItem.getView(context, convertView, parent);

            // The item is looked up again at click time by position, and -1 is passed as the row
            // id.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ListItem listItem = items.get(position);
                    listItem.handleClick(getActivity(), getListView(), v, position, -1);
                }
            });

            return v;
        }

        public void refresh () {
            // Off the UI thread the call re-posts itself and returns, so items is only changed,
            // and notifyDataSetChanged only called, on the UI thread.
            if (!ThreadUtil.isOnUiThread()) {
                getActivity().runOnUiThread(this::refresh);
            }
            else {
                LogUtil.d("PersonalRecordListFragment", "refreshing list view data adapter");
                items.clear();

                if(null == bestActivityRecords || bestActivityRecords.size() == 0){
                    items.add(new PersonalRecordListNoDataItem());
                }
                else{
                    // Row order is the leading entries from getDefaultRacePRs, then for each
                    // activity a header followed by its records, both in the maps' iteration
                    // order.
                    items.addAll(getDefaultRacePRs());
                    for (ActivityType activityType : bestActivityRecords.keySet()){
                        ListItem sectionHeader = getPersonalRecordListHeaderItem(activityType);
                        items.add(sectionHeader);

                        Map<String,PersonalRecordStat> statMap = bestActivityRecords.get(activityType);
                        for(String statName : statMap.keySet()){
                            PersonalRecordStat stat = statMap.get(statName);
                            // Records without a date are skipped, but the header is still added;
                            // an activity with two stats, one of them dated, yields the header
                            // plus one record row.
                            if(stat.getRecordDate() != null){
                                items.add(new PersonalRecordListItem(stat));
                            }
                        }
                    }

                    // Subscribing waits until the list is filled, because each emitted item
                    // replaces the row at its paired index rather than being appended.
                    loadRacePRItems();
                }

                notifyDataSetChanged();
            }
        }

        private void loadRacePRItems() {
            List<Pair<Observable<ListItem>, Integer>> pairs = getRacePRObservables();

            for (Pair<Observable<ListItem>, Integer> pair : pairs) {
                Subscription itemSubscription = pair.first.subscribe(item -> {
                    // pair.second must be an index already present in items, since set throws for
                    // an index at or beyond the list size.
                    items.set(pair.second, item);
                    notifyDataSetChanged();
                });
                // Every refresh adds its new subscriptions to the same composite, which is emptied
                // only in onDestroy.
                racePRListItemCompositeSubscription.add(itemSubscription);
            }
        }
    }

    /**
     * No leading entries by default; subclasses override this to place rows ahead of the activity
     * sections.
     */
    public List<ListItem> getDefaultRacePRs() {
        return Collections.emptyList();
    }

    /**
     * Hook for the header row; the default is the plain header without a share button.
     */
    public ListItem getPersonalRecordListHeaderItem(ActivityType activityType) {
        return new PersonalRecordListHeaderItem(activityType);
    }

    /**
     * No replacements by default, so loadRacePRItems subscribes to nothing.
     */
    public List<Pair<Observable<ListItem>, Integer>> getRacePRObservables() {
        return Collections.emptyList();
    }
}
