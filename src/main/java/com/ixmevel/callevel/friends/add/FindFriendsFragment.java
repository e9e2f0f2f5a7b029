/*
 * Shows the user's friends, pulled by a background FriendsTask, in an expandable and searchable
 * list, lets the user queue friend requests through a contextual action mode, and logs share and
 * add analytics. onResume asks once for the Facebook friends permission, runs the task unless a
 * pull already succeeded, and registers on the event bus; onPause cancels the task and
 * unregisters. The task callback builds the adapter from the first list and records the friend
 * counts. Selecting friends opens or closes the action mode depending on FriendRequestQueue; its
 * Add action sends the requests and adds to the running totals, which are logged when a
 * FindFriendsExitEvent is posted.
 */
package com.ixmevel.callevel.friends.add;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.core.Exceptions.InvalidFragmentParentException;
import com.ixmevel.callevel.ui.RKAlertDialogBuilder;
import com.ixmevel.callevel.core.eventBus.EventBus;
import com.ixmevel.callevel.eventbus.FindFriendsExitEvent;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.logging.analytics.EventType;
import com.ixmevel.callevel.facebook.FacebookClient;
import com.ixmevel.callevel.friends.BaseFriendsTask;
import com.ixmevel.callevel.friends.Friend;
import com.ixmevel.callevel.friends.FriendsTask;
import com.ixmevel.callevel.friends.tab.BaseFriendsFragment;
import com.ixmevel.callevel.friends.tab.FriendsTabListener;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.core.util.FragmentUtils;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.core.network.RKURLCreator;
import com.google.common.base.Optional;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FindFriendsFragment extends BaseFriendsFragment implements ActionMode.Callback,
        SearchView.OnQueryTextListener,
        View.OnClickListener,
        AbsListView.MultiChoiceModeListener,
        FriendsListAdapter.CalleVelUsersListListener {

    private static final String TAG = FindFriendsFragment.class.getName();

    protected ExpandableListView expandableListView;
    protected RelativeLayout listLayout;

    private MenuItem searchMenuItem;
    private SearchView searchView;
    private View loadingView;

    /**
     * Non-null only while the support action mode started in onFriendSelected is showing; it is
     * nulled when that method finishes the mode or in onDestroyActionMode.
     */
    private ActionMode actionMode;
    /**
     * Set by a search click, or after sending requests while a search is open; onFilterComplete
     * uses it once to scroll back to the last clicked cell, then clears it.
     */
    private boolean shouldAdjustListPosition;

    private FriendsListAdapter adapter;
    /**
     * Makes onResume ask for the Facebook friends permission only once per fragment instance
     * rather than on every resume.
     */
    private boolean facebookFriendsPermissionRequested;

    protected int getLayout() {
        return R.layout.fragment_friends_grid;
    }

    /**
     * Read from the "allowMenu" argument in onCreateView; it stays false without arguments, so
     * such a fragment gets no options menu and no search.
     */
    private boolean allowMenu;

    /**
     * These totals grow over every Add action during the fragment's life and feed the exit event;
     * if both are zero, the session is logged as abandoned.
     */
    private int totalFriendsAdded;
    private int totalFriendsInvited;
    /**
     * Set only in the task callback from the sizes of the pulled lists.
     */
    private int totalFriendsUsingRK;
    private int totalFriendsNotUsingRK;
    /**
     * Sums the pending count read after each send; only whether it is above zero is reported to
     * the activity.
     */
    private int friendsAddedOverall;
    private FriendsTask friendsTask;
    /**
     * Becomes true only when a task callback runs with a live activity; until then every onResume
     * builds and runs a new task.
     */
    private boolean friendPullSucceeded;

    /**
     * The only shown path that sets "allowMenu" to true, so the menu and search depend on creating
     * the fragment here.
     */
    public static FindFriendsFragment newInstance() {
        FindFriendsFragment fragment = new FindFriendsFragment();

        Bundle args = new Bundle();
        args.putBoolean("allowMenu", true);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Fails fast if no FriendsTabListener parent is found; the listener itself is not kept.
        FriendsTabListener friendsTabListener = FragmentUtils.getParent(this, FriendsTabListener.class);

        if (friendsTabListener == null) {
            throw new InvalidFragmentParentException(FindFriendsFragment.class,
                    FriendsTabListener.class);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // searchMenuItem stays null when the menu is not allowed, and setupAndShowSearch then does
        // nothing.
        if(allowMenu) {
            inflater.inflate(R.menu.friend_options_menu, menu);
            searchMenuItem = menu.findItem(R.id.action_search);
        }
    }


    /**
     * Invite shares a referral link and logs a "Share App" event with Source "Add Friends",
     * returning true; any other item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_invite) {

            long userId = preferenceManager.getUserId();
            // The user id fills %1$d; for example, id 42 gives the web host followed by
            // "app?c=42&pid=FriendReferral", placed after the share body and a blank line.
            String url = String.format(RKURLCreator.getWebHost() + "app?c=%1$d&pid=FriendReferral", userId);
            url = getString(R.string.share_body) + "\n\n" + url;

            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, url);
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_subject));
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent, getString(R.string.select_a_method)));

            Map<String, String> attributes = new HashMap<>();
            attributes.put("Source", "Add Friends");

            EventLogger.getInstance(getActivity()).logEvent("Share App", EventType.SHARE, Optional.absent(), Optional.of(attributes), Optional.absent());

        } else {
            return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(getLayout(), container, false);
        loadingView = view.findViewById(R.id.loadingView);
        listLayout = (RelativeLayout) view.findViewById(R.id.friendsListLayout);

        expandableListView = (ExpandableListView) view.findViewById(android.R.id.list);


        // allowMenu must be set before setHasOptionsMenu below causes onCreateOptionsMenu to run
        // and read it.
        Bundle args = getArguments();

        if(args != null) {
            allowMenu = args.getBoolean("allowMenu", false);

        }


        // A null indicator hides the default expand and collapse arrows on groups.
        expandableListView.setGroupIndicator(null);
        // Routes the framework ActionMode callbacks further down to this fragment.
        expandableListView.setMultiChoiceModeListener(this);

        setHasOptionsMenu(true);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Asks without forcing (false), and the callback only logs the outcome; the stronger
        // request comes from the dialog in LocalFacebookAuthorizeDialog.
        if(!facebookFriendsPermissionRequested) {
            facebookFriendsPermissionRequested = true;

            FacebookClient facebookClient = FacebookClient.getInstance(getActivity());
            facebookClient.ensureValidFriendsPermissions(getActivity(), false, new FacebookClient.FacebookAuthResponse() {
                @Override
                public void handleResponse(boolean success, FacebookClient.RKFacebookException exception) {
                    if(success) {
                        LogUtil.d(TAG, "Facebook user_friends permission successfully granted");
                    } else {
                        LogUtil.d(TAG, "Facebook user_friends permission denied");
                    }
                }
            });
        }

        // Reruns the task if none exists yet or the last one never completed, for example when
        // onPause cancelled it before its callback; after a success, the shown results are kept.
        if ((friendsTask == null) || (!friendPullSucceeded)) {
            friendsTask = buildFriendsTask();
            friendsTask.execute();
        }

        // Registered only while resumed, so exit events posted while paused are not handled by
        // this fragment.
        EventBus.getInstance().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        // friendsTask is not null here, since onResume runs before onPause and always assigns it
        // if it is null.
        friendsTask.cancel(true);

        EventBus.getInstance().unregister(this);
    }

    /**
     * Called through the Otto event bus while registered; the attributes come from the running
     * totals, e.g. 2 added and 0 invited give "Abandoned" as "false".
     */
    @Subscribe public void saveAddFriendsEvent(FindFriendsExitEvent findFriendsExitEvent) {
        Map<String, String> attributes = new HashMap<>();

        attributes.put("Friends Added", String.valueOf(totalFriendsAdded));
        attributes.put("Friends Invited", String.valueOf(totalFriendsInvited));
        attributes.put("Abandoned", ((totalFriendsAdded == 0) && (totalFriendsInvited == 0)) ? "true" : "false");
        // The CalleVel counts are only set by a completed pull, so they are left out otherwise.
        if (friendPullSucceeded) {
            // "Add All" is added only when the event asks for it to be logged.
            if (findFriendsExitEvent.shouldLogAddAllEvent()) {
                attributes.put("Add All", findFriendsExitEvent.isAddAllSelected() ? "true" : "false");
            }
            attributes.put("Friends Using CalleVel", String.valueOf(totalFriendsUsingRK));
            attributes.put("Friends Not Using CalleVel", String.valueOf(totalFriendsNotUsingRK));
        }

        // Log friends added
        EventLogger.getInstance(getActivity()).logEvent("Add Friends", EventType.SHARE, Optional.absent(), Optional.of(attributes), Optional.absent());
    }

    /**
     * Called only from showResultsView, so search appears after an adapter exists and the query
     * listeners below can rely on it.
     */
    private void setupAndShowSearch() {

        if (allowMenu && searchMenuItem != null) {
            searchMenuItem.setVisible(true);

            searchView = (SearchView) searchMenuItem.getActionView();
            searchView.setQueryHint(getActivity().getString(R.string.friends_list_search_hint));
            searchView.setOnQueryTextListener(this);
            searchView.setOnSearchClickListener(this);

            // Looks up the search text field by its support-library id; it may not exist, hence the null
            // check below.
            int searchEditId = android.support.v7.appcompat.R.id.search_src_text;
            EditText searchEditText = (EditText) searchView.findViewById(searchEditId);

            if(searchEditText != null){
                int textColor = getActivity().getResources().getColor(android.R.color.white);

                searchEditText.setHintTextColor(textColor);
                searchEditText.setTextColor(textColor);
                searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
            }
        }
    }

    /**
     * Always true here, so doAfterTask always shows the results; a subclass can override this to
     * take the empty-view branch.
     */
    protected boolean validResults(List<List<Friend>> friendsAndFBFriendsList){
        return true;
    }

    /**
     * Each call makes a new task; it is used both by onResume and by Facebook reauthorization, and
     * every callback replaces the adapter.
     */
    protected FriendsTask buildFriendsTask() {
        return new FriendsTask(getActivity(), this, new BaseFriendsTask.CallbackListener<List<List<Friend>>>() {

            @Override
            public void doAfterTask(List<List<Friend>> userIdList) {

                // A null activity means the fragment was detached before the pull finished;
                // nothing is updated and friendPullSucceeded stays false, so the next onResume
                // retries.
                Context context = getActivity();
                if (context != null) {
                    // --------- Close out the loading view
                    loadingView.setVisibility(View.GONE);

                    // --------- Hook up the list
                    if(validResults(userIdList)) {
                        showResultsView(userIdList);
                    } else {
                        showEmptyResultsView();
                    }

                    // --------- Show the enter name dialog if necessary
                    RKPreferenceManager prefs = RKPreferenceManager.getInstance(context.getApplicationContext());

                    if (!prefs.hasFullName() && !prefs.isLoggedOut()) {
                        //Tell them to enter their full name first.
                        displayEnterNameDialog(null);
                    }

                    // Expects at least four lists: list 1 counts as using CalleVel, lists 2 and 3
                    // as not, e.g. sizes 5, 2 and 4 give 5 and 6.
                    totalFriendsUsingRK = userIdList.get(1).size();
                    totalFriendsNotUsingRK = userIdList.get(3).size() + userIdList.get(2).size();
                    // Set last, after the counts, so saveAddFriendsEvent never reads counts from
                    // an unfinished pull.
                    friendPullSucceeded = true;
                } else {
                    LogUtil.d(TAG, "Null context in GetFriendlyCalleVelUsersTask.doAfterTask call. Not processing results...");
                }
            }
        });
    }

    /**
     * Only the first pulled list is shown; without the Facebook friends permission, an empty
     * placeholder group comes first, so the friends become group 1 instead of group 0.
     */
    protected FriendsListAdapter buildListAdapter(List<List<Friend>> userIdList) {
        List<List<Friend>> groups = new ArrayList<>();
        FacebookClient facebookClient = FacebookClient.getInstance(getActivity());
        if (!facebookClient.hasFacebookFriendsPermission()) {
            //Facebook friends option doesn't have its own group, but is still a cell, so add an empty group so indexes match.
            groups.add(new ArrayList<Friend>());
        }
        groups.add(userIdList.get(0));

        // The adapter gets a LocalFacebookAuthorizeDialog, so a permission result from it can
        // reload the friends.
        return new FriendsListAdapter(getActivity(), groups, this, new LocalFacebookAuthorizeDialog());
    }
    protected void showResultsView(List<List<Friend>> userIdList) {
        // A fresh adapter replaces any earlier one each time results arrive.
        adapter = buildListAdapter(userIdList);
        expandableListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        listLayout.setVisibility(View.VISIBLE);
        setupAndShowSearch();
    }

    protected void showEmptyResultsView() {
        listLayout.setVisibility(View.GONE);
    }


    /**
     * View.OnClickListener implementation
     */
    @Override
    public void onClick(View view) {
        // Registered as the search click listener; it clears the adapter's remembered cell and
        // asks the next filter completion to reposition the list.
        adapter.resetLastClickedCell();
        shouldAdjustListPosition = true;
    }

    /**
     * SearchView.OnQueryTextListener implementation
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to SearchView's default handling; filtering already runs
        // on each text change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // An empty or null query, e.g. after clearing the search, puts the Facebook cell back
        // before filtering the list.
        adapter.moveFacebookCell((query == null || query.isEmpty()));
        adapter.getFilter().filter(query);
        return true;
    }

    @Override
    public void onFriendSelected() {
        // Keeps the action mode in step with the queue: it starts when the first request is
        // pending and finishes when none remain; with 3 pending, the title uses the plural for 3.
        if (actionMode == null && FriendRequestQueue.getInstance().pendingRequests()) {
            actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(this);
        } else if (actionMode != null && !FriendRequestQueue.getInstance().pendingRequests()) {
            actionMode.finish();
            actionMode = null;
        }

        if (actionMode != null) {
            int itemCount = FriendRequestQueue.getInstance().pendingRequestsCount();
            actionMode.setTitle(getActivity().getResources().getQuantityString(R.plurals.friends_added, itemCount, itemCount));
        }
    }

    @Override
    public void onFilterComplete(int lastClickedGroupPosition, int lastClickedChildPosition) {
        if (shouldAdjustListPosition) {
            if (lastClickedGroupPosition == 0 && lastClickedChildPosition == 0) {
                expandableListView.setSelectedGroup(lastClickedGroupPosition);
            } else {
                expandableListView.setSelectedChild(lastClickedGroupPosition, lastClickedChildPosition, false);
            }
            shouldAdjustListPosition = false;
        }
    }

    /**
     * Handles the result of the Facebook friends permission: on success it runs a new friends task
     * on the UI thread, and on failure it shows a dialog whose OK button forces a new request with
     * another instance of this class, so the cycle repeats until the permission is granted or the
     * user picks No.
     */
    private class LocalFacebookAuthorizeDialog implements FacebookClient.FacebookAuthResponse{
        /**
         * FacebookClient.FacebookAuthResponse implementation
         **/
        @Override
        public void handleResponse(boolean success, FacebookClient.RKFacebookException exception) {
            if (success) {
                try {
                    // A detached fragment's null activity throws here; the catch logs it and skips
                    // the reload.
                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            FriendsTask fbFriendTask = buildFriendsTask();
                            fbFriendTask.execute();
                        }
                    });
                } catch (NullPointerException e) {
                    LogUtil.e(TAG, "Null activity in fragment", e);
                }

            } else {
                handleError(exception);
            }

        }

        private void handleError(FacebookClient.RKFacebookException exception){

            // Returns before runOnUiThread if the fragment is detached, so the dialog is never
            // built without an activity.
            Activity activity = getActivity();
            if (activity == null) {
                LogUtil.d(TAG, "Null activity in fragment");
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    RKAlertDialogBuilder dlgBuilder = new RKAlertDialogBuilder(getActivity());
                    dlgBuilder.setMessage(R.string.fb_friends_disabled);
                    dlgBuilder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            //request facebook friends permission
                            FacebookClient facebookClient = FacebookClient.getInstance(getActivity());
                            facebookClient.ensureValidFriendsPermissions(getActivity(), true, new LocalFacebookAuthorizeDialog());
                        }
                    });

                    dlgBuilder.setNegativeButton(R.string.dialog_no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id){
                            dialog.cancel();
                        }
                    });

                    dlgBuilder.create().show();

                }
            });
        }
    }

    /**
     * Checked-state changes are ignored; the count shown in the action mode comes from
     * FriendRequestQueue in onFriendSelected.
     */
    @Override
    public void onItemCheckedStateChanged(android.view.ActionMode mode, int position, long id,
                                          boolean checked) {

    }

    /**
     * These framework ActionMode callbacks come from MultiChoiceModeListener and mirror the
     * support-library callbacks further down.
     */
    @Override
    public boolean onCreateActionMode(android.view.ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.add_friends_action_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(android.view.ActionMode mode, Menu menu) {
        // False reports that the menu was left unchanged.
        return false;
    }


    /**
     * Add sends the queued requests and invites, shows a toast with the count, adds to the totals
     * and finishes the mode; any item returns true.
     */
    @Override
    public boolean onActionItemClicked(android.view.ActionMode mode, MenuItem item) {
        if (R.id.add_friends == item.getItemId()) {
            FriendRequestQueue requestQueue = FriendRequestQueue.getInstance();
            requestQueue.sendRequestsAndInvites(getActivity());
            adapter.notifyDataSetChanged();
            // The count is read after sendRequestsAndInvites, and the toast and
            // friendsAddedOverall both use that value.
            int friendsAdded = requestQueue.pendingRequestsCount();
            CharSequence text = getResources().getQuantityString(R.plurals.friends_sending_requests_toast, friendsAdded, friendsAdded);
            friendsAddedOverall += friendsAdded;

            // Track number of friends added
            totalFriendsAdded += requestQueue.friendsAddedCount();
            // Track number of friends invited
            totalFriendsInvited += requestQueue.friendsInvitedCount();


            Toast toast = Toast.makeText(getActivity(), text,
                    Toast.LENGTH_SHORT);
            toast.show();
            // Finishing runs onDestroyActionMode, which clears the queue and updates the activity
            // result.
            mode.finish();
            if (searchView != null && !searchView.isIconified()) {
                searchMenuItem.collapseActionView();
                // Clearing the query fires onQueryTextChange with an empty string, which restores
                // the full list and the Facebook cell; the flag then scrolls back to the last
                // clicked cell.
                searchView.setQuery("", true);
                shouldAdjustListPosition = true;
            }
        }
        return true;
    }

    /**
     * Sets activity result code 3 with "friends_added" true if any friend was sent during the
     * fragment's life, then clears the queue, so closing the mode without Add drops the selection.
     */
    @Override
    public void onDestroyActionMode(android.view.ActionMode mode) {
        Intent intent = new Intent();
        intent.putExtra("friends_added", friendsAddedOverall > 0);
        getActivity().setResult(3, intent);

        FriendRequestQueue.getInstance().clearRequests();
        adapter.notifyDataSetChanged();
        // Nulling actionMode lets the next onFriendSelected start a new mode.
        if (actionMode != null) {
            actionMode = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // FriendRequestQueue is a shared instance that outlives this fragment, so clearing it here
        // keeps pending requests from carrying over to another fragment.
        FriendRequestQueue.getInstance().clearRequests();
    }

    /**
     * These support-library callbacks are used by startSupportActionMode(this) in onFriendSelected
     * and behave the same as the framework versions above.
     */
    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.add_friends_action_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }


    /**
     * Same Add handling as the framework version: send, toast, add to totals, finish, and clear an
     * open search.
     */
    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        if (R.id.add_friends == item.getItemId()) {
            FriendRequestQueue requestQueue = FriendRequestQueue.getInstance();
            requestQueue.sendRequestsAndInvites(getActivity());
            adapter.notifyDataSetChanged();
            int friendsAdded = requestQueue.pendingRequestsCount();
            CharSequence text = getResources().getQuantityString(R.plurals.friends_sending_requests_toast, friendsAdded, friendsAdded);
            friendsAddedOverall += friendsAdded;

            // Track number of friends added
            totalFriendsAdded += requestQueue.friendsAddedCount();
            // Track number of friends invited
            totalFriendsInvited += requestQueue.friendsInvitedCount();


            Toast toast = Toast.makeText(getActivity(), text,
                    Toast.LENGTH_SHORT);
            toast.show();
            mode.finish();
            if (searchView != null && !searchView.isIconified()) {
                searchMenuItem.collapseActionView();
                searchView.setQuery("", true);
                shouldAdjustListPosition = true;
            }
        }
        return true;
    }

    /**
     * Same as the framework version: report whether any friends were added, clear the queue and
     * refresh the list.
     */
    @Override
    public void onDestroyActionMode(ActionMode mode) {
        Intent intent = new Intent();
        intent.putExtra("friends_added", friendsAddedOverall > 0);
        getActivity().setResult(3, intent);

        FriendRequestQueue.getInstance().clearRequests();
        adapter.notifyDataSetChanged();
        if (actionMode != null) {
            actionMode = null;
        }
    }
}
