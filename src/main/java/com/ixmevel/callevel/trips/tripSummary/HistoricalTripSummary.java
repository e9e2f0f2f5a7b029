/*
 * Abstract base activity for a finished trip's summary: it shows the trip's likes and comments,
 * lets the user post and delete comments and toggle a like, and switches between an expanded map
 * and the normal scrolling layout. startFetchingActivity loads the summary, and when the request
 * ends it stops the loader and hands control to the subclass's handleSummaryResponse. Each local
 * like or comment change updates the in-memory likes and comments lists, the views and, when the
 * launching intent carried a feed item id, the cached feed item in FeedManager. The matching web
 * request is then sent without waiting for its result. isMapExpanded is the shared flag that
 * expandMap, back handling and the home button use to decide whether to collapse the map or
 * navigate away.
 */
package com.ixmevel.callevel.trips.tripSummary;

import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.component.CommentCell;
import com.ixmevel.callevel.component.LikeCell;
import com.ixmevel.callevel.core.model.PointStatus;
import com.ixmevel.callevel.core.network.response.WebServiceResponse;
import com.ixmevel.callevel.database.managers.FeedManager;
import com.ixmevel.callevel.dialog.AnonymousAccountCreateDialogFragment;
import com.ixmevel.callevel.ui.RKAlertDialogBuilder;
import com.ixmevel.callevel.eliteSignup.EliteSignupActivity;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.logging.analytics.PurchaseChannel;
import com.ixmevel.callevel.friends.data.model.CalleVelFriend;
import com.ixmevel.callevel.me.ui.MeProfileActivity;
import com.ixmevel.callevel.trips.model.TripPoint;
import com.ixmevel.callevel.model.feed.ActivityFeedItem;
import com.ixmevel.callevel.model.feed.Comment;
import com.ixmevel.callevel.model.feed.Like;
import com.ixmevel.callevel.profile.friend.FriendProfileActivity;
import com.ixmevel.callevel.trips.SplitsActivity;
import com.ixmevel.callevel.trips.TripDataStore;
import com.ixmevel.callevel.util.DisplayUtil;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.util.RKDisplayUtils;
import com.ixmevel.callevel.core.util.RxUtils;
import com.ixmevel.callevel.web.cache.ImageCache;
import com.ixmevel.callevel.api.responses.ActivitySummaryResponse;
import com.ixmevel.callevel.web.retrofit.RKWebClient;
import com.ixmevel.callevel.web.retrofit.RetrofitTypeAdapter;
import com.ixmevel.callevel.web.serialization.ActivitySummaryDeserializer;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public abstract class HistoricalTripSummary extends BaseTripSummaryActivity {

    private final static String TAG = HistoricalTripSummary.class.getSimpleName();

    /**
     * Intent extra holding the feed item UUID as a string; onCreate parses it into feedItemId, and
     * when it is absent every FeedManager cache update below is skipped.
     */
    protected static final String TRIP_FEED_ITEM_ID_KEY = "feedItemId";
    /**
     * Extra key under which currentTrip is passed to the splits and graphs screens.
     */
    protected static final String TRIP_OBJECT_KEY = "tripObject";
    /**
     * Boolean extra; when true, onCreate shows the soft keyboard on the comment field 200 ms after
     * creation.
     */
    protected static final String LAUNCH_COMMENT_KEYBOARD = "launchCommentKeyboard";


    //data from the REST API
    protected ActivitySummaryResponse activitySummaryResponse;
    /**
     * May stay null until filled from the summary; onLikeClick and sendComment create empty lists
     * on demand.
     */
    protected List<Like> likes;
    protected List<Comment> comments;
    /**
     * Given to the map fragment in loadLayoutsWithCurrentTrip and put into TripDataStore before
     * splits or graphs open; those screens read the points from there, not from the intent.
     */
    protected ArrayList<TripPoint> tripPoints;
    protected PointStatus pointStatus = PointStatus.UNKNOWN;

    // request-related variables
    private Subscription activityFetchSubscription;
    /**
     * Null when the intent had no feed item id; every cache write checks it first.
     */
    protected UUID feedItemId;
    //cell variables
    protected LikeCell likeCell;
    protected View likeDivider;
    protected LinearLayout commentsLayout;
    protected BaseTripSummaryFragment tripSummaryFragment;
    protected ImageCache imageCache;
    @BindView(R.id.actionable_bar)
    protected RelativeLayout actionableBar;
    @BindView(R.id.trip_summary_comment_container)
    protected RelativeLayout summaryCommentContainer;
    @BindView(R.id.sendCommentButton)
    protected Button sendCommentButton;
    @BindView(R.id.trip_comment)
    protected EditText commentEditText;
    @BindView(R.id.like_button)
    protected ImageButton likeButton;
    @BindView(R.id.top_layout)
    LinearLayout topLayout;
    @BindView(R.id.header_layout)
    LinearLayout headerLayout;
    @BindView(R.id.trip_summary_fragment_layout)
    RelativeLayout tripSummaryFragmentLayout;
    @BindView(R.id.trip_summary_loading_image)
    View loaderImage;
    /**
     * True while the map fills the screen; onBackPressed and the home button collapse the map
     * instead of leaving while it is set.
     */
    protected boolean isMapExpanded = false;
    /**
     * Index of headerLayout inside topLayout, saved before the header is removed, so collapsing
     * puts it back in the same place.
     */
    private int headerLayoutPosition = 0;
    private AnimationDrawable loaderAnimation;
    /**
     * Hidden while the map is expanded and shown again on collapse only in
     * SmoothTripSummaryActivity.
     */
    @BindView(R.id.trippoints_gpsupdate_button)
    Button updateGpsButton;

    /**
     * Appends one comment cell and its divider to commentsLayout. commentsLayout must already
     * exist, so setupCellList has to run before this. Only the user's own comments get a
     * long-press delete dialog, but every cell opens a profile on click.
     */
    private void addCommentCell(final Comment comment, ViewGroup.LayoutParams cellLayoutParams) {
        final CommentCell c = new CommentCell(this);

        c.setDateText(RKDisplayUtils.prettyDate(comment.getPostTime()));
        c.setNameText(comment.getCommenter().getName());
        c.setCommentText(comment.getText());
        c.setProfileImage(comment.getCommenter().getAvatarURI());

        commentsLayout.addView(c);

        //create and add the horizontal divider
        final View commentDivider = DisplayUtil.createTripHorizontalDivider(this, cellLayoutParams);
        commentsLayout.addView(commentDivider);


        // A comment counts as the user's own when the commenter's rkId matches the stored user id;
        // only those cells get the highlight background and the delete action.
        if (comment.getCommenter().getRkId() == preferenceManager.getUserId()) {
            String name = comment.getCommenter().getName();
            // An own comment with a null or empty name is labelled with the "me" string.
            if (name == null || name.isEmpty()) {
                c.setNameText(getResources().getText(R.string.me));
            }
            c.setBackgroundResource(R.drawable.bg_order_cell_selector);

            final UUID commentUUID = comment.getCommentUuid();
            c.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(final View commentView) {
                    RKAlertDialogBuilder builder = new RKAlertDialogBuilder(HistoricalTripSummary.this);
                    builder.setTitle(getString(2131296335));
                    builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface dialog) {
                        }
                    });

                    builder.setNegativeButton(R.string.cancel_text, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    builder.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Removes only the first comment whose UUID matches, so the list and
                            // the two removed views stay in step.
                            for (Iterator<Comment> iter = comments.iterator(); iter.hasNext();) {
                                Comment c = iter.next();
                                if (c.getCommentUuid().equals(commentUUID)) {
                                    iter.remove();
                                    break;
                                }
                            }
                            // The cell and its divider are removed at once, before the server
                            // answers; a failed delete is only logged and the comment stays gone
                            // locally.
                            commentsLayout.removeView(commentView);
                            commentsLayout.removeView(commentDivider);

                            RKWebClient rkWebClient = new RKWebClient(HistoricalTripSummary.this);
                            rkWebClient.buildRequest().deleteComment(commentUUID.toString())
                                    .flatMap(RKWebClient.webResultValidation())
                                    .subscribe(new Action1<WebServiceResponse>() {

                                        @Override
                                        public void call(WebServiceResponse webResponse) {
                                        }
                                    }, new Action1<Throwable>() {

                                        @Override
                                        public void call(Throwable throwable) {
                                            LogUtil.e(TAG, "Error deleting comment", throwable);
                                        }
                                    });

                            // The cached feed item takes over the whole current comments list, so
                            // the feed shows the deletion without a refetch.
                            if (feedItemId != null) {
                                ActivityFeedItem feedItem = (ActivityFeedItem) FeedManager.getInstance(HistoricalTripSummary.this).getFeedItemForId(feedItemId);
                                feedItem.setComments(comments);
                                FeedManager.getInstance(HistoricalTripSummary.this).updateFeedItem(feedItem);
                            }
                        }
                    }).show();
                    // Returning true consumes the long press, so the click listener does not fire.
                    return true;
                }

            });
        }

        c.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // Own comments open the user's own profile; any other commenter's rkId is passed
                // to the friend profile under "userId".
                if (comment.getCommenter().getRkId() == preferenceManager.getUserId()) {
                    intent = new Intent(HistoricalTripSummary.this, MeProfileActivity.class);
                } else {
                    intent = new Intent(HistoricalTripSummary.this, FriendProfileActivity.class);
                    intent.putExtra("userId", comment.getCommenter().getRkId());
                }
                startActivity(intent);
            }
        });
    }

    /**
     * Sends a non-blank comment and shows it at once. The UUID is made on the client and used both
     * for the request and the local Comment, so a fresh comment can be deleted by UUID before any
     * refetch. Null or whitespace-only input, for example "   ", does nothing: the keyboard stays
     * up and the field is not cleared.
     */
    private void sendComment(String buffer) {
        if (buffer != null && buffer.trim().length() != 0) {
            android.content.Context context = HistoricalTripSummary.this;
            InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(commentEditText.getWindowToken(), 0);
            commentEditText.getEditableText().clear();

            //make a dummy comment to display until the POST returns
            final UUID commentUUID = UUID.randomUUID();
            //send the feed comment to the server
            RKWebClient rkWebClient = new RKWebClient(HistoricalTripSummary.this);
            // The post runs on the io scheduler, and failures are only logged by
            // LogErrorSubscriber; the local comment is added either way.
            rkWebClient.buildRequest().postComment(commentUUID.toString(), buffer,
                                                   currentTrip.getUuid().toString(), 0).subscribeOn(Schedulers.io())
                    .flatMap(RKWebClient.webResultValidation())
                    .subscribe(new RxUtils.LogErrorSubscriber(TAG, "Unable to post comment"));

            // The local comment copies the user's name, id and, when there is one, profile picture
            // URL, so addCommentCell treats it as the user's own and offers delete.
            Comment comm = new Comment();
            CalleVelFriend dummyCommenter = new CalleVelFriend();
            dummyCommenter.setName(preferenceManager.getFullName());
            dummyCommenter.setRkId(preferenceManager.getUserId());
            if (preferenceManager.getProfilePictureUrl() != null) {
                dummyCommenter.setAvatarURI(preferenceManager.getProfilePictureUrl().toString());
            }
            comm.setCommenter(dummyCommenter);
            comm.setPostTime(new Date());
            comm.setText(buffer);
            comm.setCommentUuid(commentUUID);
            if (comments == null) {
                comments = new ArrayList<Comment>();
            }
            comments.add(comm);
            // The layout may be GONE when there were no comments before, so it is shown before the
            // first cell is added.
            commentsLayout.setVisibility(View.VISIBLE);

            final Resources resources = getResources();
            final LinearLayout.LayoutParams cellLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, resources.getDimensionPixelSize(R.dimen.cell_height));
            addCommentCell(comm, cellLayoutParams);

            // Posted so the scroll runs after the new cell has been laid out and the scroll view
            // reaches its real bottom.
            tripSummaryScrollView.post(new Runnable() {
                @Override
                public void run() {
                    tripSummaryScrollView.fullScroll(View.FOCUS_DOWN);
                }
            });


            if (feedItemId != null) {
                // The cached feed item gets the same Comment object, with its list created if the
                // item had none.
                ActivityFeedItem feedItem = (ActivityFeedItem) FeedManager.getInstance(this).getFeedItemForId(feedItemId);
                if (feedItem.getComments() == null) {
                    feedItem.setComments(new ArrayList<Comment>());
                }

                feedItem.getComments().add(comm);

                FeedManager.getInstance(this).updateFeedItem(feedItem);
            }
        }
    }

    /**
     * Rebuilds the layout for the current isMapExpanded value. Expanding gives the map fragment
     * weight 1 so it takes the free space, removes the header, the cell list and the actionable
     * bar, and drops the scroll view's margins. Collapsing reverses this. It must alternate with
     * expansion, because adding a view that still has a parent throws in Android.
     */
    private void updateViewsForMapChange() {
        LinearLayout.LayoutParams tripSummaryParams =
                new LinearLayout.LayoutParams(tripSummaryFragmentLayout.getLayoutParams());

        RelativeLayout.LayoutParams scrollViewParams =
                new RelativeLayout.LayoutParams(tripSummaryScrollView.getLayoutParams());

        if (isMapExpanded) {
            // Saved before removal; removing first would make indexOfChild return -1.
            headerLayoutPosition = topLayout.indexOfChild(headerLayout);
            tripSummaryParams.weight = 1.0f;
            tripSummaryFragmentLayout.setLayoutParams(tripSummaryParams);

            topLayout.removeView(headerLayout);
            topLayout.removeView(cellLayout);

            summaryCommentContainer.removeView(actionableBar);

            scrollViewParams.setMargins(0,0,0,0);
        } else {
            tripSummaryParams.weight = 0.0f;
            tripSummaryFragmentLayout.setLayoutParams(tripSummaryParams);

            topLayout.addView(headerLayout, headerLayoutPosition);
            topLayout.addView(cellLayout);
            summaryCommentContainer.addView(actionableBar);

            // The bottom margin equals the actionable bar height, so the end of the scroll content
            // is not hidden behind the bar once it is back.
            int bottomMargin = (int) getResources().getDimension(R.dimen.actionable_bar_height);
            scrollViewParams.setMargins(0,0,0,bottomMargin);
        }
        scrollViewParams.addRule(RelativeLayout.BELOW, 2131886265);
        // New LayoutParams objects are built and set each call so the weight and margin changes
        // take effect.
        tripSummaryScrollView.setLayoutParams(scrollViewParams);
    }

    /**
     * Sets the map state, then adjusts scrolling and the GPS button, rebuilds the layout and
     * refreshes the options menu. On collapse it also tells a map fragment to collapse itself.
     */
    public void expandMap(boolean isExpanded) {
        isMapExpanded = isExpanded;
        if (isMapExpanded) {
            // Scrolling is turned off while the map is expanded and turned back on when it
            // collapses.
            tripSummaryScrollView.setScrollingEnabled(false);
            if(updateGpsButton.getVisibility() == View.VISIBLE) {
                updateGpsButton.setVisibility(View.INVISIBLE);
            }
        } else {
            tripSummaryScrollView.setScrollingEnabled(true);
            if (tripSummaryFragment instanceof TripSummaryMapFragment) {
                ((TripSummaryMapFragment) tripSummaryFragment).collapseMap();
            }
            if (this instanceof SmoothTripSummaryActivity) {
                updateGpsButton.setVisibility(View.VISIBLE);
            }
        }

        updateViewsForMapChange();
        // Triggers onPrepareOptionsMenu, which clears the menu before the base class prepares it.
        invalidateOptionsMenu();
    }

    @Override
    public Optional<String> getViewEventName() {
        // The same name is used as the screen value in the like and comment click events.
        return Optional.of("app.trip.summary");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_historical_trip_summary;
    }

    /**
     * Subclasses can override this to handle the data once the call completes.
     */
    protected abstract void handleSummaryResponse();

    /**
     * Takes the window token from the focused view; when nothing has focus the keyboard is left as
     * it is.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = getCurrentFocus();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Does nothing until showMapLayout or showNoMapLayout has set a fragment; a map fragment gets
     * the trip points before the trip.
     */
    protected void loadLayoutsWithCurrentTrip() {
        if (tripSummaryFragment != null) {
            if (tripSummaryFragment instanceof TripSummaryMapFragment) {
                ((TripSummaryMapFragment) tripSummaryFragment).setTripPoints(tripPoints);
            }
            tripSummaryFragment.setCurrentTrip(currentTrip);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one used for splits and graphs, so the shared trip points are
        // released when either screen returns.
        if(requestCode == 1) {
            TripDataStore.getInstance().clearTripPoints();
        }
    }

    @Override
    public void onBackPressed() {
        if(isMapExpanded) {
            expandMap(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // Splits and charts both get the trip in the intent and the points through TripDataStore,
        // and are started with request code 1 so onActivityResult can clear the store.
        if (v == splitsCell) {
            Intent splitsIntent = new Intent(HistoricalTripSummary.this, SplitsActivity.class);
            splitsIntent.putExtra(TRIP_OBJECT_KEY, currentTrip);
            TripDataStore.getInstance().setTripPoints(tripPoints);
            startActivityForResult(splitsIntent, 1);

            return;
        } else if (v == chartsCell) {
            Intent graphsIntent = new Intent(HistoricalTripSummary.this, TripSummaryGraphsActivity.class);
            graphsIntent.putExtra(TRIP_OBJECT_KEY, currentTrip);
            TripDataStore.getInstance().setTripPoints(tripPoints);
            startActivityForResult(graphsIntent, 1);

            return;
        } else if (v == weatherCell) {
            // Anonymous users are asked to create an account, non-elite users are logged and sent
            // to elite signup, and elite users get no action from this cell here.
            if (preferenceManager.isAnonymous()) {
                new AnonymousAccountCreateDialogFragment().show(getSupportFragmentManager());
            } else {
                if (!preferenceManager.hasElite()) {
                    EventLogger.getInstance(this).logClickEvent("Trip Weather Cell", "Activity Summary View");
                    startActivity(EliteSignupActivity.create(HistoricalTripSummary.this, PurchaseChannel.TRIP_WEATHER));
                }
            }
            return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come first, because every @BindView field used below is null until binding.
        ButterKnife.bind(this);

        // One transition animates the view removals and re-adds that updateViewsForMapChange does
        // in both containers.
        LayoutTransition layoutTransition = new LayoutTransition();
        summaryCommentContainer.setLayoutTransition(layoutTransition);
        topLayout.setLayoutTransition(layoutTransition);

        // Only the IME send action posts the comment; other actions return false so the default
        // handling still runs.
        commentEditText.setOnEditorActionListener((view, actionId, event) -> {
            boolean handled = false;

            //When the user presses the send button.
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                String buffer = view.getText().toString();
                sendComment(buffer);
                handled = true;
            }

            return handled;
        });


        imageCache = ImageCache.getInstance(this);
        imageCache.setDefaultImage(new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.rk_icon_friendling)));

        if (getIntent().getBooleanExtra(LAUNCH_COMMENT_KEYBOARD, false)) {
            //Show the keyboard after a short delay.
            commentEditText.postDelayed(() -> {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(commentEditText, InputMethodManager.SHOW_IMPLICIT);
            }, 200);
        }

        String feedItemIdStr = getIntent().getStringExtra(TRIP_FEED_ITEM_ID_KEY);
        if (feedItemIdStr != null) {
            // UUID.fromString throws IllegalArgumentException if the extra is not a valid UUID
            // string.
            feedItemId = UUID.fromString(feedItemIdStr);
        }

        // The bar starts disabled, and commenting and liking stay off until
        // setActionableBarState(true) is called.
        setActionableBarState(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops a pending summary response from being delivered to this destroyed
        // activity.
        if (activityFetchSubscription != null) {
            activityFetchSubscription.unsubscribe();
        }
        hideKeyboard();
    }

    /**
     * Toggles the user's like. The same postLike request is sent for both like and unlike, and its
     * result is ignored. Example: likes holds one like from a friend and one from the user; the
     * loop removes the user's like, userLikes becomes false, the button is deselected, and since
     * one like remains the cell stays visible with text for the friend.
     */
    public void onLikeClick(View v) {
        RKWebClient rkWebClient = new RKWebClient(this.getApplicationContext());
        rkWebClient.setUseCache(false);
        rkWebClient.buildRequest().postLike(currentTrip.getUuid().toString(), new Callback<WebServiceResponse>() {
            @Override
            public void success(WebServiceResponse webResponse, Response response) {
            }

            @Override
            public void failure(RetrofitError retrofitError) {
            }
        });

        if (likes == null) {
            likes = new ArrayList<Like>();
        }

        //if the user likes the current item, we're going to need to remove their like.
        boolean userLikes = true;
        // Every like by this user is removed, not just the first, and finding one means this click
        // is an unlike.
        for (Iterator<Like> iter = likes.iterator(); iter.hasNext();) {
            Like l = iter.next();
            if (l.getUser().getRkId() == preferenceManager.getUserId()) {
                iter.remove();
                userLikes = false;
            }
        }

        // userLikes is true here when the user had no like yet, so a local like is added.
        if (userLikes) {
            //Update our isLiked list with the newest info
            Like like = new Like();
            CalleVelFriend dummyLiker = new CalleVelFriend();
            dummyLiker.setName(preferenceManager.getFullName());
            dummyLiker.setRkId(preferenceManager.getUserId());
            if (preferenceManager.getProfilePictureUrl() != null) {
                dummyLiker.setAvatarURI(preferenceManager.getProfilePictureUrl().toString());
            }
            like.setUser(dummyLiker);

            likes.add(like);

            //Update the buttons
            likeButton.setSelected(true);

            //update the feed item cached object
            if (feedItemId != null) {
                ActivityFeedItem feedItem = (ActivityFeedItem) FeedManager.getInstance(this).getFeedItemForId(feedItemId);
                if (feedItem.getLikes() == null) {
                    feedItem.setLikes(new ArrayList<Like>());
                }
                // The cached item gets the like only if it does not already have one from this
                // user, so no duplicate is stored.
                if (!feedItem.hasUserLiked(preferenceManager.getUserId())) {
                    feedItem.getLikes().add(like);
                }
                FeedManager.getInstance(this).updateFeedItem(feedItem);
            }
        } else {
            if (feedItemId != null) {
                ActivityFeedItem feedItem = (ActivityFeedItem) FeedManager.getInstance(this).getFeedItemForId(feedItemId);
                feedItem.removeLike(preferenceManager.getUserId());
                FeedManager.getInstance(this).updateFeedItem(feedItem);
            }
            likeButton.setSelected(false);
        }

        // With no likes left the cell and its divider are hidden; otherwise the text is rebuilt
        // from the whole list.
        if (likes.size() == 0) {
            likeCell.setVisibility(View.GONE);
            likeDivider.setVisibility(View.GONE);
        } else {
            String likeCellText = RKDisplayUtils.displayAllLikes(getApplicationContext(), likes, preferenceManager.getUserId(), true);
            likeCell.setText(likeCellText);
            likeCell.setVisibility(View.VISIBLE);
            likeDivider.setVisibility(View.VISIBLE);
            tripSummaryScrollView.post(new Runnable() {
                @Override
                public void run() {
                    tripSummaryScrollView.fullScroll(View.FOCUS_DOWN);
                }
            });

        }

        // "Owner" is logged only when the runtime class is exactly PersonalTripSummaryActivity;
        // any other class, including a subclass of it, logs "Friend".
        EventLogger.getInstance(this).logClickEvent("Like button Clicked", "app.trip.summary", Optional.<String>absent(),
                Optional.of(ImmutableMap.of(
                        "Change", userLikes ? "Like" : "Unlike",
                        "Owner", this.getClass().equals(PersonalTripSummaryActivity.class) ? "Owner" : "Friend"
                )), Optional.<String>absent());
    }

    @Override
    public void onMapExpanded() {
        expandMap(true);
    }

    @Override
    public void onMapPrivacyClick() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            // Home collapses an expanded map and consumes the event; otherwise control falls
            // through to the base handling.
            case android.R.id.home:
                if(isMapExpanded) {
                    expandMap(false);
                    return true;
                }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.clear();
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Logs the click even when the field is blank and sendComment sends nothing.
     */
    public void onSendCommentClick(View v) {
        String buffer = commentEditText.getEditableText().toString();
        sendComment(buffer);
        EventLogger.getInstance(this).logClickEvent("Comment button clicked", "app.trip.summary", Optional.<String>absent(),
                Optional.of(ImmutableMap.of(
                        "Owner", this.getClass().equals(PersonalTripSummaryActivity.class) ? "Owner" : "Friend"
                )), Optional.<String>absent());
    }

    /**
     * Turns the comment field, like button, bar and send button on or off together.
     */
    protected void setActionableBarState(boolean enabled) {
        commentEditText.setEnabled(enabled);
        likeButton.setEnabled(enabled);
        actionableBar.setEnabled(enabled);
        sendCommentButton.setEnabled(enabled);
    }

    /**
     * Runs after the base list is built and appends the like cell, its divider and the comments
     * container in that order. It reads likes and comments as they are now, so they should be
     * filled first; it also creates commentsLayout, which sendComment and addCommentCell need.
     */
    @Override
    public void setupCellList() {
        super.setupCellList();

        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        final Resources resources = getResources();
        final LinearLayout.LayoutParams cellLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, resources.getDimensionPixelSize(R.dimen.cell_height));

        //add the like cell.
        likeCell = new LikeCell(this);
        cellLayout.addView(likeCell, linearLayoutParams);

        likeDivider = DisplayUtil.createTripHorizontalDivider(this, cellLayoutParams);
        cellLayout.addView(likeDivider);

        updateLikeCell();

        //add the comments container.
        commentsLayout = new LinearLayout(this);
        commentsLayout.setOrientation(LinearLayout.VERTICAL);
        cellLayout.addView(commentsLayout, linearLayoutParams);

        updateCommentsCell();
    }

    protected void showMapLayout() {
        FragmentManager fm = getSupportFragmentManager();
        // Reuses a fragment already added under this tag, for example after recreation, so a
        // second map fragment is not added.
        tripSummaryFragment = (BaseTripSummaryFragment) fm.findFragmentByTag("TripSummaryMapFragment");

        //There wasn't a tagged fragment, lets deploy a new fragment
        if (tripSummaryFragment == null) {
            tripSummaryFragment = new TripSummaryMapFragment();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(2131886518, tripSummaryFragment, "TripSummaryMapFragment");
            // Allowing state loss keeps the commit from throwing if it runs after the activity
            // state was saved.
            ft.commitAllowingStateLoss();
        }

    }

    @SuppressLint("NewApi")
    protected void showNoMapLayout() {
        // Layout transitions are removed from both containers for the no-map layout.
        summaryCommentContainer.setLayoutTransition(null);
        topLayout.setLayoutTransition(null);

        FragmentManager fm = getSupportFragmentManager();
        tripSummaryFragment = (BaseTripSummaryFragment) fm.findFragmentByTag("TripSummaryNoMapFragment");

        //There wasn't a tagged fragment, lets deploy a new fragment
        if (tripSummaryFragment == null) {
            tripSummaryFragment = new TripSummaryNoMapFragment();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(2131886518, tripSummaryFragment, "TripSummaryNoMapFragment");
            // Plain commit throws IllegalStateException if called after the activity state has
            // been saved.
            ft.commit();
        }
    }

    /**
     * Fetches the activity summary, then stops the loader and calls handleSummaryResponse()
     * once the request finishes.
     * @param activityUuid
     */
    protected void startFetchingActivity(String activityUuid, Long userId, boolean fromPush, boolean isPublic) {
        RKWebClient rkWebClient = new RKWebClient(this);
        // The type adapter makes the response parse with ActivitySummaryDeserializer. The chain
        // validates the web result, casts it and delivers on the main thread; the subscription is
        // kept so onDestroy can cancel it.
        activityFetchSubscription = rkWebClient.addTypeAdapter(new RetrofitTypeAdapter(
                ActivitySummaryResponse.class, new ActivitySummaryDeserializer()))
                .buildRequest()
                .getActivitySummary(activityUuid, userId, fromPush, isPublic)
                .flatMap(RKWebClient.webResultValidation())
                .cast(ActivitySummaryResponse.class)
                .observeOn(AndroidSchedulers.mainThread())
                .finallyDo(new Action0() {

                    @Override
                    public void call() {
                        // Runs after success or error, so handleSummaryResponse must cope with
                        // activitySummaryResponse still null (or holding an earlier response) when
                        // the fetch failed.
                        stopLoader();
                        handleSummaryResponse();
                    }
                }).subscribe(new Action1<ActivitySummaryResponse>() {
                    @Override
                    public void call(ActivitySummaryResponse activitySummaryResponse) {
                        HistoricalTripSummary.this.activitySummaryResponse = activitySummaryResponse;
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.e(TAG, "Unable to fetch activity summary", throwable);
                    }
                });
    }

    /**
     * Shows the loader and hides the content and the actionable bar until stopLoader runs.
     */
    protected void startLoader() {
        loaderImage.setVisibility(View.VISIBLE);
        tripSummaryScrollView.setVisibility(View.INVISIBLE);
        actionableBar.setVisibility(View.INVISIBLE);
    }

    protected void stopLoader() {
        // Stops and clears the animation when one is set.
        if (loaderAnimation != null) {
            loaderAnimation.stop();
            loaderAnimation = null;
        }
        loaderImage.setVisibility(View.GONE);
        tripSummaryScrollView.setVisibility(View.VISIBLE);
        actionableBar.setVisibility(View.VISIBLE);
    }

    /**
     * Appends a cell for each comment to whatever commentsLayout already holds, or hides the
     * container when the list is null or empty.
     */
    protected void updateCommentsCell() {
        final Resources resources = getResources();
        final LinearLayout.LayoutParams cellLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, resources.getDimensionPixelSize(R.dimen.cell_height));

        //add the comments
        if (comments != null && comments.size() > 0) {
            commentsLayout.setVisibility(View.VISIBLE);
            for (final Comment c : comments) {
                addCommentCell(c, cellLayoutParams);
            }
        } else {
            commentsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the like text or hides the cell and divider when there are no likes. It then selects
     * the like button if any like is the user's; it never deselects it.
     */
    protected void updateLikeCell() {
        if (likes == null || likes.size() <= 0) {
            likeCell.setVisibility(View.GONE);
            likeDivider.setVisibility(View.GONE);
        } else {
            String likeText = RKDisplayUtils.displayAllLikes(this, likes, preferenceManager.getUserId(), true);
            likeCell.setText(likeText);
            likeCell.setVisibility(View.VISIBLE);
            likeDivider.setVisibility(View.VISIBLE);
        }

        if (likes != null) {
            for (Like l : likes) {
                if (l.getUser().getRkId() == preferenceManager.getUserId()) {
                    likeButton.setSelected(true);
                }
            }
        }
    }
}
