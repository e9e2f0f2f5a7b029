/*
 * Lets the user search for other users by typing into an action-bar SearchView, and shows the
 * matches in a RecyclerView. Each text change cancels the previous request. The new text then
 * produces one of three outcomes: a blank message, a minimum-length hint, or a web request that
 * waits 300 ms before it starts. Results are sorted by name and handed to the list adapter, and
 * errors or empty results are shown as text. The three animate helpers make sure that only one of
 * the list, spinner or message is faded in at a time. The pending request's subscription is shared
 * with onDestroy, which cancels it.
 */
package com.ixmevel.callevel.friends.add;

import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.ui.base.BaseActivity;
import com.ixmevel.callevel.friends.Friend;
import com.ixmevel.callevel.friends.data.model.CalleVelFriend;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.core.animation.RKAnimUtils;
import com.ixmevel.callevel.api.responses.GetUsersResponse;
import com.ixmevel.callevel.web.retrofit.RKWebClient;
import com.ixmevel.callevel.web.retrofit.RetrofitTypeAdapter;
import com.ixmevel.callevel.api.serialization.GetUsersDeserializer;
import com.google.common.base.Optional;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * SearchRkFriendsActivity displays a recycler view with a search field and implements
 * {@link SearchView.OnQueryTextListener} for querying CalleVel users.
 */
public class SearchRkFriendsActivity extends BaseActivity implements SearchView.OnQueryTextListener, View.OnClickListener {

    private static final String TAG = SearchRkFriendsActivity.class.getSimpleName();

    @Bind(R.id.recycler_view) RecyclerView recyclerView;
    @Bind(R.id.search_loading_animation) ProgressBar loadingAnimation;
    @Bind(R.id.error_message) TextView errorMessage;

