/*
 * Abstract trip summary screen for an already recorded activity. It fetches the activity summary
 * from the web service and shows a loader until the fetch ends, then hands control to subclasses
 * through handleSummaryResponse. It hosts a map or no-map fragment in the top container and adds
 * like and comment cells below the base class's cells. Likes, new comments and deletions of your
 * own comments update the local lists, the views and the server, and also the cached feed item
 * when a feedItemId extra was passed in. The isMapExpanded flag drives back handling, the options
 * menu and the view rearrangement done by updateViewsForMapChange.
 */
package com.ixmevel.callevel.trips;

import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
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
import android.widget.TextView;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.component.CommentCell;
import com.ixmevel.callevel.component.LikeCell;
import com.ixmevel.callevel.database.managers.FeedManager;
import com.ixmevel.callevel.dialog.AnonymousAccountCreateDialogFragment;
import com.ixmevel.callevel.ui.RKAlertDialogBuilder;
import com.ixmevel.callevel.eliteSignup.EliteSignupActivity;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.logging.analytics.PurchaseChannel;
import com.ixmevel.callevel.friends.Friend;
import com.ixmevel.callevel.friends.data.model.CalleVelFriend;
import com.ixmevel.callevel.me.ui.MeProfileActivity;
import com.ixmevel.callevel.model.PointStatus;
import com.ixmevel.callevel.trips.model.StatusUpdate;
import com.ixmevel.callevel.trips.model.TripPoint;
import com.ixmevel.callevel.model.feed.ActivityFeedItem;
import com.ixmevel.callevel.model.feed.Comment;
import com.ixmevel.callevel.model.feed.Like;
import com.ixmevel.callevel.profile.friend.FriendProfileActivity;
import com.ixmevel.callevel.util.DisplayUtil;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.util.RKDisplayUtils;
import com.ixmevel.callevel.core.util.RxUtils;
import com.ixmevel.callevel.web.cache.ImageCache;
import com.ixmevel.callevel.api.responses.ActivitySummaryResponse;
import com.ixmevel.callevel.web.retrofit.RKWebClient;
import com.ixmevel.callevel.web.retrofit.RetrofitTypeAdapter;
import com.ixmevel.callevel.core.network.response.WebServiceResponse;
import com.ixmevel.callevel.web.serialization.ActivitySummaryDeserializer;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import retrofit.RetrofitError;
import retrofit.client.Response;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public abstract class HistoricalTripSummary extends BaseTripSummaryActivity {
	/**
	 * Holds whichever variant showMapLayout or showNoMapLayout last installed; stays null until
	 * one of them runs.
	 */
	protected BaseTripSummaryFragment tripSummaryFragment;

	//The buttons on the bottom action bar:
	protected ImageButton likeButton;
	protected EditText commentEditText;
	private LinearLayout topLayout;
	private RelativeLayout headerLayout;
	/**
	 * Index of headerLayout inside topLayout, recorded when the map expands so that collapsing
	 * puts the header back in the same slot; 0 until the first expansion.
	 */
	private int headerLayoutPosition = 0;

	//Loading bar:
	private View loaderImage;
	/**
	 * stopLoader stops and releases this only when it is set.
	 */
	private AnimationDrawable loaderAnimation;

	protected RelativeLayout actionableBar;
	protected RelativeLayout summaryCommentContainer;
	protected Button sendCommentButton;

	/**
	 * True while the map fills the screen; read by back, home and options-menu handling.
	 */
	protected boolean isMapExpanded = false;
	private RelativeLayout tripSummaryFragmentLayout;
	/**
	 * Kept so onDestroy can unsubscribe a summary fetch that is still pending.
	 */
	private Subscription activityFetchSubscription;

	//broken out view cell components
	protected LikeCell likeCell;

	protected View likeDivider;
	protected LinearLayout commentsLayout;

	/**
	 * Passed to the map fragment directly, and to the splits and charts screens through
	 * TripDataStore.
	 */
	protected ArrayList<TripPoint> tripPoints;
	//the points here reflect all of the information about the correctness of the gps data
	protected PointStatus pointStatus = PointStatus.UNKNOWN;

	/**
	 * Set only by the fetch's success handler, so it is still null in handleSummaryResponse when
	 * the first fetch fails.
	 */
	protected ActivitySummaryResponse getActivitySummary;

	/**
	 * Null until loaded or until the first like; setupCellList treats null as an empty list.
	 */
	protected List<Like> likes;
	protected List<Comment> comments;
	/**
	 * Parsed from the "feedItemId" intent extra; while null, no cached feed item is touched.
	 */
	protected UUID feedItemId;
	protected ImageCache imageCache;

	@Override
	protected int getLayoutResId() {
		return R.layout.trip_summary_activity_layout;
	}

	@Override
	public Optional<String> getViewEventName() {
		return Optional.of("app.trip.summary");
	}

	/**
	 * Runs on the main thread after each summary fetch ends, on success or error, just after the
	 * loader is stopped.
	 */
	protected abstract void handleSummaryResponse();

	/**
	 * Gives the current trip to whichever fragment is shown, and gives trip points only to the map
	 * variant; does nothing before a fragment exists.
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
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The splits and charts launches in onClick both use request code 1, so returning from
        // either clears the shared trip points.
        if(requestCode == 1) {
        	TripDataStore.getInstance().clearTripPoints();
        }
    }
	
	@Override
	public void onBackPressed() {
		// Back first collapses an expanded map and only leaves the screen when the map is already
		// collapsed.
		if (isMapExpanded) {
			expandMap(false);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(final View view) {
		if (view == splitsCell) {
			final Intent intent = new Intent(this, SplitsActivity.class);
			intent.putExtra("tripObject", currentTrip);
	        // Trip points are passed through the shared TripDataStore, not as intent extras.
	        TripDataStore.getInstance().setTripPoints(tripPoints);
	        startActivityForResult(intent, 1);
		} else if (view == chartsCell) {
			final Intent intent = new Intent(this, TripSummaryGraphsActivity.class);
			intent.putExtra("tripObject", currentTrip);
			TripDataStore.getInstance().setTripPoints(tripPoints);
			startActivityForResult(intent, 1);
		} else if (view == weatherCell) {
		    // Anonymous users are asked to create an account and users without elite are sent to
		    // signup; elite users get no action from this cell here.
		    if(preferenceManager.isAnonymous()) {
		        final AnonymousAccountCreateDialogFragment anonymousDialog = new AnonymousAccountCreateDialogFragment();
                anonymousDialog.show(getSupportFragmentManager());
		    } else if(!preferenceManager.hasElite()) {
                EventLogger.getInstance(this).logClickEvent("Trip Weather Cell", "Activity Summary View");
                startActivity(EliteSignupActivity.create(this, PurchaseChannel.TRIP_WEATHER));
		    }
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		summaryCommentContainer = (RelativeLayout) findViewById(R.id.summaryCommentContainer);
		actionableBar = (RelativeLayout) findViewById(R.id.actionableBar);
		commentEditText = (EditText) findViewById(R.id.commentEditText);
		likeButton = (ImageButton) findViewById(R.id.likeButton);
		sendCommentButton = (Button) findViewById(R.id.sendCommentButton);
		tripSummaryFragmentLayout = (RelativeLayout) findViewById(R.id.tripSummaryFragmentLayout);
		loaderImage = findViewById(R.id.loaderImage);
		headerLayout = (RelativeLayout) findViewById(R.id.detailsLayout);
		topLayout = (LinearLayout) findViewById(R.id.topLayout);

		//allow these views to animate changes
		final LayoutTransition transitioner = new LayoutTransition();
		summaryCommentContainer.setLayoutTransition(transitioner);
		topLayout.setLayoutTransition(transitioner);
		
		commentEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
				// Only the send IME action submits; returning false leaves every other action to
				// the default handling.
				if (actionId == EditorInfo.IME_ACTION_SEND) {
					sendComment(v.getText().toString());
					return true;
				} else {
					return false;
				}
			}
		});

		imageCache = ImageCache.getInstance(this);
		// Decodes the profilepicture drawable and registers it with the shared cache as its
		// default image.
		imageCache.setDefaultImage(new BitmapDrawable(BitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.profilepicture)));

		//launch the keyboard if requested:
		if(getIntent().getBooleanExtra("launchCommentKeyboard", false)) {
			// The 200 ms delay gives the view time to attach and take focus before the keyboard is
			// requested.
			commentEditText.postDelayed(new Runnable() {
				public void run() {
					final InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.showSoftInput(commentEditText, InputMethodManager.SHOW_IMPLICIT);
				}
			}, 200);
		}

		String feedItemIdString = getIntent().getStringExtra("feedItemId");
		// A missing extra leaves feedItemId null, and a malformed string makes UUID.fromString
		// throw IllegalArgumentException.
		if(feedItemIdString != null) {
			feedItemId = UUID.fromString(feedItemIdString);
		}

		// The comment, like and send controls start disabled and stay so until
		// setActionableBarState(true) is called.
		setActionableBarState(false);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
        // Stops a still-pending fetch from delivering to this activity after it is gone.
        if(activityFetchSubscription != null) {
            activityFetchSubscription.unsubscribe();
        }
	}

	/**
	 * The same postLike request is sent for both like and unlike, and its result is ignored; the
	 * local likes list decides which way the toggle goes.
	 */
	public void onLikeClick(final View view) {
		final RKWebClient webClient = new RKWebClient(getApplicationContext());
		webClient.setUseCache(false);
		webClient.buildRequest().postLike(this.currentTrip.getUuid().toString(), new retrofit.Callback<WebServiceResponse>() {
			@Override
			public void failure(final RetrofitError error) {
			}

			@Override
			public void success(final WebServiceResponse result, final Response response) {
			}
		});
		
		if (likes == null) {
			likes = new ArrayList<Like>();
		}
		
		//if the current user already liked it, remove the like
		boolean likedIt = true;
		Iterator<Like> likeIterator = likes.iterator();
		// Removing through the iterator avoids a ConcurrentModificationException while the loop
		// runs.
		while (likeIterator.hasNext()) {
			Like like = likeIterator.next();
			if (like.getUser().getRkId() == preferenceManager.getUserId()) {
				likeIterator.remove();
				likedIt = false;
			}
		}
		
		if (likedIt) {
			Like like = new Like();
			CalleVelFriend friend = new CalleVelFriend();
			friend.setName(preferenceManager.getFullName());
			friend.setRkId(preferenceManager.getUserId());
			if (preferenceManager.getProfilePictureUrl() != null) {
				friend.setAvatarURI(preferenceManager.getProfilePictureUrl().toString());
			}
			like.setUser(friend);
			likes.add(like);
	
			likeButton.setSelected(true);

			// Mirrors the new like into the cached feed item; the hasUserLiked check keeps the
			// feed copy from getting a second like from the same user.
			if(feedItemId != null) {
				ActivityFeedItem item = (ActivityFeedItem)FeedManager.getInstance(this).getFeedItemForId(feedItemId);
				if(item.getLikes() == null) {
					item.setLikes(new ArrayList<Like>());
				}
				if(!item.hasUserLiked(preferenceManager.getUserId())) {
					item.getLikes().add(like);
				}
				FeedManager.getInstance(this).updateFeedItem(item);
			}
		} else {
			if(feedItemId != null) {
				ActivityFeedItem item = (ActivityFeedItem)FeedManager.getInstance(this).getFeedItemForId(feedItemId);
				item.removeLike(preferenceManager.getUserId());
				FeedManager.getInstance(this).updateFeedItem(item);
			}
			likeButton.setSelected(false);
		}
		
		// The like cell and its divider hide when the list becomes empty; otherwise the text is
		// rebuilt and the scroll view moves to the bottom.
		if (likes.size() == 0) {
			likeCell.setVisibility(View.GONE);
			likeDivider.setVisibility(View.GONE);
		} else {
			likeCell.setText(RKDisplayUtils.displayAllLikes(getApplicationContext(), likes, preferenceManager.getUserId(), true));
			likeCell.setVisibility(View.VISIBLE);
			likeDivider.setVisibility(View.VISIBLE);
			// Posting defers the scroll until the cell's new size has been laid out.
			tripSummaryScrollView.post(new Runnable() {
				@Override
				public void run() {
					tripSummaryScrollView.fullScroll(View.FOCUS_DOWN);
				}
			});
		}
		// The Owner value compares the exact class, so only PersonalTripSummaryActivity itself is
		// logged as Owner and every other class as Friend.
		EventLogger.getInstance(this).logClickEvent("Like button Clicked", "app.trip.summary", Optional.<String>absent(), 
											Optional.of(ImmutableMap.of("Change", likedIt ? "Like" :"Unlike", 
											"Owner", getClass().equals(PersonalTripSummaryActivity.class) ? "Owner" : "Friend")), Optional.<String>absent());
	}

	@Override
	public void onMapExpanded() {
		expandMap(true);
	}

	@Override
	public void onMapPrivacyClick() {}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		boolean retVal = true;
		switch (item.getItemId()) {
			// Id 1 is the "return to summary" item that onPrepareOptionsMenu adds while the map is
			// expanded.
			case 1:
				expandMap(false);
				break;

			case android.R.id.home:
				if (isMapExpanded) {
					expandMap(false);
				} else {
					retVal = super.onOptionsItemSelected(item);
				}
				break;

			default:
				retVal = super.onOptionsItemSelected(item);
		}
		return retVal;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The menu is rebuilt on each invalidateOptionsMenu call from expandMap, and clearing it
		// first keeps the item from appearing twice.
		menu.clear();
	   	if (isMapExpanded) {
	   		menu.add(Menu.NONE, 1, Menu.NONE, R.string.return_to_summary)
						.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	   	}
		return super.onPrepareOptionsMenu(menu);
	}

	public void onSendCommentClick(final View view) {
		sendComment(commentEditText.getEditableText().toString());
		EventLogger.getInstance(this).logClickEvent("Comment button clicked", "app.trip.summary", Optional.<String>absent(), 
										Optional.of(ImmutableMap.of("Owner", 
											getClass().equals(PersonalTripSummaryActivity.class) ? "Owner" : "Friend")), Optional.<String>absent());
	}

	/**
	 * All four controls are enabled or disabled together.
	 */
	protected void setActionableBarState(final boolean enabled) {
		this.commentEditText.setEnabled(enabled);
		this.likeButton.setEnabled(enabled);
		this.actionableBar.setEnabled(enabled);
		this.sendCommentButton.setEnabled(enabled);
	}

	@Override
	public void setupCellList(final List<StatusUpdate> splits, final List<Friend> peopleWithMe) {
		super.setupCellList(splits, peopleWithMe);
		final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		final LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, getResources().getDimensionPixelSize(R.dimen.inputKeyMinHeight));

		likeCell = new LikeCell(this);
		cellLayout.addView(likeCell, params);

		likeDivider = DisplayUtil.createTripHorizontalDivider(this, dividerParams);
		cellLayout.addView(likeDivider);

		// With no likes, the cell and divider are built but hidden, so onLikeClick can show them
		// later.
		if (likes != null && likes.size() > 0) {
			final String likeString = RKDisplayUtils.displayAllLikes(this, likes, preferenceManager.getUserId(), true);
			likeCell.setText(likeString);
		} else {
			likeCell.setVisibility(View.GONE);
			likeDivider.setVisibility(View.GONE);
		}

		// Selects the like button when any like belongs to the current user.
		if(likes != null) {
			for(Like like : likes) {
				if(like.getUser().getRkId() == preferenceManager.getUserId()) {
					likeButton.setSelected(true);
				}
			}
		}

		commentsLayout = new LinearLayout(this);
		commentsLayout.setOrientation(LinearLayout.VERTICAL);
		cellLayout.addView(commentsLayout, params);

		// An empty or null list hides the container; sendComment makes it visible again.
		if (comments != null && comments.size() > 0) {
			for (final Comment comment : comments) {
				addCommentCell(comment, dividerParams);
			}
			
		} else {
			commentsLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Reuses a fragment found by its tag so a recreated activity does not add a second map;
	 * commitAllowingStateLoss lets the add go through even after state has been saved.
	 */
	protected void showMapLayout() {
		final FragmentManager fragmentManager = getSupportFragmentManager();

		//create this here so that its data will still be around for any subsequent layout switches
		tripSummaryFragment = (BaseTripSummaryFragment) fragmentManager.findFragmentByTag("TripSummaryMapFragment");
		if (tripSummaryFragment == null) {
			tripSummaryFragment = new TripSummaryMapFragment();
			fragmentManager.beginTransaction().add(R.id.topContainer, tripSummaryFragment, "TripSummaryMapFragment")
					.commitAllowingStateLoss();
		}
	}

	/**
	 * Removes the layout transitions before the no-map fragment is added; a plain commit here
	 * throws IllegalStateException if the activity state is already saved.
	 */
	@SuppressLint("NewApi")
	protected void showNoMapLayout() {
		//disable layout animations
		this.summaryCommentContainer.setLayoutTransition(null);
		this.topLayout.setLayoutTransition(null);

		final FragmentManager fragmentManager = getSupportFragmentManager();

		//create this here so that its data will still be around for any subsequent layout switches
		tripSummaryFragment = (BaseTripSummaryFragment) fragmentManager.findFragmentByTag("TripSummaryNoMapFragment");
		if (tripSummaryFragment == null) {
			tripSummaryFragment = new TripSummaryNoMapFragment();
			fragmentManager.beginTransaction().add(R.id.topContainer, tripSummaryFragment, "TripSummaryNoMapFragment")
					.commit();
		}
	}

	/**
	 * Registers the summary deserializer, validates the web result, casts it and delivers it on
	 * the main thread. Success stores the response and errors are only logged. In both cases
	 * finallyDo stops the loader and then calls handleSummaryResponse, and the subscription is
	 * kept for onDestroy.
	 */
	protected void startFetchingActivity(final String activityId, final Long activityType, final boolean splitsEnabled, final boolean chartEnabled) {
        final RKWebClient webClient = new RKWebClient(this);
        activityFetchSubscription = webClient.addTypeAdapter(new RetrofitTypeAdapter(ActivitySummaryResponse.class, new ActivitySummaryDeserializer()))
                .buildRequest().getActivitySummary(activityId, activityType, splitsEnabled, chartEnabled)
                .flatMap(RKWebClient.webResultValidation())
                .cast(ActivitySummaryResponse.class)
                .observeOn(AndroidSchedulers.mainThread())
				.finallyDo(new Action0() {
					@Override
					public void call() {
						stopLoader();
						handleSummaryResponse();
					}
				})
                .subscribe(new Action1<ActivitySummaryResponse>() {
                    @Override
                    public void call(final ActivitySummaryResponse activitySummaryResponse) {
                        getActivitySummary = activitySummaryResponse;
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(final Throwable throwable) {
                        LogUtil.e("HistoricalTripSummary", "Unable to fetch activity summary", throwable);
                    }
                });
	}

	/**
	 * INVISIBLE hides the scroll view and bar but keeps their layout space while the loader shows.
	 */
	protected void startLoader() {
		loaderImage.setVisibility(View.VISIBLE);
		tripSummaryScrollView.setVisibility(View.INVISIBLE);
		actionableBar.setVisibility(View.INVISIBLE);
	}

	/**
	 * Reverses startLoader, except that the loader image goes GONE rather than INVISIBLE.
	 */
	protected void stopLoader() {
		if (loaderAnimation != null) {
			loaderAnimation.stop();
			loaderAnimation = null;
		}
		loaderImage.setVisibility(View.GONE);
		tripSummaryScrollView.setVisibility(View.VISIBLE);
		actionableBar.setVisibility(View.VISIBLE);
	}

	/**
	 * Each comment adds two children to commentsLayout: the cell followed by a divider.
	 */
	private void addCommentCell(final Comment comment, final ViewGroup.LayoutParams childParams) {
		final CommentCell commentCell = new CommentCell(this);
		commentCell.setDateText(RKDisplayUtils.prettyDate(comment.getPostTime()));
		commentCell.setNameText(comment.getCommenter().getName());
		commentCell.setCommentText(comment.getText());
		commentCell.setProfileImage(comment.getCommenter().getAvatarURI());
		commentsLayout.addView(commentCell);
		commentsLayout.addView(DisplayUtil.createTripHorizontalDivider(this, childParams));

		// Your own comments get a fallback name when the name is blank, the personal background,
		// and a long-press delete dialog.
		if (comment.getCommenter().getRkId() == preferenceManager.getUserId()) {
			final String commentName = comment.getCommenter().getName();
			if (commentName == null || commentName.isEmpty()) {
				commentCell.setNameText(getResources().getText(R.string.comment_default_name));
			}
			commentCell.setBackgroundResource(R.drawable.personal_cell_selector);
			//Lets add a handler for long clicks
			final UUID commentUUID = comment.getCommentUuid();
			commentCell.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					RKAlertDialogBuilder dialogBuilder = new RKAlertDialogBuilder(HistoricalTripSummary.this);
		            dialogBuilder.setTitle(getString(R.string.comment_delete_question));
		            dialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
		                @Override
		                public void onCancel(final DialogInterface dialog) {
		                }
		            });
		            dialogBuilder.setNegativeButton(R.string.cancelBtnTxt, new DialogInterface.OnClickListener() {
		                @Override
		                public void onClick(final DialogInterface dialog, final int which) {
		                    dialog.cancel();
		                }
		            });
		            dialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
		                @Override
		                public void onClick(final DialogInterface dialog, final int which) {
		                	//Remove from list of comments
		                	Iterator<Comment> commentIterator = comments.iterator();
		                	while(commentIterator.hasNext()) {
		                		Comment comment = commentIterator.next();
		                		if (comment.getCommentUuid().equals(commentUUID)) {
		                			commentIterator.remove();
		                			break;
		                		}
		                	}
		                	
		        			// The cell leaves the screen at once, without waiting for the server's
		        			// reply.
		        			commentsLayout.removeView(commentCell);
		        			
		        			//make the rkweb call to delete it
		        			RKWebClient webclient = new RKWebClient(HistoricalTripSummary.this);
		        			// The delete result is checked only for logging; a failure does not
		        			// restore the comment locally.
		        			webclient.buildRequest().deleteComment(commentUUID.toString())
									.flatMap(RKWebClient.webResultValidation())
									.subscribe(new Action1<WebServiceResponse>() {
										@Override
										public void call(final WebServiceResponse webServiceResponse) {

										}
									}, new Action1<Throwable>() {
										@Override
										public void call(final Throwable throwable) {
											LogUtil.e("HistoricalTripSummary", "Error deleting comment", throwable);
										}
									});

							// The feed item's comment list is replaced with this screen's list,
							// which no longer holds the deleted comment.
							if(feedItemId != null) {
								ActivityFeedItem item = (ActivityFeedItem)FeedManager.getInstance(HistoricalTripSummary.this).getFeedItemForId(feedItemId);
								item.setComments(comments);
								FeedManager.getInstance(HistoricalTripSummary.this).updateFeedItem(item);
							}
	        	    	}
		            });
		            dialogBuilder.show();
					return true;
				}
			});
			//end add handler
		}

		// Tapping any comment opens your own profile when you wrote it, or otherwise the friend
		// profile with the commenter's id.
		commentCell.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				Intent intent;
				if (comment.getCommenter().getRkId() == preferenceManager.getUserId()) {
					//its me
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
	 * Scrolling is disabled while expanded, and collapsing also tells a map fragment to collapse.
	 * The views are then rearranged and the options menu rebuilt so the return item shows or
	 * hides.
	 */
	private void expandMap(final boolean shouldExpand) {
		isMapExpanded = shouldExpand;

		if (isMapExpanded) {
			tripSummaryScrollView.setScrollingEnabled(false);
		} else {
			tripSummaryScrollView.setScrollingEnabled(true);
			
			if (tripSummaryFragment instanceof TripSummaryMapFragment) {
				((TripSummaryMapFragment) tripSummaryFragment).collapseMap();
			}
		}

		updateViewsForMapChange();

		this.invalidateOptionsMenu();
	}

	private void sendComment(String text) {

		// Null, empty or whitespace-only text returns at once, leaving the keyboard and field as
		// they are.
		if (text == null || text.trim().length() == 0) {
			return;
		}

		//hide the keyboard:
		final InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(commentEditText.getWindowToken(), 0);
		//clear the text:
		commentEditText.getEditableText().clear();
		
		// The id is made on the client so the local comment and the posted one share it, which is
		// what the later delete request sends.
		final UUID commentUUID = UUID.randomUUID();
		//post the comment
		RKWebClient webClient = new RKWebClient(HistoricalTripSummary.this);
		// Posted on the io scheduler with errors only logged; the local model and views update
		// without waiting for the reply.
		webClient.buildRequest().postComment(commentUUID.toString(), text, currentTrip.getUuid().toString(), 0)
				.subscribeOn(Schedulers.io())
				.flatMap(RKWebClient.webResultValidation())
				.subscribe(new RxUtils.LogErrorSubscriber("HistoricalTripSummary", "Unable to post comment"));

		//update the data model
		final Comment comment = new Comment();
		final CalleVelFriend user = new CalleVelFriend();
		user.setName(preferenceManager.getFullName());
		user.setRkId(preferenceManager.getUserId());
		if (preferenceManager.getProfilePictureUrl() != null) {
			user.setAvatarURI(preferenceManager.getProfilePictureUrl().toString());
		}
		comment.setCommenter(user);
		comment.setPostTime(new Date());
		comment.setText(text);
		comment.setCommentUuid(commentUUID);

		if (comments == null) {
			comments = new ArrayList<Comment>();
		}
		comments.add(comment);

		// Shows the container again after setupCellList hid it for an empty comment list.
		commentsLayout.setVisibility(View.VISIBLE);

		//update the UI
		addCommentCell(comment, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, getResources().getDimensionPixelSize(R.dimen.inputKeyMinHeight)));
		tripSummaryScrollView.post(new Runnable() {
			@Override
			public void run() {
				tripSummaryScrollView.fullScroll(View.FOCUS_DOWN);
			}
		});

		// Appends the comment to the cached feed item and creates that item's list first when it
		// has none.
		if(feedItemId != null) {
			ActivityFeedItem item = (ActivityFeedItem)FeedManager.getInstance(this).getFeedItemForId(feedItemId);
			if(item.getComments() == null) {
				item.setComments(new ArrayList<Comment>());
			}
			item.getComments().add(comment);
			FeedManager.getInstance(this).updateFeedItem(item);
		}
	}

	/**
	 * Expanded: the map gets weight 1 to fill the space, the header, cells and action bar are
	 * detached, and the scroll view loses its margin. Collapsed: this is undone, and the bottom
	 * margin leaves room for the bar.
	 */
	private void updateViewsForMapChange() {

		final LinearLayout.LayoutParams mapLayoutParams = new LinearLayout.LayoutParams(tripSummaryFragmentLayout.getLayoutParams());
		final RelativeLayout.LayoutParams scrollLayoutParams = new RelativeLayout.LayoutParams(tripSummaryScrollView.getLayoutParams());

		if (isMapExpanded) {
			// The index is read before removal; a header at index 1 is put back at index 1 when
			// the map collapses.
			headerLayoutPosition = topLayout.indexOfChild(headerLayout);
			mapLayoutParams.weight = 1.0f;
			tripSummaryFragmentLayout.setLayoutParams(mapLayoutParams);

			topLayout.removeView(headerLayout);
			topLayout.removeView(cellLayout);

			summaryCommentContainer.removeView(actionableBar);
			scrollLayoutParams.setMargins(0, 0, 0, 0);
		} else {
			mapLayoutParams.weight = 0.0f;
			tripSummaryFragmentLayout.setLayoutParams(mapLayoutParams);

			// The header goes back to its saved index, while cellLayout is appended at the end of
			// topLayout.
			topLayout.addView(headerLayout, headerLayoutPosition);
			topLayout.addView(cellLayout);

			summaryCommentContainer.addView(actionableBar);
			scrollLayoutParams.setMargins(0, 0, 0, (int) getResources().getDimension(R.dimen.tripsummary_actionbar_margin));
		}

		// The copy above came through the ViewGroup.LayoutParams constructor, which keeps only
		// width and height, so the below-toolbar rule has to be set again on every call.
		scrollLayoutParams.addRule(RelativeLayout.BELOW, R.id.toolbar);
		tripSummaryScrollView.setLayoutParams(scrollLayoutParams);
	}
}
