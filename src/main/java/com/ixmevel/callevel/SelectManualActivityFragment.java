/*
 * Lets the user pick an activity type from two grids: recently used types read from the database,
 * and all remaining types. update() queries the user's activity types on an IO thread and passes
 * the result on the main thread to updateView. updateView refills the two backing lists, notifies
 * both adapters and decides which headers and grids are shown. A tap in either grid goes through
 * onItemClick to the parent that implements CallbackListener, which onAttach looks up. Attaching
 * without such a parent throws. Both adapters wrap the fragment's own lists, so the grids change
 * only when those lists are refilled and the adapters are notified.
 */
package com.ixmevel.callevel;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.ixmevel.callevel.core.Exceptions.InvalidFragmentParentException;
import com.ixmevel.callevel.core.util.FragmentUtils;
import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.pro.databinding.ActivityTypeGridElementBinding;
import com.ixmevel.callevel.pro.databinding.FragmentSelectManualActivityBinding;
import com.ixmevel.callevel.trips.extensions.ActivityType_SortingKt;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.ui.base.BaseFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class SelectManualActivityFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Set in onAttach and non-null afterwards, since a missing parent makes onAttach throw.
     */
    private CallbackListener callbackListener;
    private ArrayAdapter<ActivityType> recentAdapter;
    private ArrayAdapter<ActivityType> otherAdapter;
    /**
     * These final lists are handed to the adapters once. They are cleared and refilled in place
     * rather than replaced, so the adapters keep reading the same objects.
     */
    private final ArrayList<ActivityType> recentList = new ArrayList<>();
    private final ArrayList<ActivityType> otherList = new ArrayList<>();
    private FragmentSelectManualActivityBinding binding;

    public interface CallbackListener {
        void onActivityTypeSelected(ActivityType newActivityType);
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        callbackListener = FragmentUtils.getParent(this, CallbackListener.class);
        if (null == this.callbackListener) {
            // Fails at attach time instead of at the first tap.
            throw new InvalidFragmentParentException(SelectManualActivityFragment.class, CallbackListener.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstance) {
        // Binds the disposable container to this view's lifecycle before update() adds its
        // subscription, so the query is tied to the view's lifetime.
        viewAutoDisposable.bindTo(getViewLifecycleOwner().getLifecycle());
        binding = FragmentSelectManualActivityBinding.inflate(inflater, viewGroup, false);
        recentAdapter = new ActivityTypeAdapter(recentList);
        binding.recentGridView.setAdapter(recentAdapter);
        binding.recentGridView.setExpanded(true);
        // One listener serves both grids; onItemClick tells them apart through the adapter of the
        // grid that was clicked.
        binding.recentGridView.setOnItemClickListener(this);
        otherAdapter = new ActivityTypeAdapter(otherList);
        binding.otherGridView.setAdapter(otherAdapter);
        binding.otherGridView.setExpanded(true);
        binding.otherGridView.setOnItemClickListener(this);

        // Must run after both adapters are created, because updateView notifies them.
        update();

        //Scroll the page to the top
        binding.pageScrollView.smoothScrollTo(0, 0);

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reading the item from the clicked grid's own adapter gives the right type whichever grid
        // was tapped. For example, position 0 in the recent grid is the first recent type, not the
        // first type overall.
        ActivityTypeAdapter adapter = (ActivityTypeAdapter) parent.getAdapter();
        ActivityType newActivityType = adapter.getItem(position);
        callbackListener.onActivityTypeSelected(newActivityType);
    }

    public void update() {
        // Errors are only logged, so a failed query leaves the grids as they were.
        viewAutoDisposable.add(DatabaseManager.openDatabase(getActivity())
                .getUserActivityTypesObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateView,
                        error -> LogUtil.e("SelectManualActivityFragment", "error in update", error)));
    }

    public void updateView(List<ActivityType> recentActivityTypes) {
        // Sorts the given list in place, so the caller's list is reordered as well.
        recentActivityTypes.sort(new ActivityTypeComparator());
        recentList.clear();
        recentList.addAll(recentActivityTypes);

        otherList.clear();
        otherList.addAll(Arrays.asList(ActivityType.getSortedActivityTypes()));
        // removeAll drops every element equal to one in recentList. For example, if the sorted
        // types are A, B, C and recent holds B, otherList becomes A, C.
        otherList.removeAll(recentList); //Removes any recent activities from otherList

        recentAdapter.notifyDataSetChanged();
        otherAdapter.notifyDataSetChanged();

        // All sections are made visible first, so a section hidden by an earlier update reappears
        // once its data returns.
        binding.otherActivitiesHeader.setVisibility(View.VISIBLE);
        binding.recentActivitiesHeader.setVisibility(View.VISIBLE);
        binding.recentGridView.setVisibility(View.VISIBLE);

        // The empty-recent case is checked first. With no recent types the other header stays
        // shown, retitled, while otherList holds every type.
        if (recentList.size() == 0) {
            //No recent activities, so hide the recent section and retitle the other header
            binding.recentActivitiesHeader.setVisibility(View.GONE);
            binding.recentGridView.setVisibility(View.GONE);
            binding.otherActivitiesHeader.setTitleStart(getString(R.string.startScreen_selectActivity));
        } else if (otherList.size() == 0) {
            //Every activity type is a recent one, so hide the other header
            binding.otherActivitiesHeader.setVisibility(View.GONE);
        } else {
            binding.otherActivitiesHeader.setTitleStart(getString(R.string.startScreen_otherActivities));
        }
    }

    /**
     * Inflates each grid cell from the element layout and fills its label and icon from the
     * ActivityType at that position.
     */
    private class ActivityTypeAdapter extends ArrayAdapter<ActivityType> {

        public ActivityTypeAdapter(ArrayList<ActivityType> activities) {
            super(getActivity(), R.layout.activity_type_grid_element, activities);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ActivityTypeGridElementBinding binding;
            // A recycled cell is bound again rather than inflated anew.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                binding = ActivityTypeGridElementBinding.inflate(inflater, parent, false);
                convertView = binding.getRoot();
            } else {
                binding = ActivityTypeGridElementBinding.bind(convertView);
            }

            ActivityType type = getItem(position);
            if (type != null) {
                // Uses the type's resource id as the cell view's id.
                convertView.setId(type.getResourceId());
                binding.text1.setText(type.getActivityUiString(requireActivity()));
                binding.activityIcon.setImageResource(type.getIconResId());
            }

            // With a single item the cell gets only right padding; otherwise every cell gets right
            // and bottom padding of the border width.
            if (this.getCount() == 1) {
                convertView.setPadding(0, 0, (int) getResources().getDimension(R.dimen.activity_grid_item_border_width), 0);
            } else {
                convertView.setPadding(0, 0, (int) getResources().getDimension(R.dimen.activity_grid_item_border_width), (int) getResources().getDimension(R.dimen.activity_grid_item_border_width));
            }

            return convertView;
        }
    }

    private static class ActivityTypeComparator implements Comparator<ActivityType> {

        @Override
        public int compare(final ActivityType o1, final ActivityType o2) {
            ActivityType_SortingKt.getOrderedActivityTypes();
            // Orders by ordinal, which is the declaration order of the ActivityType enum; a
            // negative result places o1 first.
            return Integer.valueOf(o1.ordinal()).compareTo(o2.ordinal());
        }

    }
}
