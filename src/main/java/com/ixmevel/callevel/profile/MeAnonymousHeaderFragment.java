/*
 * Profile header for users who are not signed in. Its one button sets the default shared
 * preference "REVISIT_ONBOARDING_KEY" to true, then starts CalleVelActivity with
 * FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.ixmevel.callevel.profile;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixmevel.callevel.CalleVelActivity;
import com.ixmevel.callevel.ui.base.BaseFragment;

public class MeAnonymousHeaderFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Holds the inflated root, and the cast in onCreateView requires the layout's root to be a
     * LinearLayout.
     */
    protected LinearLayout view;

    public MeAnonymousHeaderFragment() {

    }


    /**
     * Sign-in button click listener
     */
    public void onClick(View view) {
        // Only the sign-in button registers this listener, so any other id falls through and does
        // nothing.
        switch (view.getId()) {
            case R.id.headerFragment_noSignInBtn:

                // apply updates the in-memory preferences at once and writes to disk
                // asynchronously, so the activity started next already sees true.
                PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext())
                        .edit()
                        .putBoolean("REVISIT_ONBOARDING_KEY", true)
                        .apply();

                Intent intent = new Intent(getActivity(), CalleVelActivity.class);
                // If CalleVelActivity is already in the task, the activities above it are
                // finished rather than a new copy being stacked on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
        }

    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = (LinearLayout) inflater.inflate(R.layout.fragment_header_non_signed_in, container, false);

        //Register the onClickListener
        view.findViewById(R.id.headerFragment_noSignInBtn).setOnClickListener(this);


        return view;
    }
    @Override
    public void onResume() {

        super.onResume();

    }


}
