/*
 * Copies the comparison screen's launch extras into the view model. From the user's own run it
 * takes the class id, avatar, distance, total time and trip splits. From the other runner it takes
 * the trip uuid, first name, avatar and distance.
 */
package com.ixmevel.callevel.classes.comparison;

import android.content.Intent;

import com.ixmevel.callevel.ui.base.mvp.adapter.AbstractIntentAdapter;
import com.ixmevel.callevel.trips.model.Split;

import java.util.Arrays;
import java.util.List;

public class ComparisonIntentAdapter extends AbstractIntentAdapter<ComparisonContract.ViewModel>{

    @Override
    public void adaptIntentToModel(ComparisonContract.ViewModel viewModel, Intent intent) {
        viewModel.setClassId(intent.getStringExtra("classId"));
        viewModel.setMeAvatarUrl(intent.getStringExtra("meAvatarUrl"));
        viewModel.setMeUnitTotalDistance(intent.getStringExtra("meUnitTotalDistance"));
        // A missing extra gives a distance of 0 and a time of 0, which still yields a one-element
        // total split list.
        final double meUnitMeterDistance = intent.getDoubleExtra("meUnitMeterDistance", 0f);
        final long meTotalTimeSeconds = intent.getLongExtra("meSeconds", 0);
        ComparisonSplit meTotalSplit = new ComparisonSplit(meUnitMeterDistance, meTotalTimeSeconds);
        viewModel.setMeTotalSplits(Arrays.asList(new ComparisonSplit[] { meTotalSplit }));
        List<Split> allTripSplits = intent.getParcelableArrayListExtra("meSplits");

        // The same trip splits go into the km list when metric units are in use and into the mile
        // list otherwise. The other list is never set here.
        if (viewModel.isUsingMetricUnits()) {
            viewModel.setMeKmSplits(viewModel.convertTripSplitsToComparisonSplits(allTripSplits));
        } else {
            viewModel.setMeMileSplits(viewModel.convertTripSplitsToComparisonSplits(allTripSplits));
        }

        viewModel.setThemTripUuid(intent.getStringExtra("themTripUuid"));
        viewModel.setThemFirstName(intent.getStringExtra("themFirstName"));
        viewModel.setThemAvatarUrl(intent.getStringExtra("themAvatarUrl"));
        viewModel.setThemUnitTotalDistance(intent.getStringExtra("themUnitTotalDistance"));
    }

}
