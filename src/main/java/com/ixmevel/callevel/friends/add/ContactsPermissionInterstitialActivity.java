/*
 * Contacts-permission priming screen for the friends flow. It fills the base info screen's title,
 * image, message and button texts from resources, and labels accept as "Connect Contacts" and
 * reject as "Not Right Now" for analytics. Callers build its intent with newIntent, which stores
 * the flow variant's constant name in the "friendFlowCustomization" extra. onCreate parses the
 * extra back, falling back to FRIEND_INVITE, and getViewEventName uses the result to pick the view
 * event name. onStart resizes and tints the base class's image view each time the screen starts.
 */
package com.ixmevel.callevel.friends.add;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.ixmevel.callevel.pro.R;
import com.google.common.base.Optional;

/**
 * Activity to specifically be used to display the information for enabling contacts permission to handle our friends functionality
 */
public class ContactsPermissionInterstitialActivity extends BaseAddFriendsInterstitialActivity {

    /**
     * Starts as FRIEND_INVITE and is only ever replaced with a non-null value, so the switch in
     * getViewEventName never receives null.
     */
    private FriendFlowCustomization friendFlowCustomization = FriendFlowCustomization.FRIEND_INVITE;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra (newIntent was given null) or a name that matches no constant both fall
        // back to FRIEND_INVITE; an unmatched name is also logged as an error.
        friendFlowCustomization = FriendFlowCustomization.valueOf(getIntent().getStringExtra("friendFlowCustomization"), FriendFlowCustomization.FRIEND_INVITE);
    }

    public static Intent newIntent(final Context context, final FriendFlowCustomization friendFlowCustomization) {
        final Intent intent = new Intent(context, ContactsPermissionInterstitialActivity.class);
        // When the variant is null no extra is written, which the receiving onCreate treats as
        // FRIEND_INVITE.
        if (friendFlowCustomization != null) {
            intent.putExtra("friendFlowCustomization", friendFlowCustomization.toString());
        }
        return intent;
    }

    @Override
    protected int getTitleResource() {
        return R.string.findFriends_contacts_permission_connect_contacts;
    }

    @Override
    protected int getImageResource() {
        return R.drawable.ic_clipboard;
    }

    @Override
    protected int getMessageResource() {
        return R.string.permissions_contactsPrimingFriendsTagging;
    }

    @Override
    protected int getAcceptResource() {
        return R.string.findFriends_contacts_permission_connect_contacts;
    }

    @Override
    protected int getRejectResource() {
        return R.string.findFriends_contacts_permission_reject;
    }

    @Override
    protected String getAcceptButtonPressedAttribute() {
        return "Connect Contacts";
    }

    @Override
    protected String getRejectButtonPressedAttribute() {
        return "Not Right Now";
    }

    @Override
    public void onStart() {
        super.onStart();
        //override the image layout size and tint
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(300, 300);
        // The 300 by 300 size is in raw pixels, as LayoutParams takes them, and it replaces
        // whatever params the layout gave the image; requestLayout makes the new size take effect.
        imageView.setLayoutParams(params);
        imageView.requestLayout();
        // SRC_IN keeps the drawable's shape and transparency but paints every visible pixel in the
        // brand colour.
        imageView.setColorFilter(ContextCompat.getColor(this, R.color.asicsBrandColor), PorterDuff.Mode.SRC_IN);
    }

    @Override
    public Optional<String> getViewEventName() {
        Optional<String> result;

        // Only GROUP_CHALLENGE_INVITATION changes the event name; FRIEND_INVITE and any other
        // value get the contacts priming event.
        switch (friendFlowCustomization) {
            case GROUP_CHALLENGE_INVITATION:
                result = Optional.of("app.group.challenge.contact.priming");
                break;
            case FRIEND_INVITE:
            default:
                result = Optional.of("app.contacts.permissions.priming");
                break;
        }

        return result;
    }
}
