/*
 * Shows a screen that prepares the user to connect Facebook, supplying the title, image, message,
 * button text and analytics strings through overrides of its interstitial base class. newIntent
 * stores the flow customization in the intent as the enum's string form. onCreate reads it back
 * into the field, and getViewEventName chooses the analytics event from that field. onCreate also
 * records in RKPreferenceManager that this screen was seen, and onStart resizes the image each
 * time the activity becomes visible.
 */
package com.ixmevel.callevel.friends.add;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.pro.R;
import com.google.common.base.Optional;

public class ConnectFacebookInterstitialActivity extends BaseAddFriendsInterstitialActivity {

    private FriendFlowCustomization friendFlowCustomization = FriendFlowCustomization.FRIEND_INVITE;  //ensures friendFlowCustomization is never null

    /**
     * Returns an Intent to present the ConnectFacebookInterstitialActivity
     * @param context Context in which the Intent is used
     * @param friendFlowCustomization flow customization passed along as an extra, if not null
     * @return the Intent to present the ConnectFacebookInterstitialActivity
     */
    public static Intent newIntent(final Context context, final FriendFlowCustomization friendFlowCustomization) {
        Intent intent = new Intent(context, ConnectFacebookInterstitialActivity.class);
        if (friendFlowCustomization != null) {
            // The key must match the one onCreate reads. A null customization puts no extra, so
            // onCreate then reads a null string.
            intent.putExtra("friendFlowCustomization", friendFlowCustomization.toString());
        }

        return intent;
    }

    @Override
    protected int getTitleResource() {
        return R.string.findFriends_connect_facebook_title;
    }

    @Override
    protected int getImageResource() {
        return R.drawable.ic_facebook;
    }

    @Override
    protected int getMessageResource() {
        return R.string.findFriends_connect_facebook_message;
    }

    @Override
    protected int getAcceptResource() {
        return R.string.findFriends_connect_facebook_accept;
    }

    @Override
    protected int getRejectResource() {
        return R.string.findFriends_connect_facebook_reject;
    }

    @Override
    protected String getAcceptButtonPressedAttribute() {
        return "Connect Facebook";
    }

    @Override
    protected String getRejectButtonPressedAttribute() {
        return "Not Right Now";
    }

    @Override
    public Optional<String> getViewEventName() {
        // Only GROUP_CHALLENGE_INVITATION gets the group event. FRIEND_INVITE and any other
        // constant fall through to the default name.
        switch (friendFlowCustomization) {
            case GROUP_CHALLENGE_INVITATION:
                return Optional.of("app.group.challenge.facebook.priming");
            case FRIEND_INVITE:
            default:
                return Optional.of("app.facebook.permissions.priming");
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // Until this line the field still holds its FRIEND_INVITE initializer. FRIEND_INVITE is
        // also the fallback passed for a missing extra.
        friendFlowCustomization = FriendFlowCustomization.valueOf(getIntent().getStringExtra("friendFlowCustomization"), FriendFlowCustomization.FRIEND_INVITE);

        // This is written on every creation, including recreation after a configuration change.
        RKPreferenceManager.getInstance(this).setConnectFacebookInterstitialSeen(true);
    }

    @Override
    public void onStart() {
        super.onStart();

        // The sizes are raw pixels, not dp, so the image's physical size depends on screen
        // density. The new params also replace any margins or weight the layout had set.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(300, 300);
        imageView.setLayoutParams(params);
        imageView.requestLayout();
    }
}
