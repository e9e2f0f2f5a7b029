/*
 * Renders one friend row in a recycler list and turns taps into FriendCellListener callbacks.
 * bindFriend stores the friend and the id-to-name map of current friends, then fills the avatar,
 * name, badge and info line and, when asked, the action control. Taps consult the shared
 * FriendRequestQueue and, for CalleVelFriend rows, a database friend status looked up on the io
 * scheduler and delivered on the main thread. After each tap the control is redrawn inside a fade
 * animation. The flow customization is read by updateButtonState, so a change applies from the
 * next bind or tap.
 */
package com.ixmevel.callevel.friends;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;

import com.ixmevel.callevel.core.animation.RKAnimUtils;
import com.ixmevel.callevel.friends.add.FriendFlowCustomization;
import com.ixmevel.callevel.friends.add.FriendRequestQueue;
import com.ixmevel.callevel.database.managers.FriendsManager;
import com.ixmevel.callevel.friends.data.model.Friend;
import com.ixmevel.callevel.friends.data.model.CalleVelFriend;
import com.ixmevel.callevel.friends.data.model.SocialNetworkStatus;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.pro.databinding.FriendListCellBinding;
import com.ixmevel.callevel.ui.extensions.ComponentExtensionsKt;
import com.ixmevel.callevel.ui.util.RKDisplayUtils;
import com.ixmevel.callevel.ui.util.recyclerviewutils.GenericRecyclerAdapter;
import com.google.common.base.Optional;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;

@Deprecated
public class FriendCellViewHolder extends GenericRecyclerAdapter.BaseViewHolder
{
    private static final String TAG = FriendCellViewHolder.class.getSimpleName();

    private final FriendListCellBinding binding;
    private final FriendRequestQueue friendRequestQueue;
    private final Context context;
    private final Resources resources;
    private final FriendCellListener listener;
    /**
     * Cap on queued requests when checking a box; a check is refused once the queue holds this
     * many.
     */
    private final int remainingChallengeInvites;

    /**
     * Defaults to the button flow; only GROUP_CHALLENGE_INVITATION switches the row to a checkbox.
     */
    private FriendFlowCustomization friendFlowCustomization = FriendFlowCustomization.FRIEND_INVITE;
    /**
     * Both fields are set by bindFriend and read by every handler, so the holder must be bound
     * before any tap.
     */
    private Friend friend;
    private Map<Long, String> currentFriends = null;

    public FriendCellViewHolder(FriendListCellBinding binding, FriendCellListener listener, int remainingChallengeInvites)
    {
        super(binding.getRoot());
        this.binding = binding;
        this.context = binding.getRoot().getContext();
        this.resources = binding.getRoot().getResources();
        this.listener = listener;
        this.remainingChallengeInvites = remainingChallengeInvites;

        // Process-wide queue, so a request queued from one row shows as queued in every row for
        // that friend.
        this.friendRequestQueue = FriendRequestQueue.getInstance();

        // Starts with primary styling; the real state is applied when the button is next updated.
        updateActionButtonBackground(false);

        // Set an empty string as the placeholder until we can update the text
        binding.friendCellActionButton.setText("");
        // Listeners are registered once and read the friend field at tap time, so a recycled
        // holder acts on whatever was bound last.
        binding.friendCellActionButton.setOnClickListener(view -> onActionButtonClicked());
        binding.friendCellActionCheckbox.setOnClickListener(view -> onActionCheckboxClicked());
        binding.friendCellContainer.setOnClickListener(view -> onCellClicked());
    }

    /**
     * A positive rk id gives the follow label; zero or negative gives the invite label.
     */
    private int getAddTextId()
    {
        if(friend.getRkId() > 0)
        {
            return R.string.findUsers_follow;
        }
        return R.string.global_button_invite;
    }

