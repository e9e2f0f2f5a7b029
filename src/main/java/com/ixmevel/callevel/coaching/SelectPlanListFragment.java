/*
 * Lists candidate start dates for one training class between a header card describing the class
 * and a footer cell. A tapped date goes either to a quick-start confirmation or straight to plan
 * sign-up. newInstance packs the class and its workout count into arguments, and onCreate unpacks
 * them. onActivityCreated then requires the host activity to implement QuickStartInterface, hides
 * the list, adds the header and footer, and installs an empty StartDateAdapter. The host later
 * fills that adapter and shows the list, while quick-start questions from the adapter pass through
 * this fragment to the host.
 */
package com.ixmevel.callevel.coaching;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.LongSparseArray;
import android.view.View;
import android.widget.ListView;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.coaching.StartDateAdapter.QuickStartInterface;
import com.ixmevel.callevel.ui.base.BaseListFragment;
import com.ixmevel.callevel.ui.header.OneLineCellHeaderLeftRightText;
import com.ixmevel.callevel.component.SingleLineCell;
import com.ixmevel.callevel.component.TwoLineCell;

import java.util.Date;

public class SelectPlanListFragment extends BaseListFragment implements StartDateAdapter.QuickStartInterface {

    /**
     * The host activity, cast in assignQuickStartListener; the two interface methods below forward
     * to it, so they must not be called before onActivityCreated has run.
     */
    private StartDateAdapter.QuickStartInterface listener;

    private TrainingClass trainingClass;
    private int workouts; //total number of workouts of class.

    private void assignQuickStartListener() {
        try {
            // A host that does not implement the interface fails here with a RuntimeException, not
            // later on the first forwarded call.
            listener = (StartDateAdapter.QuickStartInterface)getActivity();
        } catch (ClassCastException e) {
            throw new RuntimeException("Select Plan List Fragments parent Activity must implement the" +
                    "Quick Start Interface.");
        }
    }

    /**
     * Values go into arguments so they survive fragment recreation; onCreate reads them back under
     * the same keys.
     */
    public static SelectPlanListFragment newInstance(TrainingClass trainingClass, int numWorkouts) {
        Bundle args = new Bundle();
        args.putParcelable("trainingClassKey", trainingClass);
        args.putInt("numWorkoutsKey", numWorkouts);

        SelectPlanListFragment fragment = new SelectPlanListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void handleQuickStartSelection(DateRange selectedDateRange) {
        listener.handleQuickStartSelection(selectedDateRange);
    }

    @Override
    public boolean isQuickStart(Date startDate) {
        return listener.isQuickStart(startDate);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        assignQuickStartListener();

        ListView list = getListView();
        //hide list until dates returns from server
        list.setVisibility(View.INVISIBLE);

        //set up header and footer
        View header = getActivity().getLayoutInflater().inflate(R.layout.training_select_plan_top_card, null);
        View footer = getActivity().getLayoutInflater().inflate(R.layout.training_select_plan_bottom_card, null);

        //view header
        OneLineCellHeaderLeftRightText headerText = (OneLineCellHeaderLeftRightText)header.findViewById(R.id.training_top_header);
        headerText.setLeftText(getString(R.string.training_start_date));
        // The right header text is filled from a format string with the arguments 2 and 3.
        headerText.setRightText(getString(R.string.three_date_samples, 2,3));

        // The week count is passed twice, once to pick the plural form and once as the format
        // argument; for example 8 weeks picks the plural form and prints 8.
        String weeksText = getResources().getQuantityString(R.plurals.weeks, trainingClass.getWeeks(), trainingClass.getWeeks());
        String workoutsText = getResources().getQuantityString(R.plurals.plurality_workouts, workouts, workouts);

        //setting up class info cell
        TwoLineCell classCardHeader = (TwoLineCell)header.findViewById(R.id.training_second_header);
        classCardHeader.getFirstLineTextView().setText(trainingClass.getName());
        classCardHeader.getSecondLineTextView().setText(getString(R.string.daily_workouts, weeksText, workoutsText));
        classCardHeader.getLeftIcon().setImageDrawable(getResources().getDrawable(trainingClass.getSmallIconID()));

        //modify footer cell.
        SingleLineCell singleLineCell = (SingleLineCell)footer.findViewById(R.id.training_top_cell);
        singleLineCell.centerLeftText();

        //add these two views to the listview (this must be done before adding the adapter).
        list.addHeaderView(header, null, false);
        list.addFooterView(footer, null, false);

        // Starts with no dates and an empty missed-workout map; the host replaces both through
        // updateAdapter once its fetch finishes.
        setListAdapter(new StartDateAdapter(getActivity(), this, new LongSparseArray<Integer>(), workouts));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onActivityCreated dereferences trainingClass, so the fragment needs arguments as built
        // by newInstance.
        if (getArguments() != null) {
            trainingClass = getArguments().getParcelable("trainingClassKey");
            workouts = getArguments().getInt("numWorkoutsKey");
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        // getItemAtPosition counts the header row, so the clicked position maps straight to the
        // adapter's DateRange.
        DateRange startDate = (DateRange)l.getItemAtPosition(position);
        QuickStartInterface aInterface = (QuickStartInterface) getActivity();
        // Quick start dates go through the host's confirmation dialog via
        // handleQuickStartSelection; other dates open sign-up at once with the class and range as
        // extras.
        if (aInterface.isQuickStart(startDate.getStartDate())) {
            handleQuickStartSelection(startDate);
        } else {
            //quick start must confirm with the user first, so it is handled separately.
            Intent intent = new Intent(getActivity(), PlanSignUpActivity.class);
            intent.putExtra("trainingClass", trainingClass);
            intent.putExtra("dateRange", startDate);
            startActivity(intent);
        }
    }

}
