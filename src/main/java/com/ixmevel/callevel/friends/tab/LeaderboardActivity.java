/*
 * Shows a FriendsFragment in its container and acts as the friends tab listener. findFriends
 * starts the find-friends screen for a result and logs the click, and every activity result goes
 * to the Facebook client's authorize callback.
 */
package com.ixmevel.callevel.friends.tab;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.ixmevel.callevel.base.BaseFragmentActivity;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.facebook.FacebookClient;
import com.ixmevel.callevel.friends.add.FindFriendsActivity;
import com.ixmevel.callevel.pro.R;
import com.google.common.base.Optional;

public class LeaderboardActivity extends BaseFragmentActivity implements FriendsTabListener {
    @Override
    public void findFriends() {
        Intent intent = FindFriendsActivity.newIntent(this, "Leaderboard");

        // Request code 3 marks this launch when the result returns in onActivityResult.
        startActivityForResult(intent, 3);
        EventLogger.getInstance(this).logClickEvent("Add Friends Button", "app.friends.leaderboard");
    }

    @Override
    public void onStartOnboardingActivity() {

    }

    @Override
    public Optional<String> getViewEventName() {
        return Optional.of("app.friends.leaderboard");
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded whatever its request code, after the superclass has handled
        // it.
        FacebookClient.getInstance(getApplicationContext()).authorizeCallback(this, requestCode, resultCode, data);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FriendsFragment friendsFrag;
        FragmentTransaction trans;
        // The layout must hold the friendsFragment container that the transaction below fills.
        setContentView(2131624221);
        friendsFrag = new FriendsFragment();
        trans = getSupportFragmentManager().beginTransaction();
        trans.replace(R.id.friendsFragment, friendsFrag);
        // A new FriendsFragment replaces the container on each onCreate, and
        // commitAllowingStateLoss does not throw if state was already saved.
        trans.commitAllowingStateLoss();
    }

}