    private String getLastAccessedText(final CalleVelFriend rkFriend)
    {
        final Date fLastActiveDate = rkFriend.getLastActive();
        // A null last-active date shows the "never" text; otherwise prettyDate formats it, and
        // either result fills the activity format string.
        final String lastActiveTime = fLastActiveDate == null ? context.getString(R.string.global_never) : RKDisplayUtils.prettyDate(fLastActiveDate, context);
        return context.getString(R.string.friend_cell_last_activity, lastActiveTime);
    }

    private int getPendingTextId()
    {
        // Same rk id split as getAddTextId: positive ids read as pending, others as sent.
        if(friend.getRkId() > 0)
        {
            return R.string.global_button_pending;
        }
        return R.string.global_button_sent;
    }

    /**
     * Checks run in order: an existing friend is removed, OWNER_INVITED is accepted, and anything
     * else is added. Non-CalleVelFriend rows pass null and always reach the add path.
     */
    private void handleActionButtonClick(final SocialNetworkStatus socialNetworkStatus)
    {
        if(friend.isFriend(currentFriends) || socialNetworkStatus == SocialNetworkStatus.COMPLETE
                || socialNetworkStatus == SocialNetworkStatus.FRIENDS)
        {
            listener.onRemoveFriendClicked(friend);
        }
        else
        {
            boolean receivedRequest = false;
            if(socialNetworkStatus == SocialNetworkStatus.OWNER_INVITED)
            {
                receivedRequest = true;
            }

            if(receivedRequest)
            {
                listener.onAcceptFriendRequestClicked(friend);
            }
            else
            {
                listener.onAddFriendClicked(friend);
                // The listener is told first; the friend is enqueued only if not already queued
                // and not already pending, so repeated taps add no duplicates.
                if (!friendRequestQueue.isRequestQueued(friend) && !friend.isRequestPending())
                {
                    friendRequestQueue.enqueue(friend);
                }
            }
        }
        // Redraws after the action; for CalleVelFriend rows this issues a fresh status lookup
        // rather than reusing the one just handled.
        RKAnimUtils.fadeArbitraryChange(binding.friendCellActionButton, view -> updateButtonState());
    }

    private void loadAvatar()
    {
        final String avatarUri = FriendDisplayAvatarURIProvider.fetchDisplayAvatarURI(friend, context);
        ComponentExtensionsKt.loadRoundedImage(binding.friendCellAvatar, avatarUri, R.drawable.ic_chat_avatar);
    }