    private SearchView searchView;
    /**
     * Holds the latest search request so the next keystroke or onDestroy can cancel it. It stays
     * absent until the first query longer than three characters.
     */
    private Optional<Subscription> findUsersSubscription = Optional.absent();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_rk_friends);
        // Binding has to follow setContentView because the views are looked up in the inflated
        // layout, and setupRecyclerView needs recyclerView to be non-null.
        ButterKnife.bind(this);
        setupRecyclerView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search, menu);
        // This assigns searchView, and onClick depends on that, so the close button works only
        // once the menu exists.
        setupSearchMenu(menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Passes this activity to the shared FriendRequestQueue every time the screen stops.
        FriendRequestQueue.getInstance().sendRequestsAndInvites(this);
    }

    @Override
    protected void onDestroy() {
        // Cancelling here keeps a pending search from updating views after the activity is gone.
        if(findUsersSubscription.isPresent()) {
            findUsersSubscription.get().unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the SearchView's default handling; searches run from
        // onQueryTextChange instead.
        return false;
    }

    @Override
    public void onClick(View v) {
        // Clearing the text with submit set to true triggers onQueryTextChange with an empty
        // string. That cancels any request and shows the blank message.
        searchView.setQuery("", true);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        //Check if there is already a subscription in progress and cancel it
        if(findUsersSubscription.isPresent()) {
            findUsersSubscription.get().unsubscribe();
        }

        // Boundaries: "" shows a blank message, "abc" (three characters) shows the minimum-length
        // hint, and "abcd" is the shortest text that is searched.
        if(newText.length() == 0) {
            animateErrorMessageVisible();
            errorMessage.setText("");

        } else if(newText.length() <= 3) {
            animateErrorMessageVisible();
            errorMessage.setText(R.string.error_message_min_search_characters);

        } else {
            // Subscribing here immediately runs doOnSubscribe, which shows the spinner. The
            // network call itself waits for the 300 ms delay, so a newer keystroke can cancel it
            // before it is sent.
            findUsersSubscription = Optional.of(buildFindUsersObservable(newText)
                    .subscribe(new Action1<GetUsersResponse>() {
                        @Override
                        public void call(GetUsersResponse getUsersResponse) {
                            // Because of observeOn, this runs on the main thread and can safely
                            // touch views.
                            handleGetUsersResponse(getUsersResponse.getUsers());
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Every failure shows the no-connection text, whatever its cause.
                            LogUtil.e(TAG, "Error searching for users", throwable);
                            animateErrorMessageVisible();
                            errorMessage.setText(R.string.findUsers_noConnection);
                        }
                    }));
        }

        return true;
    }

    /**
     * Each of the three helpers fades exactly one of the list, message or spinner in and the other
     * two out.
     */
    private void animateLoadingVisible() {
        RKAnimUtils.fadeVisibilityChange(recyclerView, View.GONE);
        RKAnimUtils.fadeVisibilityChange(errorMessage, View.GONE);
        RKAnimUtils.fadeVisibilityChange(loadingAnimation, View.VISIBLE);
    }

    private void animateRecyclerViewVisible() {
        RKAnimUtils.fadeVisibilityChange(recyclerView, View.VISIBLE);
        RKAnimUtils.fadeVisibilityChange(errorMessage, View.GONE);
        RKAnimUtils.fadeVisibilityChange(loadingAnimation, View.GONE);
    }

    private void animateErrorMessageVisible() {
        RKAnimUtils.fadeVisibilityChange(recyclerView, View.GONE);
        RKAnimUtils.fadeVisibilityChange(errorMessage, View.VISIBLE);
        RKAnimUtils.fadeVisibilityChange(loadingAnimation, View.GONE);
    }

    private void handleGetUsersResponse(List<CalleVelFriend> rkUsers) {
        // An empty list, such as an unknown name, shows the no-results message instead of clearing
        // the list.
        if(rkUsers.size() <= 0) {
            animateErrorMessageVisible();
            errorMessage.setText(R.string.error_message_no_results);

        } else {
            // The sort is case-insensitive and changes the list in place; for example, "bob" comes
            // before "Carl".
            Collections.sort(rkUsers, new Comparator<Friend>() {
                @Override
                public int compare(Friend lhs, Friend rhs) {
                    return lhs.getName().compareToIgnoreCase(rhs.getName());
                }
            });
            animateRecyclerViewVisible();
            // The adapter receives a copy of the sorted list.
            ArrayList<CalleVelFriend> friendResults = new ArrayList<>(rkUsers);
            ((SearchRKFriendsRecyclerViewAdapter) recyclerView.getAdapter()).animateTo(friendResults);
        }
    }

    private Observable<GetUsersResponse> buildFindUsersObservable(String query) {
        // The request runs on an IO thread and delivers results on the main thread.
        Observable<GetUsersResponse> findUsersObservable = new RKWebClient(this)
                .addTypeAdapter(new RetrofitTypeAdapter(GetUsersResponse.class, new GetUsersDeserializer()))
                .buildRequest()
                .findUsers(query)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .delaySubscription(300, TimeUnit.MILLISECONDS) //Prevent request spamming for quickly typed searches
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // This runs synchronously on the main thread when onQueryTextChange
                        // subscribes, before the delay has elapsed.
                        animateLoadingVisible();
                    }});
        return findUsersObservable;
    }

    private void setupSearchMenu(Menu menu) {
        MenuItem searchMenuItem = menu.findItem(R.id.search);
        // The cast requires the search menu item's action view to be a SearchView.
        searchView = (SearchView) searchMenuItem.getActionView();
        searchView.setQueryHint(getString(R.string.search_query_hint));
        searchView.setOnQueryTextListener(this);
        // This replaces the close button's click handling, so tapping it only goes through
        // onClick.
        searchView.findViewById(R.id.search_close_btn).setOnClickListener(this);
        // Expanding the item opens the search field as soon as the screen appears.
        MenuItemCompat.expandActionView(searchMenuItem);

        //Change the text color of the text being searched inside the SearchView
        int searchEditId = R.id.search_src_text;
        EditText searchEditText = (EditText) searchView.findViewById(searchEditId);
        // If no view is found under that ID, the styling is skipped.
        if(searchEditText != null) {
            int white = getResources().getColor(android.R.color.white);
            searchEditText.setHintTextColor(white);
            searchEditText.setTextColor(white);
            searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        }
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // handleGetUsersResponse casts getAdapter() to this type, so the adapter must remain a
        // SearchRKFriendsRecyclerViewAdapter.
        recyclerView.setAdapter(new SearchRKFriendsRecyclerViewAdapter(this));
    }
}
