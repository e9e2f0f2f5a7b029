/*
 * Shows one fixed layout for each onboarding page. newInstance stores the layout resource id in
 * the fragment's arguments, and onCreateView inflates the layout from there, so the page keeps its
 * layout when the system recreates the fragment from those arguments.
 */
package com.ixmevel.callevel.coaching;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.fragment.app.Fragment;

/**
 * One page of the training onboarding steps: shows the layout that it is made with.
 */
public class TrainingTabPlanFragment extends Fragment {
    private static final String LAYOUT_ID = "layoutId";

    public static TrainingTabPlanFragment newInstance(@LayoutRes int layoutId) {
        TrainingTabPlanFragment fragment = new TrainingTabPlanFragment();
        Bundle arguments = new Bundle();
        arguments.putInt(LAYOUT_ID, layoutId);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requireArguments throws if the fragment was made without newInstance.
        return inflater.inflate(requireArguments().getInt(LAYOUT_ID), container, false);
    }
}
