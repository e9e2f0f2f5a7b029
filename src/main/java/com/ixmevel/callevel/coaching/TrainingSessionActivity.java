package com.ixmevel.callevel.coaching;

import com.ixmevel.callevel.training.ViewWorkoutActivity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import com.ixmevel.callevel.activityHistory.DateGroupHistoryListItem;
import com.ixmevel.callevel.activityHistory.RestDayHistoryListItem;
import com.ixmevel.callevel.activityHistory.TripAndSessionHistoryListItem;
import com.ixmevel.callevel.base.BaseExpandableListActivity;
import com.ixmevel.callevel.ui.header.OneLineCellHeaderLeftRightText;
import com.ixmevel.callevel.component.TwoLineActionableCellWithIconCaptionLeftBar;
import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.listModel.ListItem;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.util.DateTimeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Expandable list activity that shows a history of recent workouts for a particular training class
 */
public class TrainingSessionActivity extends BaseExpandableListActivity
{
    public static final String EXTRA_SCHEDULED_CLASS="scheduledClass";
    private DatabaseManager database;
    private ScheduledClass scheduledClass;
    private ExpandableListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        //Read the scheduled class passed in by the launching intent
        scheduledClass = getIntent().getParcelableExtra(EXTRA_SCHEDULED_CLASS);

        listView = this.getExpandableListView();

        // Hide the group indicators since we don't want the group to expand or collapse and we will disable the click event
        listView.setGroupIndicator(null);

