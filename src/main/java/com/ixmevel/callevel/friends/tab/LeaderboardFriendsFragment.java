/*
 * Shows a monthly leaderboard of the user's friends, ranked by their public activity count for the
 * current month. A list handed to newInstance is held in a field and copied into a
 * LeaderboardListAdapter in onCreate. onResume reads the current user id from preferences and, the
 * first time, adds a self entry built from stored preferences if the list lacks one, sorts it with
 * the leaderboard comparator and pushes it into the adapter. It then recounts zero-activity rows
 * and swaps the loading spinner for the list. Each row shows a rank or medal, a colour from its
 * percentile band, bold text for the user, a crown for elite members and a click target to the
 * matching profile.
 */
package com.ixmevel.callevel.friends.tab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.format.DateFormat;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixmevel.callevel.component.CTACell;
import com.ixmevel.callevel.ui.header.OneLineCellHeaderLeftRightText;
import com.ixmevel.callevel.component.TwoLineCell;
import com.ixmevel.callevel.core.Exceptions.InvalidFragmentParentException;
import com.ixmevel.callevel.friends.data.model.CalleVelFriend;
import com.ixmevel.callevel.me.ui.MeProfileActivity;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.profile.friend.FriendProfileActivity;
import com.ixmevel.callevel.core.util.FragmentUtils;
import com.ixmevel.callevel.util.RKDisplayUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class LeaderboardFriendsFragment extends BaseFriendsFragment {
    /**
     * Filled in onResume from preferences, or 0 when none is stored; the comparator, row styling
     * and click routing all compare against it, so it must be set before sorting or drawing rows.
     */
    private long userId;
    /**
     * Once true, later onResume calls skip the self check; it is set true after the first pass
     * whether or not a self entry had to be added.
     */
    private boolean containsSelf = false;
    /**
     * Only assigned when the invite banner is shown in onCreateView; the close listener removes
     * this same view.
     */
    private CTACell footerView;
    private View loadingSpinner;
    private View leaderboard;
    /**
     * Never null: setFriendList substitutes an empty list for null.
     */
    private List<CalleVelFriend> calleVelFriendsList;
    /**
     * Percentile bands picked by getRankPercent; each maps to a row colour and a left-bar
     * drawable.
     */
    enum RankPercent {
        TOP_PERCENT,
        MIDDLE_PERCENT,
        BOTTOM_PERCENT,
        COUCH_POTATOES
    }

    /**
     * Orders rows by current-month activities, highest first. Ties go to the user's own row first,
     * then to the most recently active, with a null last-active date sorting after any real date.
     * Example: lhs with 5 and rhs with 3 activities gives -1, so lhs is listed above rhs.
     */
    private class CalleVelFriendLeaderboardComparator implements Comparator<CalleVelFriend> {
        @Override
        public int compare(CalleVelFriend lhs, CalleVelFriend rhs) {
            if (rhs.getPublicCurrMonthActivities() < lhs.getPublicCurrMonthActivities()) {
                return -1;
            } else if (rhs.getPublicCurrMonthActivities() > lhs.getPublicCurrMonthActivities()) {
                return 1;
            } else {
                // Tie-Breaker: self gets listed first
                if (lhs != null && lhs.getRkId() == userId) {
                    return -1;
                } else if(rhs != null &&  rhs.getRkId() == userId) {
                    return 1;
                } else {
                    Date lhsLastActive = lhs.getLastActive();
                    Date rhsLastActive = rhs.getLastActive();
                    if(lhsLastActive == null && rhsLastActive == null) {
                        return 0;
                    } else if(lhsLastActive == null) {
                        return 1;
                    } else if(rhsLastActive == null) {
                        return -1;
                    } else {

                        // Another Tie-Breaker. Which row is most recently active
                        return rhs.getLastActive().compareTo(lhs.getLastActive());
                    }
                }
            }
        }

    }


    private class LeaderboardListAdapter extends ArrayAdapter<CalleVelFriend> {
        /**
         * Zero-activity rows are left out of the percentile denominator; the count goes stale when
         * the list changes until calcFriendsWithZeroActivities runs again, as updateListAdapter
         * does.
         */
        private int friendsWithZeroActivities = 0;

        public LeaderboardListAdapter(Context context, List<CalleVelFriend> objects) {
            super(context, R.layout.leaderboard_list_item, objects);
            calcFriendsWithZeroActivities();
        }

        public void calcFriendsWithZeroActivities() {
            friendsWithZeroActivities = 0;
            for (int i = 0; i < getCount(); i++) {
               if (getItem(i).getPublicCurrMonthActivities() == 0) {
                    friendsWithZeroActivities++;
               }
            }
        }

        /**
         * Percentile is rank divided by the number of rows with activity. Example: 10 rows with 2
         * at zero gives 8; rank 1 is 0.125, TOP; rank 4 is 0.5, MIDDLE; rank 5 is 0.625, BOTTOM.
         * Any row with zero activities is COUCH_POTATOES whatever its rank. The division is in
         * double, so a zero denominator throws nothing, and in that case every row has zero
         * activities anyway.
         */
        private RankPercent getRankPercent(int rank, int monthActivites) {
            double percentage = (double)rank / (double)(getCount()-friendsWithZeroActivities);
            RankPercent rankPercent = RankPercent.BOTTOM_PERCENT;
            if (monthActivites == 0) {
                rankPercent = RankPercent.COUCH_POTATOES;
            } else if (percentage <= 0.2) {
                rankPercent = RankPercent.TOP_PERCENT;
            } else if (percentage <= 0.5) {
                rankPercent = RankPercent.MIDDLE_PERCENT;
            }

            return rankPercent;
        }

        private Drawable getLeftBar(RankPercent rankPercent) {
            switch(rankPercent) {
                case TOP_PERCENT:
                    return getResources().getDrawable(R.drawable.border_score_green);
                case MIDDLE_PERCENT:
                    return getResources().getDrawable(R.drawable.border_score_yellow_150x12);
                case COUCH_POTATOES:
                    return getResources().getDrawable(R.drawable.border_score_blue_150x12);
                case BOTTOM_PERCENT:
                default:
                    return getResources().getDrawable(R.drawable.border_score_red_150x12);
            }
        }

        /**
         * A null date still uses the same last-active template, filled with the "never" string
         * instead of a formatted date.
         */
        private String getLastActiveText(Date lastActive) {
            String text;
            if (lastActive != null){
                text = getString(R.string.leaderboard_last_active, RKDisplayUtils.prettyDate(lastActive));
                return text;
            } else {
                return getString(R.string.leaderboard_last_active, getString(R.string.never));
            }
        }

        private int getRankColor(RankPercent rankPercent) {
            switch(rankPercent) {
                case TOP_PERCENT:
                    return getResources().getColor(R.color.green2);
                case MIDDLE_PERCENT:
                    return getResources().getColor(R.color.yellow2);
                case COUCH_POTATOES:
                    return getResources().getColor(R.color.blue1);
                case BOTTOM_PERCENT:
                default:
                    return getResources().getColor(R.color.rk_challenge_row_failed);

            }
        }

        /**
         * Superscript and a 0.55 relative size are applied only to the first character of the
         * formatted rank string.
         */
        private Spannable getRankText(int rank) {
            String rankStr = getString(R.string.leaderboard_rank, Integer.toString(rank));
            Spannable spannable = Spannable.Factory.getInstance().newSpannable(rankStr);
            spannable.setSpan(new SuperscriptSpan(), 0, 1, 0);
            spannable.setSpan(new RelativeSizeSpan(0.55f), 0, 1, 0);
            return spannable;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows carry a ListAdapterViewHolder in their tag, so the TwoLineCell lookup
            // happens only when a row is first inflated.
            ListAdapterViewHolder holder = null;

            int rank;
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.leaderboard_list_item, parent, false);
                holder = new ListAdapterViewHolder();
                holder.twoLineCell = (TwoLineCell) convertView.findViewById(R.id.cell);
                convertView.setTag(holder);
            } else {
                holder = (ListAdapterViewHolder) convertView.getTag();
            }

            CalleVelFriend friend = getItem(position);
            int monthActivites = friend.getPublicCurrMonthActivities();
            String fullName = friend.getName();
            Date lastActive = friend.getLastActive();

            if (fullName == null) {
                fullName = "";
            }
            int style;
            // Only the user's own row is bold; both other branches give normal weight.
            if (friend.getRkId() < userId) {
                style = Typeface.NORMAL;
            } else if (friend.getRkId() == userId) {
                style = Typeface.BOLD;
            } else {
                style = Typeface.NORMAL;
            }

            // Rank is just position plus one, so it is only meaningful if the adapter's items were
            // already sorted by the comparator.
            rank = position+1;
            RankPercent rankPercent = getRankPercent(rank, monthActivites);
            final int color = getRankColor(rankPercent);
            final Drawable leftBar = getLeftBar(rankPercent);

            // The first-placed row with activity gets the first-place icon, and any row with zero
            // activities, rank 1 included, gets the worst-place icon; every other row shows its
            // rank number in the band colour. Each branch sets both views' visibility because rows
            // are reused.
            if (rank != 1 && monthActivites != 0) {
                holder.twoLineCell.getLeftTextView().setVisibility(View.VISIBLE);
                holder.twoLineCell.getLeftIcon().setVisibility(View.GONE);
                holder.twoLineCell.getLeftTextView().setText(getRankText(rank));
                holder.twoLineCell.getLeftTextView().setTextColor(color);
            } else {
                holder.twoLineCell.getLeftIcon().setVisibility(View.VISIBLE);
                holder.twoLineCell.getLeftTextView().setVisibility(View.GONE);
                if (monthActivites == 0) {
                    holder.twoLineCell.getLeftIcon().setImageResource(R.drawable.ic_medium_worst_place);
                } else {
                    holder.twoLineCell.getLeftIcon().setImageResource(R.drawable.ic_medium_1st_place);
                }
            }

            holder.twoLineCell.getFirstLineTextView().setText(fullName);
            holder.twoLineCell.getFirstLineTextView().setTypeface(null, style);
            holder.twoLineCell.getSecondLineTextView().setText(getLastActiveText(lastActive));
            // Elite members get a crown drawable to the right of the name, padded by the
            // view_padding dimension.
            if (friend.getIsElite()) {
                holder.twoLineCell.getFirstLineTextView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_small_crown_pro, 0);
                int elitePadding = LeaderboardFriendsFragment.this.getResources().getDimensionPixelSize(R.dimen.view_padding);
                holder.twoLineCell.getFirstLineTextView().setCompoundDrawablePadding(elitePadding);
            } else {
                // Clearing is needed because a recycled row may still show the crown from an elite
                // friend.
                holder.twoLineCell.getFirstLineTextView().setCompoundDrawables(null, null, null, null);
            }

            holder.twoLineCell.getRightText().setVisibility(View.VISIBLE);
            holder.twoLineCell.getRightText().setText(Integer.toString(monthActivites));
            holder.twoLineCell.getRightText().setTextColor(color);

            final Long friendId = friend.getRkId();
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = null;
                    // friendId is a boxed Long compared with the primitive userId, so it is
                    // unboxed and compared by value.
                    if(friendId == userId) {
                        intent = new Intent(getActivity(), MeProfileActivity.class);
                    } else {
                        intent = new Intent(getActivity(), FriendProfileActivity.class);
                        intent.putExtra("userId", friendId);
                    }
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }

    public static class ListAdapterViewHolder{
        public TwoLineCell twoLineCell;
    }

    /**
     * Removes the banner from the list and stores the choice so onCreateView no longer adds it.
     */
    private class CloseInviteFriendsBannerListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            getListView().removeFooterView(footerView);
            preferenceManager.setShowInviteFriendsBanner(false);
        }
    }

    /**
     * With an empty list, the leaderboard can still get the self entry in onResume.
     */
    public LeaderboardFriendsFragment() {
        setFriendList(new ArrayList<CalleVelFriend>());
    }

    private LeaderboardFriendsFragment(List<CalleVelFriend> friendsList) {
        setFriendList(friendsList);
    }

    public static LeaderboardFriendsFragment newInstance(List<CalleVelFriend> friendsList) {
        return new LeaderboardFriendsFragment(friendsList);
    }

    /**
     * A null list becomes an empty one. If no adapter exists yet, as during construction, only the
     * field is stored; otherwise the adapter's contents are replaced with the list's items and
     * redrawn.
     */
    private void setFriendList(List<CalleVelFriend> friendsList) {
        this.calleVelFriendsList = (friendsList == null) ? Collections.<CalleVelFriend>emptyList() : friendsList;
        ArrayAdapter<CalleVelFriend> arrayAdapter = (ArrayAdapter<CalleVelFriend>)getListAdapter();
        if (arrayAdapter != null) {
            arrayAdapter.clear();
            for (CalleVelFriend friend : calleVelFriendsList) {
                arrayAdapter.add(friend);
            }
            arrayAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Recomputes the zero-activity count before notifying so percentiles use the current rows,
     * then hides the spinner. It relies on onCreateView having set loadingSpinner and leaderboard;
     * with no adapter it does nothing and the spinner stays visible.
     */
    private void updateListAdapter() {
        LeaderboardListAdapter listAdapter = (LeaderboardListAdapter) getListAdapter();

        if (listAdapter != null) {
            listAdapter.calcFriendsWithZeroActivities();
            listAdapter.notifyDataSetChanged();

            loadingSpinner.setVisibility(View.GONE);
            leaderboard.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fails fast with InvalidFragmentParentException when the parent does not implement
     * FriendsTabListener.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // verify that the parent implements the callback interface
        FriendsTabListener parentCallback = FragmentUtils.getParent(this, FriendsTabListener.class);
        if (parentCallback == null) {
            throw new InvalidFragmentParentException(LeaderboardFriendsFragment.class, FriendsTabListener.class);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The adapter gets a copy, so its clear and add calls in setFriendList change that copy
        // and not calleVelFriendsList.
        setListAdapter(new LeaderboardListAdapter(getActivity(), new ArrayList<CalleVelFriend>(calleVelFriendsList)));
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_friend_leaderboard, parent, false);
        loadingSpinner = v.findViewById(R.id.loadingView);
        ((TextView)loadingSpinner.findViewById(R.id.loadingMessage)).setText(R.string.friends_gathering_leaderboard);
        leaderboard = v.findViewById(R.id.leaderboard);

        final OneLineCellHeaderLeftRightText leaderboardHeader = (OneLineCellHeaderLeftRightText)v.findViewById(R.id.leaderboardHeader);
        // The header shows the current month and year, the period the activity counts cover.
        final CharSequence date = DateFormat.format("MMMM yyyy", Calendar.getInstance());
        leaderboardHeader.setLeftText(date);

        // The invite banner is added as a list footer only while the stored preference allows it;
        // its close button turns the preference off.
        if(preferenceManager.showInviteFriendsBanner()) {
            footerView = (CTACell) inflater.inflate(R.layout.banner_invite_friends, null, false);
            footerView.setOnClickListener(new BaseFriendsFragment.InviteFriendsListener());
            footerView.setCloseButtonOnClickListener(new CloseInviteFriendsBannerListener());
            ((ListView)v.findViewById(android.R.id.list)).addFooterView(footerView);
        }

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        Long storedUserId = preferenceManager.getUserId();
        // With no stored id, 0 is used both for matching and as the self entry's id.
        userId = (storedUserId != null) ? storedUserId : 0;

        // The list is checked for the user's row only once; if found, nothing is added or sorted
        // here.
        if(!containsSelf) {
            for (CalleVelFriend friend : calleVelFriendsList) {
                if (friend.getRkId() == userId) {
                    containsSelf = true;
                    break;
                }
            }

            if(!containsSelf) {
                // A new list is built so the one held in the field is not modified in place.
                List<CalleVelFriend> newFriendsList = new ArrayList<CalleVelFriend>(calleVelFriendsList);
                CalleVelFriend self = new CalleVelFriend();
                self.setName(getString(R.string.offlineMeProfileNameCap));
                self.setRkId(userId);
                self.setPublicCurrMonthActivities(preferenceManager.getMonthActivityCount());
                self.setIsElite(preferenceManager.hasElite());
                long lastActive = preferenceManager.getLastActive();
                // A stored value of -1 means no last-active time, which leaves the date null and
                // sorts the row after dated ones on ties.
                if(lastActive == -1) {
                    self.setLastActive(null);
                } else {
                    self.setLastActive(new Date(lastActive));
                }
                newFriendsList.add(self);
                // Sorting happens only here, after the self entry is added, since row rank comes
                // from list position.
                Collections.sort(newFriendsList, new CalleVelFriendLeaderboardComparator());
                this.setFriendList(newFriendsList);
            }
            // Set even when self was inserted, so later resumes do not add a second self row.
            containsSelf = true;
        }

        updateListAdapter();
       // Prompts for a name when the user has none and is not logged out.
       if (!preferenceManager.hasFullName() && !preferenceManager.isLoggedOut()) {
            this.displayEnterNameDialog(null);
       }
    }
}
