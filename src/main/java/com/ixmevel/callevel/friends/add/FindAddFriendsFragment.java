/*
 * Shows a friends list in a RecyclerView with a search box that filters it by name prefix as the
 * user types. The first list comes from saved state or the creation arguments; later lists arrive
 * as FriendsPulledEvent messages while the fragment is started. Each list passes through
 * setConnectedFriends, which sorts it and stores it as the single list that filtering, saving and
 * accept-removal work on. Adapter clicks are passed to a parent listener, and accepting a request
 * also drops that friend from the list after a delay. The loading view is hidden at once if the
 * view is created with friends on hand, otherwise faded out when the first pulled list arrives.
 */
package com.ixmevel.callevel.friends.add;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.ui.base.BaseFragment;
import com.ixmevel.callevel.core.eventBus.EventBus;
import com.ixmevel.callevel.friends.Friend;
import com.ixmevel.callevel.friends.data.model.CalleVelFriend;
import com.ixmevel.callevel.friends.data.model.SocialNetworkStatus;
import com.ixmevel.callevel.core.util.FragmentUtils;
import com.ixmevel.callevel.core.animation.RKAnimUtils;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Serves as both the SearchView query listener and the adapter's click listener; adapter clicks
 * land here and are relayed to a parent.
 */
public class FindAddFriendsFragment extends BaseFragment
        implements SearchView.OnQueryTextListener, FindFriendsRecyclerViewAdapter.FindFriendsClickListener{
    private static final String TAG = FindAddFriendsFragment.class.getSimpleName();

    /**
     * These keys serve both the creation arguments and the saved-instance bundle, so onCreate
     * reads either source the same way.
     */
    private static final String KEY_FRIENDS = "friendsBundleKey";
    private static final String KEY_SHOW_ONLY_RK_FRIENDS = "showOnlyRkFriendsKey";
    private static final String KEY_SHOW_FACEBOOK_UPSELL = "showFacebookUpsellKey";

    /**
     * Picks which half of a FriendsPulledEvent is shown: friendsUsingCallevel when true,
     * friendsNotUsingCallevel when false.
     */
    private boolean showOnlyRkFriends;
    private boolean showFacebookUpsell;

    //==============================================================================================
    // Views
    //==============================================================================================

    @Bind(R.id.friends_recycler_view)
    RecyclerView friendsRecyclerView;
    @Bind(R.id.loading_view)
    RelativeLayout loadingView;

    //==============================================================================================
    // Other Properties
    //==============================================================================================

    private ArrayList<Friend> connectedFriends;
    /**
     * Null until onCreateOptionsMenu runs; setConnectedFriends checks it so the search item is
     * touched only once the menu exists.
     */
    private MenuItem searchMenuItem;
    /**
     * Holds the delayed removals posted by onAcceptFriendRequestClicked, so onPause can cancel
     * them together.
     */
    private Handler animationHandler = new Handler();

    /**
     * Creates a new instance
     * @param connectedFriends List of friends connected by our backend
     * @param showOnlyRkFriends Should this list contain only friends that are CalleVel users
     * @param showFacebookUpsell Show Facebook upsell view at top of list
     */
    public static FindAddFriendsFragment newInstance(ArrayList<Friend> connectedFriends, boolean showOnlyRkFriends, boolean showFacebookUpsell) {
        // putParcelableArrayList requires Friend to be Parcelable; onCreate reads the list back
        // and sorts it.
        FindAddFriendsFragment fragment = new FindAddFriendsFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(KEY_FRIENDS, connectedFriends);
        args.putBoolean(KEY_SHOW_ONLY_RK_FRIENDS, showOnlyRkFriends);
        args.putBoolean(KEY_SHOW_FACEBOOK_UPSELL, showFacebookUpsell);
        fragment.setArguments(args);
        return fragment;
    }

    //==============================================================================================
    // Fragment Lifecycle
    //==============================================================================================
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over the arguments, so a list changed by pulled events or accepted
        // requests survives recreation. Either list must be non-null, since setConnectedFriends
        // sorts it in place.
        if(savedInstanceState != null) {
            ArrayList<Friend> savedFriendsArr = savedInstanceState.getParcelableArrayList(KEY_FRIENDS);
            setConnectedFriends(savedFriendsArr);
            showOnlyRkFriends = savedInstanceState.getBoolean(KEY_SHOW_ONLY_RK_FRIENDS);
            showFacebookUpsell = savedInstanceState.getBoolean(KEY_SHOW_FACEBOOK_UPSELL);
        } else {
            ArrayList<Friend> initialFriendsArr = getArguments().getParcelableArrayList(KEY_FRIENDS);
            setConnectedFriends(initialFriendsArr);
            showOnlyRkFriends = getArguments().getBoolean(KEY_SHOW_ONLY_RK_FRIENDS);
            showFacebookUpsell = getArguments().getBoolean(KEY_SHOW_FACEBOOK_UPSELL);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.find_add_friends_menu, menu);
        searchMenuItem = menu.findItem(R.id.find_add_friends_menu_item_search);
        // If friends arrive only after the menu exists, setConnectedFriends shows the search item
        // instead, so either order ends with it visible.
        if(connectedFriends != null && connectedFriends.size() > 0) {
            searchMenuItem.setVisible(true);
            setupSearchMenu();
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList(KEY_FRIENDS, connectedFriends);
        outState.putBoolean(KEY_SHOW_ONLY_RK_FRIENDS, showOnlyRkFriends);
        outState.putBoolean(KEY_SHOW_FACEBOOK_UPSELL, showFacebookUpsell);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration spans onStart to onStop, which lies inside the view's lifetime, so the
        // subscriber methods can use the bound views directly.
        EventBus.getInstance().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels removals still waiting; a friend accepted less than 800 ms before pausing stays
        // in connectedFriends.
        animationHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getInstance().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_find_add_friends, container, false);
        ButterKnife.bind(this, v);
        // Without friends on hand the loading view is left as laid out, for onFriendsPulled to
        // fade out.
        if(connectedFriends != null && connectedFriends.size() != 0){
            //Show contents immediately
            loadingView.setVisibility(View.GONE);
            friendsRecyclerView.setVisibility(View.VISIBLE);
        }
        setupRecyclerView();
        // Needed for the host to call onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);
        return v;
    }

    @Subscribe
    public void onFriendsPulled(FindFriendsActivity.FriendsPulledEvent event) {
        // The event's collection is copied first, so sorting in setConnectedFriends leaves the
        // event's own list in its original order.
        if(showOnlyRkFriends) {
            setConnectedFriends(new ArrayList<Friend>(event.friendsUsingCallevel));
        } else {
            setConnectedFriends(new ArrayList<Friend>(event.friendsNotUsingCallevel));
        }
        ((FindFriendsRecyclerViewAdapter)friendsRecyclerView.getAdapter()).animateTo(connectedFriends);

        // Only a list arriving while the loading view is still visible triggers the fade; later
        // events just animate the adapter.
        if(loadingView.getVisibility() == View.VISIBLE){
            //Transition view
            RKAnimUtils.fadeVisibilityChange(loadingView, View.GONE);
            RKAnimUtils.fadeVisibilityChange(friendsRecyclerView, View.VISIBLE);
        }
    }

    @Subscribe
    public void onFacebookFriendsPulled(FindFriendsActivity.FacebookFriendsPulledEvent event) {
        ((FindFriendsRecyclerViewAdapter)friendsRecyclerView.getAdapter()).removeFacebookUpsell();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onFacebookClicked(){
        // Each click handler relays the call unchanged to the listener that
        // FragmentUtils.getParent returns for this fragment.
        FindFriendsRecyclerViewAdapter.FindFriendsClickListener clickListener =
                (FindFriendsRecyclerViewAdapter.FindFriendsClickListener)FragmentUtils.getParent(this, FindFriendsRecyclerViewAdapter.FindFriendsClickListener.class);
        clickListener.onFacebookClicked();
    }

    @Override
    public void onAddFriendClicked(Friend friend){
        FindFriendsRecyclerViewAdapter.FindFriendsClickListener clickListener =
                (FindFriendsRecyclerViewAdapter.FindFriendsClickListener)FragmentUtils.getParent(this, FindFriendsRecyclerViewAdapter.FindFriendsClickListener.class);
        clickListener.onAddFriendClicked(friend);
    }

    @Override
    public void onSearchRkUsersClicked(){
        FindFriendsRecyclerViewAdapter.FindFriendsClickListener clickListener =
                (FindFriendsRecyclerViewAdapter.FindFriendsClickListener)FragmentUtils.getParent(this, FindFriendsRecyclerViewAdapter.FindFriendsClickListener.class);
        clickListener.onSearchRkUsersClicked();
    }

    @Override
    public void onAcceptFriendRequestClicked(final Friend friend) {
        FindFriendsRecyclerViewAdapter.FindFriendsClickListener clickListener =
                (FindFriendsRecyclerViewAdapter.FindFriendsClickListener)FragmentUtils.getParent(this, FindFriendsRecyclerViewAdapter.FindFriendsClickListener.class);
        clickListener.onAcceptFriendRequestClicked(friend);

        // After 800 ms the accepted friend is removed from connectedFriends by equals, which also
        // changes what later searches filter and what gets saved.
        animationHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                connectedFriends.remove(friend);
                ((FindFriendsRecyclerViewAdapter)friendsRecyclerView.getAdapter()).animateTo(connectedFriends);
            }
        }, 800);
    }

    public boolean onQueryTextSubmit(String s) {
        //No action as we are filtering on every character change.
        return false;
    }

    /**
     * Returning false lets SearchView carry out its default action after the list has been
     * filtered.
     */
    public boolean onQueryTextChange(String s) {
        filterFriends(s);
        return false;
    }

    //==============================================================================================
    // Helper Methods
    //==============================================================================================

    private void filterFriends(String friendName){
        // Filters the full connectedFriends on each call, not the last result, so deleting
        // characters widens the list again. Matching ignores case on the whole name or any
        // space-separated word: "sm" matches "John Smith" through "Smith", while "ith" matches
        // nothing.
        String lowercaseFriendName = friendName.toLowerCase();
        ArrayList<Friend> filteredFriends = new ArrayList<>();
        for(Friend friend: connectedFriends){
            if(friend.getName().toLowerCase().startsWith(lowercaseFriendName)){
                filteredFriends.add(friend);
            } else {
                // Reached only when the whole-name test failed, and the loop breaks at the first
                // matching word, so a friend is added at most once.
                String[] splitNames = friend.getName().split(" ");
                for(String name: splitNames){
                    if(name.toLowerCase().startsWith(lowercaseFriendName)){
                        filteredFriends.add(friend);
                        break;
                    }
                }

            }
        }
        ((FindFriendsRecyclerViewAdapter)friendsRecyclerView.getAdapter()).animateTo(filteredFriends);
    }

    private void setupRecyclerView(){
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        friendsRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter gets the current list, which may still be empty; later lists reach it
        // through animateTo. Its last argument is the negation of showOnlyRkFriends.
        FindFriendsRecyclerViewAdapter adapter = new FindFriendsRecyclerViewAdapter(this.connectedFriends, getActivity(), this, showFacebookUpsell, !showOnlyRkFriends);
        friendsRecyclerView.setAdapter(adapter);
    }

    private void setConnectedFriends(ArrayList<Friend> friendsList){
        // Sorts in place in two passes, by name ignoring case, then invited first.
        // Collections.sort is stable, so names stay alphabetical within each group: Bob (invited),
        // Al, Cy (invited) becomes Al, Bob, Cy, then Bob, Cy, Al.
        Collections.sort(friendsList, new Comparator<Friend>() {
            public int compare(Friend lhs, Friend rhs) {
                return lhs.getName().compareToIgnoreCase(rhs.getName());
            }
        });

        // Here we are sorting so that Friends with OWNER_INVITED status are at the top of the list.
        Collections.sort(friendsList, new Comparator<Friend>() {

            // Only a CalleVelFriend can count as invited; any other Friend sorts after the invited
            // ones.
            private boolean isOwnerInvited(Friend friend) {
                if (friend instanceof CalleVelFriend) {
                    CalleVelFriend rkFriend = (CalleVelFriend) friend;
                    return rkFriend.getStatus() == SocialNetworkStatus.OWNER_INVITED;
                }
                return false;
            }

            @Override
            public int compare(Friend lhs, Friend rhs) {
                if (isOwnerInvited(lhs) == isOwnerInvited(rhs)) {
                    return 0;
                } else if (isOwnerInvited(lhs)) {
                    return -1;
                } else {
                    return 1;
                }
            }
        });

        this.connectedFriends = friendsList;
        // An empty list leaves the search item as it was, so this never hides a search box already
        // shown.
        if(friendsList.size() > 0 && searchMenuItem != null) {
            searchMenuItem.setVisible(true);
            setupSearchMenu();
        }
    }

    private void setupSearchMenu(){
        // The hint, listener and styling are applied again each time a non-empty list is set.
        SearchView searchView = (SearchView)searchMenuItem.getActionView();
        searchView.setQueryHint(getActivity().getString(R.string.search_hint));
        searchView.setOnQueryTextListener(this);

        // Style the text field in the search box
        int searchEditId = R.id.search_src_text;
        EditText searchEdit = (EditText) searchView.findViewById(searchEditId);
        // If the inner text field is not found, only the white styling is skipped; filtering still
        // works through the listener.
        if(searchEdit != null) {
            int whiteColor = getActivity().getResources().getColor(android.R.color.white);
            searchEdit.setHintTextColor(whiteColor);
            searchEdit.setTextColor(whiteColor);
            searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        }
    }
}
