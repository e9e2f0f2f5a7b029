/*
 * Shows a create-account prompt on the friends tab while no email is stored in the default shared
 * preferences, and passes the button click to the parent that implements FriendsTabListener.
 * onAttach resolves that parent before the view exists, so the listener is set before any click
 * can arrive. onResume shows the layout when the stored email is null or empty and onStop hides
 * it, so the check runs again each time the fragment returns to the foreground.
 */
package com.ixmevel.callevel.friends.tab;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.preference.PreferenceManager;

import com.ixmevel.callevel.ui.base.BaseFragment;
import com.ixmevel.callevel.core.Exceptions.InvalidFragmentParentException;
import com.ixmevel.callevel.core.util.FragmentUtils;
import com.ixmevel.callevel.pro.R;

public class AnonymousUserFriendsFragment extends BaseFragment {
    private FriendsTabListener friendsTabListener;

    private RelativeLayout layout;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Fails at attach time with InvalidFragmentParentException when no parent implements the
        // listener.
        friendsTabListener = FragmentUtils.getParent(this, FriendsTabListener.class);
        if (friendsTabListener == null) {
            throw new InvalidFragmentParentException(AnonymousUserFriendsFragment.class, FriendsTabListener.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.friends_leaderboard_anonymous_layout, container, false);
        layout = (RelativeLayout)root;
        root.findViewById(R.id.anonymousUserCreateAccountButton).setOnClickListener(new CreateAccountListener());
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Read on every resume rather than once, so an email saved while the fragment was stopped
        // is seen.
        String userEmail = PreferenceManager.getDefaultSharedPreferences(getLifecycleActivity().getApplicationContext()).getString("email_preference", null);

        if (userEmail == null || TextUtils.isEmpty(userEmail)) {
            layout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hidden on stop so that onResume alone decides visibility.
        layout.setVisibility(View.GONE);
    }

    private class CreateAccountListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            friendsTabListener.onStartOnboardingActivity();
        }
    }
}
