/*
 * Shows the class-rating screen as a dialog. newInstance stores the class id in the arguments,
 * onCreate reads it back and builds the presenter through RateClassPresenterFactory, and
 * onCreateView returns the presenter's start view on a transparent window. The presenter calls
 * back into the fragment to record a feedback tap in the arguments, to read that flag when logging
 * the close, to set an analytics attribute on the host activity and to remove the dialog.
 */
package com.ixmevel.callevel.classes.rateDialog;

import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixmevel.callevel.ui.base.BaseActivity;
import com.ixmevel.callevel.dialog.BaseDialogFragment;

public class RateClassFragment extends BaseDialogFragment implements RateClassContract.Fragment {

    /**
     * Keys into the arguments Bundle, which the fragment keeps when it is re-created, unlike plain
     * fields.
     */
    private static final String CLASS_ID_KEY = "CLASS_ID_KEY";
    private static final String TAPPED_FEEDBACK_KEY = "TAPPED_FEEDBACK_KEY";
    private String classId;

    private RateClassContract.FragmentPresenter presenter;

    private OnFragmentInteractionListener fragmentInteractionListener;

    public RateClassFragment() {
        // Stops automatic analytics sending through the analyticsTrackerDelegate inherited from
        // BaseDialogFragment for this dialog.
        analyticsTrackerDelegate.pauseAnalyticsSending = true;
    }

    private void createPresenter() {
        RateClassPresenterFactory presenterFactory = new RateClassPresenterFactory();
        // Needs classId already parsed and a non-null context, so it runs in onCreate after
        // parseArguments.
        presenter = presenterFactory.create(getContext(), this, classId);
    }

    public static RateClassFragment newInstance() {
        return new RateClassFragment();
    }

    public static RateClassFragment newInstance(String classId) {
        RateClassFragment fragment = RateClassFragment.newInstance();
        Bundle args = new Bundle();
        args.putString(CLASS_ID_KEY, classId);
        fragment.setArguments(args);
        return fragment;
    }

    private void parseArguments() {
        // Instances made with the no-argument newInstance have no arguments, so classId stays
        // null.
        if (getArguments() != null) {
            classId = getArguments().getString(CLASS_ID_KEY);
        }
    }

    @Override
    public void addTappedFeedbackArgument() {
        // Requires arguments to exist, so it only works on instances built with
        // newInstance(String).
        getArguments().putBoolean(TAPPED_FEEDBACK_KEY, true);
    }

    @Override
    public void closeDialog() {
        // Removes this fragment through its fragment manager with the standard close transition.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.remove(this);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        transaction.commit();
    }

    @Override
    public boolean getTappedFeedbackArgument() {
        // Returns false until addTappedFeedbackArgument has been called.
        return getArguments().getBoolean(TAPPED_FEEDBACK_KEY, false);
    }

    @Override
    public void logDialogClosed() {
        ((BaseActivity) this.getActivity()).putAnalyticsAttribute("Class Ratings " +
                "Appear", String.valueOf(true));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseArguments();
        // STYLE_NO_TITLE drops the dialog's title bar; theme 0 keeps the default theme.
        this.setStyle(STYLE_NO_TITLE, 0);
        createPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The presenter was created in onCreate, which runs before onCreateView, so it is never
        // null here.
        View view = presenter.getStartView();

        // remove the opaque white background
        getDialog().getWindow().setBackgroundDrawableResource
                (android.R.color.transparent);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        fragmentInteractionListener = null;
    }

    public interface OnFragmentInteractionListener {
    }
}