    private void onActionButtonClicked()
    {
        // The status lookup runs off the main thread and is handled on it because the handler
        // touches views; a lookup error is only logged and the tap has no visible effect.
        if (friend instanceof CalleVelFriend)
        {
            ((CalleVelFriend) friend).getDatabaseFriendStatusObservable(FriendsManager.getInstance(context))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            this::handleActionButtonClick,
                            throwable -> LogUtil.e(TAG, throwable));
        }
        else
        {
            handleActionButtonClick(null);
        }
    }

    private void onActionCheckboxClicked()
    {
        final boolean isChecked = binding.friendCellActionCheckbox.isChecked();
        // Unchecking is always accepted; checking is accepted only while the queue is below the
        // cap. Example: cap 3 with 3 queued, a check is refused and, in the group challenge flow,
        // the redraw resets the box to unchecked because the friend is not queued.
        final boolean validCheckboxState = !isChecked || friendRequestQueue.pendingRequestsCount() < remainingChallengeInvites;
        if (validCheckboxState)
        {
            // Toggles on queue membership, not on the checkbox state, so the queue stays the
            // source of truth.
            if (!friendRequestQueue.isRequestQueued(friend))
            {
                friendRequestQueue.enqueue(friend);
                listener.onAddFriendClicked(friend);
            }
            else
            {
                friendRequestQueue.dequeue(friend);
                listener.onRemoveFriendClicked(friend);
            }
        }
        // Runs even when the check was refused, which is what restores the checkbox to the queue
        // state.
        RKAnimUtils.fadeArbitraryChange(binding.friendCellActionButton, view -> updateButtonState());
    }

    private void onCellClicked()
    {
        listener.onCellClicked(friend);
    }

    private void updateActionButtonBackground(final boolean alreadyFriends)
    {
        // Existing friends get the secondary style; everyone else gets the primary style.
        if(alreadyFriends)
        {
            binding.friendCellActionButton.setTextAppearance(R.style.BaseButton_Secondary);
            binding.friendCellActionButton.setBackgroundResource(R.drawable.secondary_button_background);
        }
        else
        {
            binding.friendCellActionButton.setTextAppearance(R.style.BaseButton_Primary);
            binding.friendCellActionButton.setBackgroundResource(R.drawable.primary_button_background);
        }
    }

    private void updateButtonState()
    {
        switch (friendFlowCustomization)
        {
            case GROUP_CHALLENGE_INVITATION:
                updateButtonStateForGroupChallengeInvite();
                break;
            default:
                final FriendsManager fm = FriendsManager.getInstance(context);

                if(friend instanceof CalleVelFriend)
                {
                    final CalleVelFriend rkFriend = (CalleVelFriend) friend;
                    rkFriend.getDatabaseFriendStatusObservable(fm)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    status -> {
                                        // A rebind can happen before the async status arrives; the
                                        // identity check drops a result for a friend no longer
                                        // bound to this holder.
                                        if (friend == rkFriend)
                                        {
                                            updateButtonStateForFriendInvite(status);
                                        }
                                    },
                                    throwable -> LogUtil.e(TAG, throwable));
                }
                else
                {
                    updateButtonStateForFriendInvite(null);
                }
                break;
        }
    }

    private void updateButtonStateForFriendInvite(final SocialNetworkStatus socialNetworkStatus)
    {
        boolean isFriend = friend.isFriend(currentFriends);
        // Pending shows when a not-yet-friend is queued locally, or whenever the friend reports a
        // pending request, even if already a friend.
        boolean showPending = (!isFriend && friendRequestQueue.isRequestQueued(friend)) || friend.isRequestPending();

        boolean receivedRequest = false;
        // The database status is consulted only when local data shows neither friendship nor a
        // pending request, and it can only raise one of the three flags.
        if(socialNetworkStatus != null && !isFriend && !showPending)
        {
            // Branches on the declaration order of SocialNetworkStatus
            switch (socialNetworkStatus.ordinal())
            {
                case 1:
                case 6:
                    isFriend = true;
                    break;
                case 0:
                case 7:
                    showPending = true;
                    break;
                case 8:
                    receivedRequest = true;
                    break;
                default:
                    break;
            }
        }

        final int textId;
        // Label priority is pending, then received request, then friend, then add. Example:
        // isFriend and isRequestPending both true yields the pending label on a disabled button
        // with secondary styling.
        if (showPending)
        {
            textId = getPendingTextId();
        }
        else if(receivedRequest)
        {
            textId = R.string.notification_accept;
        }
        else if (isFriend)
        {
            textId = R.string.profile_unfriend;
        }
        else
        {
            textId = getAddTextId();
        }
        updateActionButtonBackground(isFriend);
        binding.friendCellActionButton.setText(textId);
        binding.friendCellActionButton.setVisibility(View.VISIBLE);
        // A pending button is disabled, so it accepts no taps until the state changes.
        binding.friendCellActionButton.setEnabled(!showPending);
        // The checkbox belongs to the group challenge flow and is hidden in this one.
        binding.friendCellActionCheckbox.setVisibility(View.GONE);
    }

    private void updateButtonStateForGroupChallengeInvite()
    {
        binding.friendCellActionCheckbox.setVisibility(View.VISIBLE);
        binding.friendCellActionButton.setVisibility(View.GONE);
        // The checkbox mirrors queue membership, not any earlier user input.
        binding.friendCellActionCheckbox.setChecked(friendRequestQueue.isRequestQueued(friend));
    }

    private void updateFriendInformation(final CalleVelFriend friend)
    {
        // The info line stays hidden unless one of the branches below produces text.
        Optional<String> information = Optional.absent();
        //Set information
        if (friend.isFriend(currentFriends))
        {
            //Get time ago
            information = Optional.of(getLastAccessedText(friend));
        }
        else
        {
            // Any mutual friends?
            final List<Long> mutualFriendIds = friend.getMutualFriendIds();
            final int friendCount = mutualFriendIds.size();
            if (friend.hasMutualFriends(currentFriends))
            {
                if (friendCount == 1)
                {
                    // With exactly one mutual friend, that friend's name is looked up in
                    // currentFriends by id.
                    information = Optional.of(String.format(context.getString(R.string.findFriends_friendsWithX), currentFriends.get(mutualFriendIds.get(0))));
                }
                else
                {
                    // With several mutual friends, one is named at random and the rest are
                    // counted. Example: 4 mutual ids name a random one of them plus 3 others,
                    // picking the plural form for 3; the named friend can change between binds.
                    final Random rand = new Random();
                    final int randIndex = rand.nextInt(friendCount);
                    information = Optional.of(resources.getQuantityString(R.plurals.findFriends_friendsWithXPlusOthers, friendCount - 1, currentFriends.get(mutualFriendIds.get(randIndex)), (friendCount - 1)));
                }
            }
            else if (friend.isFacebookFriend())
            {
                information = Optional.of(context.getString(R.string.findFriends_facebookFriend));
            }
            else if (friend.isContact())
            {
                information = Optional.of(context.getString(R.string.findFriends_contactFriend));
            }
            else if (friend.getEmailAddress() != null)
            {
                information = Optional.of(friend.getEmailAddress());
            }
        }

        if (information.isPresent())
        {
            binding.friendCellFriendInfo.setText(information.get());
            binding.friendCellFriendInfo.setVisibility(View.VISIBLE);
        }
        else
        {
            binding.friendCellFriendInfo.setVisibility(View.GONE);
        }
    }

    private void updateNameAndStatus()
    {
        final String displayName = friend.getName();
        // A null or empty name falls back to the email address.
        binding.friendCellName.setText(TextUtils.isEmpty(displayName) ? friend.getEmailAddress() : displayName);

        // The badge is shown only for CalleVelFriend rows whose elite flag is set.
        final boolean isElite = friend instanceof CalleVelFriend && ((CalleVelFriend) friend).getIsElite();

        if(isElite)
        {
            binding.friendCellBadge.setVisibility(View.VISIBLE);
        }
        else
        {
            binding.friendCellBadge.setVisibility(View.GONE);
        }
    }

    public void bindFriend(final Friend theFriend, final Map<Long, String> friends, final boolean showButton)
    {
        // The friend and map are stored before any helper runs because every helper reads these
        // fields.
        this.friend = theFriend;
        this.currentFriends = friends;
        loadAvatar();
        updateNameAndStatus();
        if(friend instanceof CalleVelFriend)
        {
            updateFriendInformation((CalleVelFriend) friend);
        }
        else
        {
            // Non-CalleVelFriend rows always show the email line.
            binding.friendCellFriendInfo.setText(theFriend.getEmailAddress());
            binding.friendCellFriendInfo.setVisibility(View.VISIBLE);
        }

        // With showButton false both the button and the checkbox are hidden, whatever the flow
        // customization.
        if(showButton)
        {
            updateButtonState();
        }
        else
        {
            binding.friendCellActionButton.setVisibility(View.GONE);
            binding.friendCellActionCheckbox.setVisibility(View.GONE);
        }
    }


    public void setFriendFlowCustomization(final FriendFlowCustomization friendFlowCustomization)
    {
        this.friendFlowCustomization = friendFlowCustomization;
    }
}
