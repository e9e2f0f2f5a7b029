/*
 * Lists friends so they can be queued for friend requests, and offers a Facebook connect prompt
 * when there are few or none. It extends FindFriendsFragment, supplying its own layout, a validity
 * check and an adapter, and overriding the result and empty views to switch which parts of the
 * layout are visible. The adapter's first group is an add-all cell that queues or dequeues every
 * friend at once in the shared FriendRequestQueue. Close buttons post a FindFriendsExitEvent and
 * hand control to the FriendsPopupListener. A granted Facebook permission sets mFacebookRequest
 * and reloads the list, which changes how the next result is shown.
 */
package com.ixmevel.callevel.friends.add;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.core.Exceptions.InvalidFragmentParentException;
import com.ixmevel.callevel.component.ActionableCellAction;
import com.ixmevel.callevel.component.AddAllFriendsCell;
import com.ixmevel.callevel.component.OneLineActionableCellWithIconAction;
import com.ixmevel.callevel.ui.header.OneLineCellHeaderLeftRightText;
import com.ixmevel.callevel.core.eventBus.EventBus;
import com.ixmevel.callevel.eventbus.FindFriendsExitEvent;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.logging.analytics.EventType;
import com.ixmevel.callevel.facebook.FacebookClient;
import com.ixmevel.callevel.friends.Friend;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.google.common.base.Optional;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FindRKFriendsFragment extends FindFriendsFragment implements View.OnClickListener
{
    private static final String TAG = FindRKFriendsFragment.class.getName();

    private static final String SHOW_CLOSE_BUTTON_KEY = "show_close_button";

    private View noFriendsView;
    private ImageButton loadingCloseButton;
    private ImageButton closeButton;
    /**
     * Becomes true once Facebook friends permission is granted from this screen, and is reset to
     * false in each onCreateView; both show methods then treat the reloaded result as a Facebook
     * result.
     */
    private boolean mFacebookRequest;
    private View blankSlateView;
    private View facebookConnectView;
    private Button facebookConnectBtn;
    private FacebookClient facebookClient;
    private View header;
    private View subText;
    /**
     * Set by the hosting dialog; it must be set before a close button is tapped, because onClick
     * calls it without a check.
     */
    private FriendsPopupListener friendsPopupListener;

    public static FindRKFriendsFragment newInstance(boolean showCloseButton)
    {
        FindRKFriendsFragment frag = new FindRKFriendsFragment();
        Bundle args = new Bundle();
        args.putBoolean(SHOW_CLOSE_BUTTON_KEY, showCloseButton);

        frag.setArguments(args);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The views looked up below are cached in fields so the show methods can toggle their
        // visibility.
        View parentView = super.onCreateView(inflater, container, savedInstanceState);

        noFriendsView = parentView.findViewById(R.id.fragment_friends_noFriendsLayout);
        blankSlateView = parentView.findViewById(R.id.fragment_find_friends_blank_slate_view);
        header = parentView.findViewById(R.id.fragment_find_friends_header);
        subText = parentView.findViewById(R.id.fragment_find_friends_subtext);

        facebookConnectView = parentView.findViewById(R.id.fragment_find_friends_connect_facebook_layout);
        facebookConnectBtn = (Button)parentView.findViewById(R.id.fragment_find_friends_facebook_button);

        loadingCloseButton = (ImageButton)parentView.findViewById(R.id.fragment_search_friends_view_close_x);
        closeButton = (ImageButton)parentView.findViewById(R.id.fragment_find_friends_close_x);

        facebookClient = FacebookClient.getInstance(getActivity());
        mFacebookRequest = false;

        facebookConnectBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Map<String, String> map = new HashMap<>();
                map.put("Source", "Friends Interstitial");
                // Logs the connect tap with its source attribute, then requests friends
                // permission; the answer arrives in LocalFacebookAuthorizeDialog.handleResponse.
                EventLogger.getInstance(getActivity()).logEvent("Facebook Connect", EventType.CONNECT, Optional.<Map<String, String>>absent(), Optional.<Map<String, String>>of(map), Optional.<String>absent());
                facebookClient.ensureValidFriendsPermissions(getActivity(), true, new LocalFacebookAuthorizeDialog());
            }
        });
        loadingCloseButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // setOnClickListener(null) still marks these views clickable, so they take touches
        // themselves instead of passing them to views beneath.
        parentView.findViewById(R.id.fragment_find_friends_header).setOnClickListener(null);
        parentView.findViewById(R.id.fragment_find_friends_subtext).setOnClickListener(null);
        return parentView;
    }

    @Override
    public void onAttach(Activity activity)
    {
        // Any InvalidFragmentParentException from the base class is swallowed, so attaching does
        // not fail under a parent that the base check rejects.
        try {
            super.onAttach(activity);
        }
        catch(InvalidFragmentParentException e)
        {
            //in certain situations you just want to suck it up and do nothing
        }

    }

    @Override
    protected int getLayout()
    {
        return R.layout.fragment_find_rk_friends;
    }

    @Override
    protected void showResultsView(List<List<Friend>> result)
    {
        // Base handling runs first; the visibility changes below then override it for this screen.
        super.showResultsView(result);
        View parentView = getView();
        // Uses the same analytics key that showEmptyResultsView sets to No friends.
        putAnalyticsAttribute("Page State", "Has friends");
        header.setVisibility(View.VISIBLE);
        subText.setVisibility(View.VISIBLE);
        blankSlateView.setVisibility(View.GONE);


        // Group 1 holds the Callevel friends. Without the Facebook friends permission and with
        // fewer than 4 of them (for example, 3), the Facebook connect prompt replaces the list's
        // action buttons.
        if(!facebookClient.hasFacebookFriendsPermission() && result.size() >= 2 && result.get(1).size() < 4)
        {

            facebookConnectView.setVisibility(View.VISIBLE); //fb button
            parentView.findViewById(R.id.fragment_find_friends_dismiss_btn).setVisibility(View.GONE);
            parentView.findViewById(R.id.fragment_dialog_find_rk_friends_skip_btn).setVisibility(View.GONE);
            parentView.findViewById(R.id.fragment_find_friends_num_friends_txt).setVisibility(View.GONE);
            parentView.findViewById(R.id.fragment_find_friends_list_divider).setVisibility(View.GONE);
            parentView.findViewById(R.id.fragment_friends_add).setVisibility(View.VISIBLE);
        }
        else if (mFacebookRequest)
        {
            facebookConnectBtn.setVisibility(View.GONE);
            parentView.findViewById(R.id.fragment_find_friends_dismiss_btn).setVisibility(View.GONE);
        }

    }

    @Override
    protected void showEmptyResultsView() {
        putAnalyticsAttribute("Page State", "No friends");

        if(mFacebookRequest || (facebookClient.isSessionValid() && facebookClient.hasFacebookFriendsPermission())) {
            blankSlateView.setVisibility(View.GONE);
            noFriendsView.setVisibility(View.VISIBLE);
            facebookConnectBtn.setVisibility(View.GONE);
            View parentView = getView();
            parentView.findViewById(R.id.fragment_find_friends_dismiss_btn).setVisibility(View.GONE);
            // The cast requires this fragment to be hosted in FindRKFriendsDialogFragment whenever
            // this branch runs.
            FindRKFriendsDialogFragment frag = (FindRKFriendsDialogFragment) getParentFragment();
            frag.dismiss();
        }
        else {
            super.showEmptyResultsView();
            blankSlateView.setVisibility(View.VISIBLE);
            header.setVisibility(View.GONE);
            subText.setVisibility(View.GONE);
            facebookConnectView.setVisibility(View.VISIBLE);
        }
        closeButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected FriendsListAdapter buildListAdapter(List<List<Friend>> friends)
    {
        // Group 0 is an empty placeholder for the "add all" cell, matching addAllFriendsIndex = 0.
        // Group 1 is the Callevel friends. The input must therefore have at least two groups.
        List<List<Friend>> friendsList = new ArrayList<List<Friend>>();
        friendsList.add(new ArrayList<Friend>());
        friendsList.add(friends.get(1));
        // Other groups from the input are dropped, so only the Callevel friends reach the adapter.
        return new SimpleCallevelUsersListAdapter(friendsList);
    }

    @Override
    protected boolean validResults(List<List<Friend>> friends)
    {
        // Only group 1 decides validity, and a null or empty group 1 counts as invalid; like
        // buildListAdapter, this needs the input to have at least two groups.
        boolean invalid = friends.get(1) == null || friends.get(1).isEmpty();
        return !invalid;
    }

    // Close buttons post the exit event and dismiss the popup
    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.fragment_find_friends_close_x || v.getId() == R.id.fragment_search_friends_view_close_x)
        {
            boolean hasAddAllButton = false;
            boolean hasAddAllSelected = false;

            // A non-null adapter means the list, and with it the add-all cell, was built, so the
            // event also carries whether add-all is checked; with no adapter both flags stay
            // false.
            if (getListAdapter() != null)
            {
                hasAddAllButton = true;
                hasAddAllSelected = ((SimpleCallevelUsersListAdapter) getListAdapter()).hasAddAllSelected;
            }

            // Posted before onDismissClicked, whose handler in FindRKFriendsDialogFragment sends
            // and clears the request queue and then dismisses.
            EventBus.getInstance().post(new FindFriendsExitEvent(hasAddAllButton, hasAddAllSelected));
            friendsPopupListener.onDismissClicked();
        }
    }

    @Subscribe
    @Override
    public void saveAddFriendsEvent(FindFriendsExitEvent findFriendsExitEvent)
    {
        super.saveAddFriendsEvent(findFriendsExitEvent);
    }

    public void setFriendsPopupListener(FriendsPopupListener friendsPopupListener) {
        this.friendsPopupListener = friendsPopupListener;
    }

    @Override
    public Optional<String> getViewEventName()
    {
        return Optional.of("Find RK Friends");
    }

    public interface FriendsPopupListener{
        void onDismissClicked();
    }

    /**
     * Has two groups: group 0 draws the add-all cell and any other group draws the friends header.
     * Child cells come from the base adapter but are switched to a toggle action.
     */
    private class SimpleCallevelUsersListAdapter extends FriendsListAdapter
    {

        /**
         * Must match the empty placeholder group that buildListAdapter puts at index 0.
         */
        private int addAllFriendsIndex = 0;
        /**
         * Mirrors the add-all checkbox. The fragment's onClick reads it for the exit event, and it
         * is reapplied each time the cell is redrawn.
         */
        private boolean hasAddAllSelected = false;

        public SimpleCallevelUsersListAdapter(List<List<Friend>> users)
        {
            super(FindRKFriendsFragment.this.getActivity(), users, null, null);
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent)
        {
            View cell = super.getChildView(groupPosition, childPosition, isLastChild, view, parent);

            if (cell instanceof  OneLineActionableCellWithIconAction)
            {
                ((OneLineActionableCellWithIconAction) cell).setAction(ActionableCellAction.TOGGLE_BUTTON);
            }

            return cell;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
        {
            View view;

            if (groupPosition == addAllFriendsIndex)
            {
                // convertView is reused only if it is already an AddAllFriendsCell, because the
                // list can hand back a header view from the other group.
                AddAllFriendsCell addAllFriendsCell = convertView == null || !AddAllFriendsCell.class.isInstance(convertView) ? (AddAllFriendsCell) activity.getLayoutInflater().inflate(R.layout.cell_add_all_friends_actionable, parent, false) : (AddAllFriendsCell) convertView;
                // The count is the size of the group at allFriendsIndex in the base adapter's
                // friends.
                addAllFriendsCell.setFriendsTextWithNumberOfFriends(friends.get(allFriendsIndex).size());
                // The adapter itself is the listener; its onClick recognises the add-all cell by
                // the clicked view's parent id.
                addAllFriendsCell.setAddAllFriendsButtonOnClickListener(this);
                // Restores the stored state, so a recycled or redrawn cell matches
                // hasAddAllSelected.
                addAllFriendsCell.setAddAllFriendsChecked(hasAddAllSelected);

                view = addAllFriendsCell;
            }
            else
            {
                OneLineCellHeaderLeftRightText headerLayout = convertView == null || !OneLineCellHeaderLeftRightText.class.isInstance(convertView) ? (OneLineCellHeaderLeftRightText) activity.getLayoutInflater().inflate(R.layout.cell_condensed_callevel_friend_list_header_left_right_text, parent, false) : (OneLineCellHeaderLeftRightText) convertView;

                headerLayout.setLeftText(activity.getString(R.string.friends_callevel_friends));
                // The right text is this group's child count, so three friends show "3". The group
                // is then expanded on every draw, so it stays open, and the header is made
                // non-clickable.
                headerLayout.setRightText(String.valueOf(getChildrenCount(groupPosition)));
                ((ExpandableListView) parent).expandGroup(groupPosition);
                headerLayout.setClickable(false);
                view = headerLayout;
            }

            return view;
        }

        @Override
        public void onClick(View view) {

            // The click comes from the button inside the add-all cell, so the cell is its parent;
            // any other click goes to the base adapter.
            View tempView = (View)view.getParent();

            if(tempView.getId() == R.id.one_line_add_all_friends_actionable_id) {
                // Reads the cell's checked state as it stands after the tap.
                hasAddAllSelected = ((AddAllFriendsCell)tempView).isAddAllFriendsChecked();

                // Group 1 is the friends list that buildListAdapter passed in.
                List<Friend> rkFriends = friends.get(1);
                if(hasAddAllSelected) {
                    // Checking queues every Callevel friend, and unchecking removes them all. The
                    // list is then redrawn so it reflects the new state.
                    FriendRequestQueue.getInstance().enqueue(rkFriends);
                }
                else {
                    FriendRequestQueue.getInstance().dequeue(rkFriends);
                }

                notifyDataSetChanged();
            }
            else {
                super.onClick(view);
            }
        }
    }

    /**
     * Receives the outcome of the friends-permission request, whether it came from the connect
     * button or from the retry button in its own error dialog.
     */
    private class LocalFacebookAuthorizeDialog implements FacebookClient.FacebookAuthResponse
    {

        @Override
        public void handleResponse(boolean accepted, FacebookClient.RKFacebookException exception)
        {
            if (accepted)
            {
                // Reload friends now that Facebook permissions are granted
                mFacebookRequest = true;
                try
                {
                    // runOnUiThread starts the reload task on the UI thread. If the fragment has
                    // detached, getActivity() returns null, and the resulting NullPointerException
                    // is logged instead of crashing.
                    getActivity().runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            buildFriendsTask().execute();
                        }
                    });
                }
                catch (NullPointerException e)
                {
                    LogUtil.e(TAG, "Null activity in fragment", e);
                }
            }
            else
            {
                handleError(exception);
            }
        }

        /**
         * OK requests the permission again with a fresh handler, so another refusal comes back
         * here; Cancel closes the dialog.
         */
        private void handleError(final FacebookClient.RKFacebookException exception)
        {
            getActivity().runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(getActivity());
                    dlgBuilder.setMessage(R.string.fb_gdpr_summary);

                    dlgBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int id)
                        {
                            facebookClient.ensureValidFriendsPermissions(getActivity(), true, new LocalFacebookAuthorizeDialog());
                        }
                    });

                    dlgBuilder.setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int id)
                        {
                            dialog.cancel();

                            if (exception != null
                                    && exception.getError() != null)
                            {
                                exception.getError().name();
                            }
                        }
                    });

                    AlertDialog dlg = dlgBuilder.create();
                    dlg.show();
                }
            });
        }
    }

}
