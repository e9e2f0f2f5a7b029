/*
 * Base for lists of scheduled training plans, supplying a list adapter that shows each plan as a
 * two-line cell with its name, size and small goal icon. The adapter loads every plan's session
 * count from the database once, when it is built, so drawing rows needs no queries. Subclasses
 * create it with their own list and may override how cells are inflated or filled.
 */
package com.ixmevel.callevel.coaching;

import android.content.DialogInterface;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.ixmevel.callevel.ui.base.BaseListFragment;
import com.ixmevel.callevel.component.TwoLineCell;
import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.pro.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

abstract class AbstractTrainingPlanListFragment extends BaseListFragment implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

    /** The host activity, an action bar (Sherlock) activity; null once the fragment is detached. */
    protected com.actionbarsherlock.app.SherlockFragmentActivity getSherlockActivity() {
        return (com.actionbarsherlock.app.SherlockFragmentActivity) getActivity();
    }

    /**
     * Read-only adapter over a fixed list of ScheduledClass; the list should not change after
     * construction, because session counts are computed only for the items present then.
     */
    protected class PlansAdapter implements ListAdapter {

        /**
         * Session counts keyed by ScheduledClass id; getView unboxes the stored value, so every
         * listed id must have an entry.
         */
        private final Map<Long, Integer> sessions = new HashMap<Long, Integer>();
        private final List<ScheduledClass> classes;

        public PlansAdapter(final List<ScheduledClass> classes) {
            this.classes = classes;

            // One count query per plan, run on the calling thread while the adapter is built.
            DatabaseManager db = DatabaseManager.openDatabase(getActivity());
            for (ScheduledClass sc : classes) {
                sessions.put(sc.getId(), db.getNumTrainingSessions(sc.getTrainingClass().getId()));
            }
        }

        @Override
        public boolean areAllItemsEnabled() {
            return true;
        }

        @Override
        public int getCount() {
            return classes.size();
        }

        @Override
        public ScheduledClass getItem(int pos) {
            return classes.get(pos);
        }

        @Override
        public long getItemId(int pos) {
            // Row ids are scheduled class ids, which is what lets hasStableIds report true.
            return getItem(pos).getId();
        }

        /**
         * Inflates a fresh cell; the layout's root must be a TwoLineCell or the cast fails.
         * Subclasses may override to use another layout.
         */
        protected TwoLineCell getItemListView(final ViewGroup parent) {
            return (TwoLineCell) getActivity().getLayoutInflater().inflate(R.layout.training_plan_list_item, parent, false);
        }

        @Override
        public int getItemViewType(int pos) {
            return 0;
        }

        @Override
        public View getView(int pos, View view, final ViewGroup parent) {
            ScheduledClass sc = getItem(pos);
            TrainingClass tc = getItem(pos).getTrainingClass();

            TwoLineCell listViewItem;
            // Reuses a recycled cell when the list offers one, which is valid because every row
            // has the single view type 0.
            if (view == null) {
                listViewItem = getItemListView(parent);
            } else {
                listViewItem = (TwoLineCell) view;
            }

            setupListViewItem(listViewItem, tc, sessions.get(sc.getId()));

            return listViewItem;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public boolean isEmpty() {
            return classes.isEmpty();
        }

        @Override
        public boolean isEnabled(int pos) {
            return true;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver dataSetObserver) {
        }

        /**
         * Fills one cell with the same size line the plan detail screen uses: the session count
         * and day count each go through their plural resource, then into the combined string, e.g.
         * 3 sessions over 7 days.
         */
        protected void setupListViewItem(final TwoLineCell listViewItem, final TrainingClass tc,
                                         final int sessionCount) {
            String size = getResources().getQuantityString(R.plurals.training_plan_session_count, sessionCount, sessionCount);
            String weeks = getResources().getQuantityString(R.plurals.training_plan_day_duration, tc.getDays(), tc.getDays());
            String sizeAndGoal = getString(R.string.training_plan_list_daysSession_string, size, weeks);

            listViewItem.getFirstLineTextView().setText(tc.getName());
            listViewItem.getSecondLineTextView().setText(sizeAndGoal);
            listViewItem.getLeftIcon().setImageDrawable(getResources().getDrawable(tc.getSmallIconID()));
        }

        @Override
        public void unregisterDataSetObserver(final DataSetObserver dataSetObserver) {
        }
    }
}
