package com.ixmevel.callevel.friends.tab;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ixmevel.callevel.CalleVelActivity;
import com.ixmevel.callevel.ui.base.BaseFragment;
import com.ixmevel.callevel.pro.R;

/**
 * Feed tab for users without an account. Its only action sends them back to onboarding.
 */
public class AnonymousFeedFragment extends BaseFragment {

    public static Fragment newInstance() {

        Fragment fragment = new AnonymousFeedFragment();

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(false);

        View root = inflater.inflate(R.layout.feed_anonymous, container, false);

        root.findViewById(R.id.signUpButton).setOnClickListener(v -> {
            // The flag is stored before the activity starts. CLEAR_TOP drops any activities above
            // an existing CalleVelActivity instead of stacking a new one on top.
            preferenceManager.setRevistOnboarding(true);
            Intent intent = new Intent(getLifecycleActivity(), CalleVelActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        });

        return root;
    }
}
