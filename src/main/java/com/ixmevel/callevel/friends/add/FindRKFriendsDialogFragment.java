/*
 * Wraps FindRKFriendsFragment in a dialog with no title. onCreateView inflates a container layout,
 * creates the child with its show-close-button argument set to true, and places the child in the
 * container through the child fragment manager. The child reports a dismiss through the popup
 * listener set here. On that signal the dialog sends every queued friend request and invite,
 * clears the shared queue, and then closes. getViewEventName gives the dialog a name distinct from
 * the inner fragment's.
 */
package com.ixmevel.callevel.friends.add;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.dialog.BaseDialogFragment;
import com.google.common.base.Optional;

public class FindRKFriendsDialogFragment extends BaseDialogFragment
{

    public static FindRKFriendsDialogFragment newInstance()
    {
        return new FindRKFriendsDialogFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_dialog_find_rk_friends, container, false);
        FindRKFriendsFragment fragment = FindRKFriendsFragment.newInstance(true);
        fragment.setFriendsPopupListener(new FindRKFriendsFragment.FriendsPopupListener() {
            @Override
            public void onDismissClicked() {
                FriendRequestQueue friendQueue = FriendRequestQueue.getInstance();
                friendQueue.sendRequestsAndInvites(getActivity());
                // The queue is cleared only after sending, so no queued request is dropped, and
                // the shared queue is left empty.
                friendQueue.clearRequests();
                dismiss();
            }
        });

        getChildFragmentManager().beginTransaction()
                                 .replace(R.id.fragment_dialog_find_rk_friends_root_layout, fragment)
                                 .commit();

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public Optional<String> getViewEventName() {
        return Optional.of("Friend Interstitial");
    }
}
