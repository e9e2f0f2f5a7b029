package com.ixmevel.callevel.coaching;

import android.app.ListActivity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixmevel.callevel.component.TwoLineCell;
import com.ixmevel.callevel.database.managers.DatabaseManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the plan list screens that are activities (FreeTrainingPlansActivity): a list of
 * scheduled plans, each row the plan's name with its size and length, as in
 * AbstractTrainingPlanListFragment. Its dialogs' button only closes them.
 */
public abstract class AbstractTrainingPlansActivity extends ListActivity implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

    /** Shows or hides the title bar's spinner while the plans sync (the action bar's progress). */
    public void setSupportProgressBarIndeterminateVisibility(boolean visible) {
        setProgressBarIndeterminateVisibility(visible);
    }

    /** The plans as rows; the session counts are read once, when the adapter is made. */
    protected class PlansAdapter extends BaseAdapter {
        private final Map<Long, Integer> sessions = new HashMap<Long, Integer>();
        private final List<ScheduledClass> classes;

        public PlansAdapter(final List<ScheduledClass> classes) {
            this.classes = classes;
            DatabaseManager db = DatabaseManager.openDatabase(AbstractTrainingPlansActivity.this);
            for (ScheduledClass sc : classes) {
                sessions.put(sc.getId(), db.getNumTrainingSessions(sc.getTrainingClass().getId()));
            }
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
            return getItem(pos).getId();
        }

        @Override
        public View getView(int pos, View view, ViewGroup parent) {
            final TwoLineCell cell = view != null ? (TwoLineCell) view
                    : (TwoLineCell) getLayoutInflater().inflate(com.ixmevel.callevel.R.layout.training_plan_list_item, parent, false);
            final TrainingClass tc = getItem(pos).getTrainingClass();
            final int sessionCount = sessions.get(getItem(pos).getId());
            final String size = getResources().getQuantityString(com.ixmevel.callevel.R.plurals.training_plan_session_count, sessionCount, sessionCount);
            final String days = getResources().getQuantityString(com.ixmevel.callevel.R.plurals.training_plan_day_duration, tc.getDays(), tc.getDays());
            cell.getFirstLineTextView().setText(tc.getName());
            cell.getSecondLineTextView().setText(getString(com.ixmevel.callevel.R.string.training_plan_list_daysSession_string, size, days));
            cell.getLeftIcon().setImageDrawable(getResources().getDrawable(tc.getSmallIconID()));
            return cell;
        }
    }
}