        //Disable the group click event by returning true so the group doesn't expand or collapse
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener()
        {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
            {
                // We want to disable group clicks so User doesn't collapse and expand group
                return true;
            }
        });

    }

    /**
     * Groups items by day offset. The first item for an offset creates that offset's list, and
     * items within a day keep the order they were added.
     */
    private void addModelObject(SparseArray<List<ListItem>> modelMap, ListItem modelObject, int dayOffset)
    {

        List<ListItem> sessionModelObjects = modelMap.get(dayOffset);
        if (sessionModelObjects == null)
        {
            sessionModelObjects = new ArrayList<ListItem>();
            modelMap.put(dayOffset, sessionModelObjects);
        }


        sessionModelObjects.add(modelObject);
    }

    /**
     * Only the first date given for an offset becomes the header. Later calls with the same offset
     * leave the existing header in place.
     */
    private void addDayModelObject(SparseArray<DateGroupHistoryListItem> dayModelMap, Date day, int dayOffset)
    {

        DateGroupHistoryListItem dayModelObjects = dayModelMap.get(dayOffset);
        if(dayModelObjects==null)
        {
            DateGroupHistoryListItem newDayModelObject = new DateGroupHistoryListItem(this, day);
            dayModelMap.put(dayOffset, newDayModelObject);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // The whole list is rebuilt on every resume, so returning from the details screen shows
        // current database contents.
        long trainingClassId = scheduledClass.getTrainingClass().getId();

        //Get training sessions
        database = DatabaseManager.openDatabase(this);


        List<TrainingSession> trainingSessions = database.getTrainingSessionsForClass(trainingClassId);

        //Build a map of dayOffset to list of model objects that will be used to populate the list cells for each day
        SparseArray<List<ListItem>> modelMap = new SparseArray<>();
        // Every offset added to modelMap is also added here, so both arrays always hold the same
        // keys. SparseArray keeps keys sorted, so groups appear in ascending day-offset order and
        // the same index in both arrays refers to the same day.
        SparseArray<DateGroupHistoryListItem> dayModelMap = new SparseArray<>();
        Date todayMidnight = DateTimeUtils.getLocalDateAtMidnight(new Date());

        // Ensures the today check runs at most once, for the first session dated today or later.
        boolean handledToday = false;
        for(TrainingSession session : trainingSessions)
        {
            Trip trip = database.getTripByUuid(session.getTripUuid().orNull());
            TripAndSessionHistoryListItem modelObject = new TripAndSessionHistoryListItem(this,trip,session,scheduledClass);

            Date itemDay = modelObject.getItemDay();

            // If no session falls on or after today, no rest item is added for today.
            if(!handledToday && (itemDay.equals(todayMidnight) || itemDay.after(todayMidnight)))
            {
                // If the first upcoming session is today, that session already stands for today.
                // Otherwise a rest item for today is inserted ahead of the future sessions.
                if(!DateUtils.isToday(modelObject.getItemDay().getTime()))
                {
                    //Add rest day model object.
                    int todayDayOffset = DateTimeUtils.daysBetweenDates(scheduledClass.getStartDate(), new Date());
                    RestDayHistoryListItem restDayModelObject = new RestDayHistoryListItem(todayMidnight);
                    addModelObject(modelMap, restDayModelObject, todayDayOffset);
                    addDayModelObject(dayModelMap, todayMidnight, todayDayOffset);
                }

                handledToday = true;
            }

            // The session's own offset is the grouping key, so several sessions on one day share
            // one group.
            int dayOffset = session.getDayOffset();
            addModelObject(modelMap, modelObject, dayOffset);
            addDayModelObject(dayModelMap, itemDay, dayOffset);
        }

        TrainingSessionAdapter adapter = new TrainingSessionAdapter(modelMap, dayModelMap);
        this.setListAdapter(adapter);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // Clears the static image cache held by the list items each time the screen leaves view.
        TripAndSessionHistoryListItem.clearImageCache();
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
    {
        //Default return value is false which means the event hasn't been handled
        boolean isHandled = false;

        //Only show an intent if User clicked on item with a workout
        ListItem modelObject = (ListItem) this.getExpandableListAdapter().getChild(groupPosition,childPosition);
        // Only clickable children open details. The cast below relies on every clickable child
        // being a TripAndSessionHistoryListItem.
        if(modelObject.isClickable())
        {
            TripAndSessionHistoryListItem sessionModelObject = (TripAndSessionHistoryListItem)this.getExpandableListAdapter().getChild(groupPosition,childPosition);

            long trainingSessionId = sessionModelObject.getTrainingSessionId();
            long trainingWorkoutId = sessionModelObject.getTrainingWorkoutId();

            //Start the Training Workout Details View
            Intent intent = new Intent(this,ViewWorkoutActivity.class);
            intent.putExtra("workoutId",  trainingWorkoutId);
            intent.putExtra("trainingSessionId", trainingSessionId);
            // Passes the same scheduled class on to the details screen.
            intent.putExtra(TrainingSessionActivity.EXTRA_SCHEDULED_CLASS, scheduledClass);
            startActivity(intent);

            isHandled = true;
        }
        return isHandled;
    }

    /**
     * Custom adapter that manages a model object for the date header and one for the training session item
     */
    private class TrainingSessionAdapter extends BaseExpandableListAdapter
    {

        private final SparseArray<DateGroupHistoryListItem> dayGroups;
        private final SparseArray<List<ListItem>> sessionsByDay;

        /**
         * Parameter order is items first, then headers; the two arrays must share the same keys.
         */
        public TrainingSessionAdapter(SparseArray<List<ListItem>> days, SparseArray<DateGroupHistoryListItem> dayGroups)
        {
            super();
            this.dayGroups = dayGroups;
            this.sessionsByDay = days;
        }

        @Override
        public int getGroupCount()
        {
            // The count comes from the item map, and headers are read by the same position in
            // dayGroups.
            return sessionsByDay.size();
        }

        @Override
        public int getChildrenCount(int groupPosition)
        {
            return getGroup(groupPosition).size();
        }

        @Override
        public List<ListItem> getGroup(int groupPosition)
        {
            return sessionsByDay.valueAt(groupPosition);
        }

        @Override
        public ListItem getChild(int groupPosition, int childPosition)
        {
            return this.getGroup(groupPosition).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition)
        {
            // The group id is the day offset, which is unique per group. hasStableIds relies on
            // this.
            return sessionsByDay.keyAt(groupPosition);
        }

        /**
         * Gets the child id from the child model object.
         */
        @Override
        public long getChildId(int groupPosition, int childPosition)
        {
            return this.getChild(groupPosition,childPosition).getItemId();
        }

        @Override
        public boolean hasStableIds()
        {
            return true;
        }

        @Override public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
        {
            // Uses valueAt with the item map's position, which is correct only because both arrays
            // have identical keys.
            DateGroupHistoryListItem dayModelObject = dayGroups.valueAt(groupPosition);

            // Every group is forced open as it is drawn. Together with the hidden indicator and
            // the swallowed group clicks, the list always shows every day expanded.
            OneLineCellHeaderLeftRightText headerView = dayModelObject.getView(TrainingSessionActivity.this, convertView, parent);

            ((ExpandableListView)parent).expandGroup(groupPosition);

            //Make sure this view is not enabled because we want to disable the group click event that is done in Activity's OnGroupClickListener
            headerView.setClickable(false);

            return headerView;
        }

        @Override public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
        {
            ListItem modelObject = this.getChild(groupPosition, childPosition);
            // The cast assumes every list item's view is this cell type.
            TwoLineActionableCellWithIconCaptionLeftBar listItemView = (TwoLineActionableCellWithIconCaptionLeftBar) modelObject.getView(TrainingSessionActivity.this,convertView, parent);

            return listItemView;
        }

        /**
         * We want to enable all the children so the model object can say whether it's clickable or not
         *
         * @param groupPosition int
         * @param childPosition int
         * @return boolean
         */
        @Override public boolean isChildSelectable(int groupPosition, int childPosition)
        {
            return true;
        }
    }

}
