/*
 * Builds the pages of a horizontal carousel for one feed item. The constructor copies the item's
 * photos into adapter-owned lists and, for completed activities, also its personal records,
 * reached goals and three kinds of comparison stats. getCount fixes the page order as photos, then
 * one page for all personal records, then goals, then stats; it caches the total and, on its first
 * call, drops goals under 25%. instantiateItem maps a ViewPager position back into that order,
 * inflates and fills the matching card, and adds it to the pager. The returned view is also the
 * page key that isViewFromObject checks and destroyItem removes.
 */
package com.ixmevel.callevel.friends.feed.carousel;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmevel.callevel.goals.FinishRaceGoal;
import com.ixmevel.callevel.goals.Goal;
import com.ixmevel.callevel.goals.LongestDistanceGoal;
import com.ixmevel.callevel.goals.LoseWeightGoal;
import com.ixmevel.callevel.goals.TotalDistanceGoal;
import com.ixmevel.callevel.model.feed.ActivityFeedItem;
import com.ixmevel.callevel.model.feed.ExtraFeedStat;
import com.ixmevel.callevel.model.feed.FeedItem;
import com.ixmevel.callevel.model.feed.FeedItemType;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.trips.model.PersonalRecordStat;
import com.ixmevel.callevel.core.util.RkSpannableStringBuilder;
import com.ixmevel.callevel.web.cache.ImageCache;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class CarouselPagerAdapter extends PagerAdapter {

    private Context mContext;
    private FeedItem feedItem;
    private List<String> photos;
    private List<Goal> goals;
    private List<PersonalRecordStat> personalRecords;
    private List<ExtraFeedStat> extraStats;
    private LayoutInflater inflater;
    private Resources res;
    /**
     * Cached page count, where -1 means getCount has not run yet; the first computation also
     * prunes low-progress goals from the goals list.
     */
    private int totalCount = -1;
    /**
     * Applied as left and right padding to every page view, and setPadding takes pixels.
     */
    private int padding = 0;
    /**
     * True when the feed item's owner is the user whose id was passed in; it selects the wording
     * used on comparison-stat cards.
     */
    private boolean isUser;
    private ImageCache imageCache;

    /**
     * Kind of card that a pager position resolves to in instantiateItem.
     */
    private enum ItemType {
        PHOTO, PR, GOAL, EXTRA;
    }


    /**
     * userId must be non-null because it is unboxed for the owner comparison. The lists are new
     * ArrayLists filled by addAll, so the pruning below does not change the feed item's own lists.
     */
    public CarouselPagerAdapter(FeedItem feedItem, Context mContext, Long userId, int padding) {
        super();

        this.feedItem = feedItem;
        this.imageCache = ImageCache.getInstance(mContext);
        this.mContext = mContext;
        this.res = this.mContext.getResources();
        this.inflater = LayoutInflater.from(this.mContext);
        personalRecords = new ArrayList<>();
        goals = new ArrayList<>();
        extraStats = new ArrayList<>();
        // Only completed-activity items supply records, goals and extra stats; for any other type
        // those lists stay empty and the carousel shows photos only.
        if (feedItem.getType() == FeedItemType.ACTIVITY_COMPLETED) {
            ActivityFeedItem activityFeedItem = ((ActivityFeedItem) feedItem);
            personalRecords.addAll(activityFeedItem.getPersonalRecords());
            goals.addAll(activityFeedItem.getGoals());
            extraStats.addAll(activityFeedItem.getExtraStats());
        }
        photos = new ArrayList<>();
        photos.addAll(feedItem.getPhotos());
        this.padding = padding;
        isUser = (feedItem.getOwner().getRkId() == userId.longValue());

        //remove unreached goals from list
        ArrayList<Goal> unreachedGoals = new ArrayList<>();
        for (Goal goal : goals) {
            if (!goal.getMilestoneReached()) {
                unreachedGoals.add(goal);
            }
        }
        goals.removeAll(unreachedGoals);

        //keep only the comparison stats, ordered by key
        ArrayList<ExtraFeedStat> tempStats = new ArrayList<>();
        // Each pass appends every stat matching one key, so the result is ordered distance, pace,
        // climb whatever the input order, and stats with any other name are dropped; for example,
        // input [climb, other, distance] gives [distance, climb].
        String[] keys = {"distanceComparison", "paceComparison", "climbComparison"};
        for (String key : keys) {
            // Stops early once earlier keys have claimed every stat.
            if (extraStats.size() == 0) {
                break;
            }
            for (ExtraFeedStat stat : extraStats) {
                if (stat.getName().equals(key)) {
                    tempStats.add(stat);
                }
            }
            // Shrinking the input lets later keys scan fewer entries and lets the empty check
            // above end the loop.
            extraStats.removeAll(tempStats);
        }
        extraStats = tempStats;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ViewPager pager = (ViewPager) container;
        pager.removeView((View) object);
    }


    @Override
    public int getCount() {

        // The count and the goal pruning run once, and later calls return the cached value, so
        // list changes made after the first call are not reflected.
        if (totalCount == -1) {
            //count the photos, PRs, goals, and extra stats (1 PR view if any PRs)
            totalCount = photos.size() + ((personalRecords.size() > 0) ? 1 : 0) + goals.size() + extraStats.size();
            //don't count goals that are below 25%
            ArrayList<Goal> goalsTemp = new ArrayList<>();
            goalsTemp.addAll(goals);
            for (Goal goal : goalsTemp) {
                if (goal.getCompletionPercent() < 25) {
                    goals.remove(goal);
                    totalCount--;
                }
            }
        }

        return totalCount;
    }

    @Override
    public Object instantiateItem(View container, int position) {


        //scan through lists until we get to object
        View view = null;
        ItemType type = null;
        // Positions follow the order counted in getCount: photos first, then the one PR page if
        // any records exist.
        if (position < photos.size()) {
            type = ItemType.PHOTO;
        } else if (position == photos.size() && personalRecords.size() != 0) {
            //handle all the prs in 1 view
            type = ItemType.PR;
            position -= photos.size();
        } else {
            // Subtracting the photo pages and the single PR page gives an index into goals, and
            // subtracting goals after that gives an index into stats. Example: with 2 photos, PRs
            // present, 1 goal and 1 stat, position 3 becomes goal 0 and position 4 becomes stat 0.
            position -= photos.size();
            position -= (personalRecords.size() != 0) ? 1 : 0;
            if (position < goals.size()) {
                type = ItemType.GOAL;
            } else if ((position - goals.size()) < extraStats.size()) {
                position -= goals.size();
                type = ItemType.EXTRA;
            }
        }


        switch (type) {
                case PHOTO:
                    // Picasso loads the photo string asynchronously into the card image.
                    view = inflater.inflate(2131624124, null);
                    ImageView feedCard = (ImageView) view.findViewById(R.id.imageView);
                    Picasso.with(mContext).load(photos.get(position)).into(feedCard);
                    break;

                case EXTRA:
                    ExtraFeedStat stat = extraStats.get(position);
                    String statName = stat.getName();
                    view = inflater.inflate(2131624110, null);
                    feedCard = (ImageView) view.findViewById(R.id.cardView);
                    TextView titleText = (TextView) view.findViewById(R.id.titleText);
                    TextView descText = (TextView) view.findViewById(R.id.desc);
                    // Chosen by isUser, this string and the formatted stat value fill the
                    // description's format string, and the result is parsed as HTML.
                    String youTheyStr = (isUser) ? res.getString(2131952022) : res.getString(2131952018);

                    // These three checks match the three names the constructor keeps, so exactly
                    // one of them applies to each stat.
                    if (statName.equals("paceComparison")) {
                        Picasso.with(mContext).load(2131231187).into(feedCard);
                        titleText.setText(2131952001);
                        descText.setText(Html.fromHtml(String.format(res.getString(2131952002), stat.getFormattedStatValue(mContext), youTheyStr)));
                    }

                    if (statName.equals("climbComparison")) {
                        Picasso.with(mContext).load(2131231186).into(feedCard);
                        titleText.setText(2131951998);
                        descText.setText(Html.fromHtml(String.format(res.getString(2131951999), stat.getFormattedStatValue(mContext), youTheyStr)));
                    }

                    if (statName.equals("distanceComparison")) {
                        Picasso.with(mContext).load(2131231185).into(feedCard);
                        titleText.setText(2131951996);
                        descText.setText(Html.fromHtml(String.format(res.getString(2131951997), stat.getFormattedStatValue(mContext), youTheyStr)));
                    }
                    break;

                case GOAL:
                    //it's a goal
                    Goal goal = goals.get(position);
                    // Because getCount removed goals below 25%, the tiers below cover every
                    // remaining goal.
                    int progress = goal.getCompletionPercent();
                    view = inflater.inflate(2131624121, null);
                    feedCard = (ImageView) view.findViewById(R.id.cardView);
                    titleText = (TextView) view.findViewById(R.id.titleText);
                    TextView subTitle = (TextView) view.findViewById(R.id.subTitle);
                    descText = (TextView) view.findViewById(R.id.desc);

                    //set the title and image depending on progress
                    if (progress >= 100) {
                        Picasso.with(mContext).load(2131231162).into(feedCard);
                        titleText.setText(2131952006);
                    } else if (progress >= 90) {
                        Picasso.with(mContext).load(2131231166).into(feedCard);
                        titleText.setText(2131952009);
                        subTitle.setText(2131951995);
                    } else if (progress >= 75) {
                        Picasso.with(mContext).load(2131231165).into(feedCard);
                        titleText.setText(2131952009);
                        subTitle.setText(2131951994);
                    } else if (progress >= 50) {
                        Picasso.with(mContext).load(2131231164).into(feedCard);
                        titleText.setText(2131952009);
                        subTitle.setText(2131951993);
                    } else if (progress >= 25) {
                        Picasso.with(mContext).load(2131231163).into(feedCard);
                        titleText.setText(2131952009);
                        subTitle.setText(2131951992);
                    }

                    //set the desc depending on type
                    switch (goal.getType()) {

                        case LONGEST_DISTANCE:
                            LongestDistanceGoal longestDistanceGoal = (LongestDistanceGoal) goal;
                            if (progress == 100) {
                                subTitle.setText(longestDistanceGoal.getFeedCompletionString(mContext, feedItem.getPostTime()));
                            } else {
                                descText.setText(longestDistanceGoal.getFeedMilestoneString(mContext));
                            }
                            break;
                        case TOTAL_DISTANCE:
                            TotalDistanceGoal totalDistanceGoal = (TotalDistanceGoal) goal;
                            if (progress == 100) {
                                subTitle.setText(totalDistanceGoal.getFeedCompletionString(mContext, feedItem.getPostTime()));
                            } else {
                                descText.setText(totalDistanceGoal.getFeedMilestoneString(mContext));
                            }
                            break;
                        case LOSE_WEIGHT:
                            LoseWeightGoal loseWeightGoal = (LoseWeightGoal) goal;
                            if (progress == 100) {
                                subTitle.setText(loseWeightGoal.getFeedCompletionString(mContext, feedItem.getPostTime()));
                            } else {
                                descText.setText(loseWeightGoal.getFeedMilestoneString(mContext));
                            }
                            break;
                        case FINISH_RACE:
                            FinishRaceGoal finishRaceGoal = (FinishRaceGoal) goal;
                            break;
                    }
                    break;

                case PR:
                    //it is a personal record
                    ActivityFeedItem activityFeedItem = (ActivityFeedItem) feedItem;
                    //if only one PR
                    if (personalRecords.size() == 1) {
                        PersonalRecordStat personalRecord = personalRecords.get(0);
                        view = inflater.inflate(2131624125, null);

                        feedCard = (ImageView) view.findViewById(R.id.cardView);
                        titleText = (TextView) view.findViewById(R.id.titleText);
                        subTitle = (TextView) view.findViewById(R.id.subTitle);
                        descText = (TextView) view.findViewById(R.id.desc);
                        ImageView prIcon = (ImageView) view.findViewById(R.id.prIconView);

                        Picasso.with(mContext).load(2131231179).into(feedCard);
                        titleText.setText(String.format(res.getString(2131952015), activityFeedItem.getActivityType().getActivityUiString(mContext)));
                        prIcon.setImageResource(personalRecord.getFeedSingleStatTypeIconResId());
                        subTitle.setText(personalRecord.getFeedStatDescriptionString(mContext));

                        // A non-null metric value selects getFormattedStatValueCorrect, and
                        // otherwise the plain formatted value is shown; each row below follows the
                        // same rule.
                        if (personalRecord.getMetricStatValue() != null) {
                            descText.setText(personalRecord.getFormattedStatValueCorrect(mContext));
                        } else {
                            descText.setText(personalRecord.getFormattedStatValue(mContext));
                        }

                    }
                    //multiple PRs
                    else {
                        view = inflater.inflate(2131624122, null);

                        feedCard = (ImageView) view.findViewById(R.id.cardView);
                        titleText = (TextView) view.findViewById(R.id.titleText);
                        LinearLayout recordsLayout = (LinearLayout) view.findViewById(R.id.recordsLayout);

                        titleText.setText(String.format(res.getString(2131952016, activityFeedItem.getActivityType().getActivityUiString(mContext))));
                        Picasso.with(mContext).load(2131231173).into(feedCard);

                        // Every row shares this one LayoutParams instance, with a bottom margin
                        // taken from a dimension resource.
                        LinearLayout.LayoutParams params =
                                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.setMargins(0, 0, 0, (int) res.getDimension(2131165434));

                        //add prs to list
                        for (PersonalRecordStat pr : personalRecords) {
                            TextView prView = new TextView(mContext);
                            prView.setLayoutParams(params);
                            prView.setCompoundDrawablesWithIntrinsicBounds(pr.getFeedMultiStatTypeIconResId(), 0, 0, 0);
                            // Each row reads as a bold description and a bold colon, followed by
                            // the value in plain style.
                            RkSpannableStringBuilder formattedString = new RkSpannableStringBuilder();
                            formattedString.append(pr.getFeedStatDescriptionString(mContext), new StyleSpan(Typeface.BOLD));
                            formattedString.append(": ", new StyleSpan(Typeface.BOLD));
                            if (pr.getMetricStatValue() != null) {
                                formattedString.append(pr.getFormattedStatValueCorrect(mContext));
                            } else {
                                formattedString.append(pr.getFormattedStatValue(mContext));
                            }
                            prView.setText(formattedString);
                            prView.setGravity(Gravity.CENTER_VERTICAL);
                            prView.setCompoundDrawablePadding((int) res.getDimension(2131165433));
                            prView.setTextAppearance(mContext, 2132017628);
                            recordsLayout.addView(prView);
                        }

                    }
                    break;
        }

        // view stays null only when no case built a card; otherwise side padding is applied and
        // the page is attached to the pager before being returned as its key.
        if (view != null) {
            view.setPadding(padding, 0, padding, 0);
            ((ViewPager) container).addView(view);
        }

        return view;
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page is keyed by its own view, so an identity comparison is enough.
        return view == object;
    }
}
