/*
 * Shows challenges from the local database in one list with up to three sections: enrolled, open,
 * and previous. Header and blank-state rows are mixed into the same item list as the challenge
 * rows. onStart builds that list on a worker thread, then posts a ChallengeListRefreshEvent from
 * the main thread, and the subscriber wraps the list in a new adapter. A ChallengesPullSync runs
 * on start (unless turned off in newInstance) and on swipe-to-refresh. Its completion broadcast
 * stops the spinner and rebuilds the list from the database. The event bus and broadcast receiver
 * are registered in onResume and unregistered in onPause.
 */
package com.ixmevel.callevel.challenges;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.ui.base.BaseListFragment;
import com.ixmevel.callevel.database.managers.ChallengesManager;
import com.ixmevel.callevel.eventbus.ChallengeListRefreshEvent;
import com.ixmevel.callevel.core.eventBus.EventBus;
import com.ixmevel.callevel.core.io.BaseLongRunningIOTask;
import com.ixmevel.callevel.io.sync.ChallengesPullSync;
import com.ixmevel.callevel.core.util.AsyncUtils;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Challenge List Fragment
 */

public class ChallengeListFragment extends BaseListFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Replaced by a fresh ArrayList on every createChallengeListItems run, while each adapter
     * keeps the list it was built with, so a rebuild only shows after createAndSetAdapter makes a
     * new adapter.
     */
    private ArrayList<ChallengeListItem> challengeListItems;

    /**
     * Filled in onActivityCreated; getView reads its densityDpi for every challenge row to choose
     * the icon URL.
     */
    private DisplayMetrics displayMetrics;
    /**
     * Section sizes written by createChallengeListItems and shown in the header rows by getView;
     * they keep their old values when a rebuild finds no challenges.
     */
    private int yourCount = 0;
    private int openCount = 0;
    private int prevCount = 0;
    protected ChallengeDataAdapter challengeAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set only through newInstance; when false, onStart shows database data only and the server is
     * contacted only on swipe refresh.
     */
    private boolean pullChallengesOnStart = true;
    /**
     * Listens for the ChallengesPullSync completion action, so each finished sync stops the
     * spinner and re-reads the database into a new list.
     */
    private BroadcastReceiver onChallengeSyncComplete = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshComplete();
            queryChallengeDB();
        }
    };

    /**
     * Cached child views of a challenge or blank-state row, stored as the row's tag so a recycled
     * row skips the findViewById lookups.
     */
    public static class RKChallengeListItemViewHolder {
        public TextView title;
        public TextView subtitle;
        public TextView dateRange;
        public TextView daysLeft;
        public ImageView challengeItemIcon;
    }

    /**
     * Cached child views of a section header row, also stored as the tag.
     */
    public static class RKChallengeListHeaderViewHolder {
        public TextView title;
        public TextView count;
    }

    /**
     * Chooses among three row kinds by the item id: section headers, the two blank-state
     * placeholders, and real challenge rows.
     */
    protected class ChallengeDataAdapter extends ArrayAdapter<ChallengeListItem> {
        private final Context context;

        private ArrayList<ChallengeListItem> cListItems;
        private LayoutInflater inflater;

        public ChallengeDataAdapter(Context context, ArrayList<ChallengeListItem> cListItems) {
            super(context, R.layout.adapter_row_challenge_list, cListItems);
            this.context = context;
            this.cListItems = cListItems;
            this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // convertView may come from any earlier position, so it can be a header or a challenge
            // row.
            View rowView = convertView;
            ChallengeListItem myListItemData = cListItems.get(position);

            // Header ids are matched ignoring case; header rows are always inflated fresh and
            // never reuse convertView.
            if (myListItemData.id.equalsIgnoreCase("YOUR_CHALLENGES") || myListItemData.id.equalsIgnoreCase("OPEN_CHALLENGES") || myListItemData.id.equalsIgnoreCase("PREV_CHALLENGES")) {

                rowView = inflater.inflate(R.layout.adapter_section_header_challenge_list, parent, false);

                RKChallengeListHeaderViewHolder rkCLHViewHolder = new RKChallengeListHeaderViewHolder();
                rkCLHViewHolder.title = (TextView) rowView.findViewById(R.id.title);
                rkCLHViewHolder.count = (TextView) rowView.findViewById(R.id.section_count);

                rowView.setTag(rkCLHViewHolder);

                rkCLHViewHolder = (RKChallengeListHeaderViewHolder) rowView.getTag();

                if (myListItemData.id.equalsIgnoreCase("YOUR_CHALLENGES")) {
                    rkCLHViewHolder.title.setText(R.string.challenges_your_challenges);
                    rkCLHViewHolder.count.setText(Integer.toString(yourCount));
                } else if (myListItemData.id.equalsIgnoreCase("OPEN_CHALLENGES")) {
                    rkCLHViewHolder.title.setText(R.string.challenges_open_challenges);
                    rkCLHViewHolder.count.setText(Integer.toString(openCount));
                } else if (myListItemData.id.equalsIgnoreCase("PREV_CHALLENGES")) {
                    rkCLHViewHolder.title.setText(R.string.challenges_previous_challenges);
                    rkCLHViewHolder.count.setText(Integer.toString(prevCount));
                }

            } else {
                /* Challenge Data Cell */
                RKChallengeListItemViewHolder rkCLIViewHolder;

                // A recycled header carries a header holder as its tag, so the class check fails
                // and a new challenge row is inflated. For example, a header scrolled off screen
                // and handed back for a challenge position is not reused.
                if (rowView == null || !(rowView.getTag().getClass().equals(RKChallengeListItemViewHolder.class))) {

                    rowView = inflater.inflate(R.layout.adapter_row_challenge_list, parent, false);

                    rkCLIViewHolder = new RKChallengeListItemViewHolder();
                    rkCLIViewHolder.title = (TextView) rowView.findViewById(R.id.title);
                    rkCLIViewHolder.subtitle = (TextView) rowView.findViewById(R.id.subtitle);
                    rkCLIViewHolder.dateRange = (TextView) rowView.findViewById(R.id.date_range);
                    rkCLIViewHolder.daysLeft = (TextView) rowView.findViewById(R.id.days_left);
                    rkCLIViewHolder.challengeItemIcon = (ImageView) rowView.findViewById(R.id.challenge_item_icon);
                    rowView.setTag(rkCLIViewHolder);
                }

                rkCLIViewHolder = (RKChallengeListItemViewHolder) rowView.getTag();

                // Blank-state placeholders reuse the challenge row layout with fixed text and
                // icon, and they hide both the date range and days-left views.
                if (myListItemData.id.equalsIgnoreCase("BLANK_STATE_IN_ALL")) {
                    rkCLIViewHolder.title.setText(R.string.challenges_list_blank_state_headline);
                    rkCLIViewHolder.subtitle.setText(R.string.challenges_list_blank_state_description);
                    rkCLIViewHolder.challengeItemIcon.setImageResource(R.drawable.feed_default_bike);
                    rkCLIViewHolder.daysLeft.setBackgroundColor(getResources().getColor(R.color.activePinkColor));
                    rkCLIViewHolder.daysLeft.setVisibility(View.GONE);
                    rkCLIViewHolder.dateRange.setVisibility(View.GONE);
                } else if (myListItemData.id.equalsIgnoreCase("BLANK_STATE_NO_OPEN")) {
                    rkCLIViewHolder.title.setText(R.string.challenges_open_challenge_blank_state_headline);
                    rkCLIViewHolder.subtitle.setText(R.string.challenges_open_challenge_blank_state_description);
                    rkCLIViewHolder.challengeItemIcon.setImageResource(R.drawable.feed_default_bike);
                    rkCLIViewHolder.daysLeft.setBackgroundColor(getResources().getColor(R.color.activePinkColor));
                    rkCLIViewHolder.daysLeft.setVisibility(View.GONE);
                    rkCLIViewHolder.dateRange.setVisibility(View.GONE);
                } else {

                    // Rows are filled only for real challenges; marker items always have a null
                    // challenge.
                    if (myListItemData.challenge != null) {

                        //A recycled blank state row may have these hidden
                        rkCLIViewHolder.daysLeft.setVisibility(View.VISIBLE);
                        rkCLIViewHolder.dateRange.setVisibility(View.VISIBLE);

                        rkCLIViewHolder.title.setText(myListItemData.challenge.getName());
                        if (myListItemData.challenge.getLocalizedData() != null) {
                            rkCLIViewHolder.subtitle.setText(myListItemData.challenge.getLocalizedData().getChallengeDesc());
                        } else {
                            rkCLIViewHolder.subtitle.setText("");
                        }

                        //Date Range
                        Date challengeStartDate = myListItemData.challenge.getStartTime();

                        Calendar enddate = Calendar.getInstance();
                        enddate.setTime(myListItemData.challenge.getFinishTime());
                        // The finish time is treated as exclusive, so the displayed range ends one
                        // calendar day earlier. The day is subtracted in the device's default zone
                        // through Calendar.
                        enddate.add(Calendar.DATE, -1); //Remove 1 day from end date

                        Date challengeEndDate = enddate.getTime();

                        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yy");
                        // Formatting in UTC keeps the printed day from shifting with the device
                        // time zone; a new formatter is built for each row.
                        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

                        String formattedRangeText;
                        //If start and end date are the same, just set a single date.
                        if (challengeStartDate.equals(challengeEndDate)) {
                            formattedRangeText = sdf.format(challengeStartDate);
                        } else {
                            formattedRangeText = String.format("%s - %s", sdf.format(challengeStartDate), sdf.format(challengeEndDate));
                        }

                        rkCLIViewHolder.dateRange.setText(formattedRangeText);

                        // Order matters: completed wins over expired, and expired wins over days
                        // left. The last branch is reached only when the challenge is active and
                        // not completed, the user is not enrolled, and it cannot be joined, which
                        // shows "full".
                        if (myListItemData.challenge.isCompleted()) {
                            rkCLIViewHolder.daysLeft.setText(R.string.challenges_challenge_completed_text);
                            rkCLIViewHolder.daysLeft.setBackgroundResource(R.drawable.green_oval_for_days_left);
                        } else if (!myListItemData.challenge.isActiveChallenge()) {
                            rkCLIViewHolder.daysLeft.setText(R.string.challenges_challenge_expired_text);
                            rkCLIViewHolder.daysLeft.setBackgroundResource(R.drawable.gray_oval_for_days_left);
                        } else if (myListItemData.challenge.canJoinChallenge() || myListItemData.challenge.isUserEnrolledInChallenge()) {
                            rkCLIViewHolder.daysLeft.setText(myListItemData.challenge.getDaysLeftString(context));
                            rkCLIViewHolder.daysLeft.setBackgroundResource(R.drawable.blue_oval_for_days_left);
                        } else if (!myListItemData.challenge.canJoinChallenge()) {
                            rkCLIViewHolder.daysLeft.setText(R.string.challenges_challenge_full_text);
                            rkCLIViewHolder.daysLeft.setBackgroundResource(R.drawable.gray_oval_for_days_left);
                        }

                        // The list-view image URL and the screen density go to
                        // ChallengesManager.convertUrl, and its result is the address loaded
                        // below.
                        String challengeIconUrl = ChallengesManager.convertUrl(myListItemData.challenge.getPhoneListViewUrl(), displayMetrics.densityDpi);

                        // A null or empty URL, or a fragment no longer attached to its activity,
                        // falls back to the default bike drawable instead of starting a Picasso
                        // load.
                        if (challengeIconUrl != null && !challengeIconUrl.isEmpty() && isAdded() && getActivity() != null) {
                            Picasso.with(getActivity()).load(challengeIconUrl).into(rkCLIViewHolder.challengeItemIcon);
                        } else {
                            rkCLIViewHolder.challengeItemIcon.setImageResource(R.drawable.feed_default_bike);
                        }
                    }
                }
            }

            return rowView;
        }
    }

    /**
     * One entry in the flat list: either a real challenge whose id comes from the challenge, or a
     * marker with a fixed id and no challenge.
     */
    protected class ChallengeListItem {
        public String id;
        public RKBaseChallenge challenge;

        public ChallengeListItem(RKBaseChallenge challenge) {
            // A null challenge gets a non-null id, so the equalsIgnoreCase checks in getView do
            // not throw.
            if(challenge != null){
                this.id = challenge.getChallengeId();
            }else{
                this.id = "";
            }
            this.challenge = challenge;
        }

        public ChallengeListItem(String id) {
            this.id = id;
            this.challenge = null;
        }
    }

    /* Create static ChallengeListFragment instance */
    public static ChallengeListFragment newInstance() {
        return newInstance(true);
    }
    /**
     * The flag is kept on the instance rather than in the fragment arguments.
     */
    public static ChallengeListFragment newInstance(boolean pullChallengesOnStart) {
        ChallengeListFragment fragmentInstance = new ChallengeListFragment();
        fragmentInstance.pullChallengesOnStart = pullChallengesOnStart;
        return fragmentInstance;
    }

    /**
     * Builds a new adapter over whatever list createChallengeListItems last assigned; it does
     * nothing while detached, so a late refresh event is ignored.
     */
    protected void createAndSetAdapter() {
        if(isAdded() && getActivity() != null) {
            challengeAdapter = new ChallengeDataAdapter(getActivity(), challengeListItems);
            setListAdapter(challengeAdapter);
        }
    }

    @Override
    public Optional<String> getViewEventName() {
        return Optional.of("Challenge List View");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //Get Display Metrics
        displayMetrics = new DisplayMetrics();
        // The density is read from the activity's default display, and getView depends on it for
        // icon URLs.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recyclerview, container, false);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        // A pull gesture calls onRefresh, which forces a server sync.
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.primaryColor);

        //Init default analytics
        setDefaultAttributesWithMap(ImmutableMap.<String, Object>of("Button Clicked", "None"));

        return view;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        // Header and blank-state items have no challenge, so tapping them does nothing beyond the
        // base class call.
        ChallengeListItem myListItemData = (ChallengeListItem) getListAdapter().getItem(position);

        if (myListItemData.challenge != null) {

            //Set Selected Challenge Analytics
            putAnalyticsAttribute("Challenge Id", myListItemData.challenge.getChallengeShortUrl());

            // The analytics label follows its own order: inactive is past, enrolled is active, and
            // anything else is open. An active, full, unenrolled challenge listed under previous
            // is therefore labelled "Open Challenge Clicked".
            if (!myListItemData.challenge.isActiveChallenge()) {
                //PAST CHALLENGE INTERACTION
                putAnalyticsAttribute("Button Clicked", "Past Challenge Clicked");
            } else if (myListItemData.challenge.isUserEnrolledInChallenge()) {
                //ACTIVE CHALLENGE INTERACTION
                putAnalyticsAttribute("Button Clicked", "Active Challenge Clicked");
            } else {
                //OPEN CHALLENGE INTERACTION
                putAnalyticsAttribute("Button Clicked", "Open Challenge Clicked");
            }

            startActivity(ChallengesManager.getChallengeActivityIntent(getActivity(), myListItemData.challenge, false));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the registrations in onResume, so no events or sync broadcasts reach this
        // fragment while it is paused.
        EventBus.getInstance().unregister(this);

        // Uses the same receiver instance that onResume registered.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(onChallengeSyncComplete);
    }

    @Override
    public void onRefresh() {
        // A user-initiated refresh bypasses the sync's rate limit; the automatic pull in onStart
        // does not.
        pullChallengesFromServer(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getInstance().register(this);

        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
                onChallengeSyncComplete,
                new IntentFilter(BaseLongRunningIOTask.getCompletedAction(ChallengesPullSync.class)));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Cached database data is shown right away, before any server pull finishes.
        queryChallengeDB();
        if (pullChallengesOnStart) {
            pullChallengesFromServer(false);
        }
    }

    public void pullChallengesFromServer(boolean overrideRateLimit) {
        // Both paths start a ChallengesPullSync on the current activity; only the forced path
        // calls overrideRateLimit first.
        if (overrideRateLimit)
            new ChallengesPullSync().overrideRateLimit().start(getActivity());
        else
            new ChallengesPullSync().start(getActivity());
    }

    /**
     * Starts a new thread on every call. Only the list building runs off the main thread; the
     * adapter is swapped on the main thread through the posted event.
     */
    protected void queryChallengeDB() {
        //Build the list items off the main thread
        Thread t = new Thread(new Runnable() {
            public void run() {
                createChallengeListItems();
                AsyncUtils.runOnMainThread(new Runnable() {
                    public void run() {
                        // Posted from the main thread, so the refresh subscriber can touch the
                        // ListView.
                        EventBus.getInstance().post(new ChallengeListRefreshEvent());
                    }
                });
            }
        });
        // Each call starts its own thread.
        t.start();
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void refresh(ChallengeListRefreshEvent event) {
        createAndSetAdapter();
    }

    /**
     * Synchronized on the fragment, so overlapping queryChallengeDB threads build their lists one
     * at a time instead of adding into the same list together.
     */
    private synchronized void createChallengeListItems() {
        //Set up List Items
        challengeListItems = new ArrayList<>();

        ArrayList<RKBaseChallenge> challenges = null;

        //Create lists for each section
        ArrayList<RKBaseChallenge> yourChallenges = new ArrayList<>();
        ArrayList<RKBaseChallenge> openChallenges = new ArrayList<>();
        ArrayList<RKBaseChallenge> prevChallenges = new ArrayList<>();

        // When detached, challenges stays null and the new list is left empty, with no headers.
        if (isAdded() && getActivity() != null) {
            ChallengesManager manager = ChallengesManager.getInstance(getActivity());
            // Iterates over a copy of what the manager returns.
            challenges = new ArrayList<>(manager.getChallenges());
        }

        //Split challenges up into the correct lists
        if (challenges != null) {

            for (RKBaseChallenge challenge : challenges) {
                // Active and enrolled goes to yours. Active but not joinable goes to previous.
                // Active and joinable goes to open. Anything inactive goes to previous.
                if (challenge.isActiveChallenge()) {

                    //Sort into "your challenge" or "open challenge" sections
                    if (challenge.isUserEnrolledInChallenge()) {
                        yourChallenges.add(challenge);
                    } else if (!challenge.canJoinChallenge()) {
                        //Challenges the user can't join go to the Previous Challenge section
                        prevChallenges.add(challenge);
                    } else {
                        openChallenges.add(challenge);
                    }

                } else {
                    //All other challenges go to the Previous Challenge section
                    prevChallenges.add(challenge);
                }
            }

            //Set section counts
            yourCount = yourChallenges.size();
            openCount = openChallenges.size();
            prevCount = prevChallenges.size();

        /* Now Build The List */
            //Your Challenges Section
            if (yourCount > 0) {
                challengeListItems.add(new ChallengeListItem("YOUR_CHALLENGES"));

                for (RKBaseChallenge challenge : yourChallenges) {
                    challengeListItems.add(new ChallengeListItem(challenge));
                }
            }

            //Open Challenges Section
            challengeListItems.add(new ChallengeListItem("OPEN_CHALLENGES"));

            // With no open challenges, a placeholder is used: BLANK_STATE_IN_ALL when the user has
            // enrolled challenges, otherwise BLANK_STATE_NO_OPEN. For example, two enrolled, none
            // open and one previous gives YOUR_CHALLENGES, c1, c2, OPEN_CHALLENGES,
            // BLANK_STATE_IN_ALL, PREV_CHALLENGES, c3, which is seven items.
            if (openCount == 0) {
                //Show Open Challenges Blank State
                if (yourCount > 0) {
                    //Open sections is blank, but your challenges section is not
                    challengeListItems.add(new ChallengeListItem("BLANK_STATE_IN_ALL"));
                } else {
                    challengeListItems.add(new ChallengeListItem("BLANK_STATE_NO_OPEN"));
                }
            } else {
                for (RKBaseChallenge challenge : openChallenges) {
                    challengeListItems.add(new ChallengeListItem(challenge));
                }
            }

            //Previous Challenges Section
            challengeListItems.add(new ChallengeListItem("PREV_CHALLENGES"));
            // Previous challenges keep the order in which the manager returned them.
            for (RKBaseChallenge challenge : prevChallenges) {
                challengeListItems.add(new ChallengeListItem(challenge));
            }
        }
    }

    /**
     * Called when a sync completes; the view may not exist yet if onCreateView has not run, hence
     * the null check.
     */
    public void refreshComplete() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }
}
