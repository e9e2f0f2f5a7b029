/*
 * Renders one follow-list row: a Glide-loaded avatar, a display name, an elite badge, an optional
 * subtitle and one of two follow buttons. bind fills these views from a UserRecyclerItem and sends
 * row and button clicks into item.viewEvents through Rx subscriptions held in one
 * CompositeDisposable. That disposable is cleared at the start of each bind, so a recycled row
 * drops the previous item's handlers. Buttons depend on comparing the row's user with the
 * signed-in user id from preferences, and the mutual-followers subtitle may be shortened after
 * layout by a one-shot pre-draw listener.
 */
package com.ixmevel.callevel.profile.followlist.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import com.bumptech.glide.Glide
import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.profile.data.FollowStatus
import com.ixmevel.callevel.friends.data.model.Friend
import com.ixmevel.callevel.friends.data.model.CalleVelFriend
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.FollowListUserItemBinding
import com.ixmevel.callevel.profile.followlist.viewmodel.FollowListEvent
import com.ixmevel.callevel.profile.followlist.viewmodel.UserInformation
import com.ixmevel.callevel.profile.followlist.viewmodel.UserSubtitleType
import com.ixmevel.callevel.ui.util.recyclerviewutils.GenericRecyclerAdapter
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

class UserCellViewHolder(private val binding: FollowListUserItemBinding) : GenericRecyclerAdapter.BaseViewHolder(binding.root) {
    private val disposable = CompositeDisposable()
    private val context: Context
        get() = binding.root.context
    private val resources
        get() = context.resources

    fun bind(item: UserRecyclerItem) {
        // Without this clear, a recycled row would keep the old item's subscriptions and emit
        // events for both the old and the new user.
        disposable.clear()
        loadAvatar(item.userInformation.user.avatarURI)
        updateNameAndStatus(item.userInformation.user)
        updateSubtitle(item.userInformation, item.distanceUnits)
        // throttleFirst passes the first click and drops any further clicks for one second, so a
        // double tap sends one UserCellClick.
        disposable.add(binding.root.clicks()
                .map { FollowListEvent.View.UserCellClick(item.userInformation.user) }
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(
                        { item.viewEvents.accept(it) },
                        { LogUtil.e(TAG_LOG, "Error in click subscription", it) }
                ))

        val primaryButtonObservable = binding.primaryButton.clicks()
        val secondaryButtonObservable = binding.secondaryButton.clicks()
        // Both buttons share one stream and so one throttle window, and both emit the same event
        // carrying the whole UserInformation, so the receiver cannot tell which button was tapped.
        disposable.add(primaryButtonObservable.mergeWith(secondaryButtonObservable)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .map { FollowListEvent.View.UserCellButtonClicked(item.userInformation) }
                .subscribe(
                        { item.viewEvents.accept(it) },
                        { LogUtil.e(TAG_LOG, "Error in primary button click subscription", it) }
                ))

        setButtonState(item.userInformation)

    }

    /**
     * The signed-in user's own row shows no button; INVITE and FOLLOW use the primary button, and
     * every other status uses the secondary one, labelled with the status's display text.
     */
    private fun setButtonState(information: UserInformation) {
        val userId = RKPreferenceManager.getInstance(context).userId
        val status = information.followStatus
        val statusString = context.getString(status.displayText)

        if (information.user.rkId == userId) {
            binding.primaryButton.visibility = View.GONE
            binding.secondaryButton.visibility = View.GONE
        } else {
            if (status == FollowStatus.INVITE || status == FollowStatus.FOLLOW) {
                binding.primaryButton.visibility = View.VISIBLE
                binding.secondaryButton.visibility = View.GONE
                binding.primaryButton.text = statusString
            } else {
                binding.primaryButton.visibility = View.GONE
                binding.secondaryButton.visibility = View.VISIBLE
                binding.secondaryButton.text = statusString
            }
        }
    }

    private fun updateNameAndStatus(user: Friend) {
        user.name.let {
            // TextUtils.isEmpty is true for null as well as "", so a missing or blank name falls
            // back to the email address.
            binding.username.text = if (TextUtils.isEmpty(it)) {
                user.emailAddress
            } else {
                user.name
            }
        }
        // The badge shows only for a CalleVelFriend whose isElite is true; any other Friend type
        // hides it.
        binding.goBadge.visibility = if ((user as? CalleVelFriend)?.isElite == true) View.VISIBLE else View.GONE
    }

    private fun updateSubtitle(information: UserInformation, units: Distance.DistanceUnits) {
        binding.subtitle.visibility = if (information.subtitle != UserSubtitleType.GONE) View.VISIBLE else View.GONE
        when (information.subtitle) {
            UserSubtitleType.MUTUAL_FOLLOWERS -> {
                // One mutual follower gets the singular text with just the name; otherwise the
                // named follower is excluded from the count, so 4 mutual followers pass 3 as both
                // the plural quantity and the format argument.
                if (information.mutualFollowersCount == 1) {
                    binding.subtitle.text = String.format(context.getString(R.string.findUsers_mutualFriend_info), information.randomMutualFollowerName)
                } else {
                    binding.subtitle.text = resources.getQuantityString(R.plurals.findUsers_mutualFriends_info_with_name,
                            information.mutualFollowersCount - 1,
                            information.randomMutualFollowerName,
                            information.mutualFollowersCount - 1)

                    addMutualFriendsLengthListener(information.mutualFollowersCount)
                }
            }
            UserSubtitleType.DISTANCE -> {
                // Users that are not a CalleVelFriend show a distance of 0.
                val distance = (information.user as? CalleVelFriend)?.totalDistance?.toDouble() ?: 0.0
                // The stored meters are turned into a magnitude in the chosen units and truncated
                // by toInt, so a magnitude of 1.5 shows as 1.
                val displayDistance = Distance(distance, Distance.DistanceUnits.METERS).getDistanceMagnitude(units).toInt()
                // Any unit other than MILES uses the kilometre string.
                if (units == Distance.DistanceUnits.MILES) {
                    binding.subtitle.text = context.getString(R.string.findUsers_distanceCovered_mi, displayDistance)
                } else {
                    binding.subtitle.text = context.getString(R.string.findUsers_distanceCovered_km, displayDistance)
                }
            }
            else -> {
                // Do nothing, there is no subtitle
            }
        }
    }

    private fun loadAvatar(url: String?) {
        // Glide shows the placeholder while loading, the error image on failure and the fallback
        // when url is null, all cropped to a circle.
        Glide.with(context).load(url)
                .placeholder(R.drawable.ic_chat_avatar)
                .error(R.drawable.ic_chat_avatar)
                .fallback(R.drawable.ic_chat_avatar)
                .circleCrop()
                .into(binding.displayPicture)
    }

    // Falls back to the shorter text without a name once the subtitle takes three or more lines
    private fun addMutualFriendsLengthListener(friendCount: Int) = with(binding.subtitle) {
        viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // Removing the listener first makes it run once per registration; returning true
                // lets the current frame draw.
                viewTreeObserver.removeOnPreDrawListener(this)
                if (lineCount >= 3) {
                    // The shorter text omits the name and uses the full friendCount, not
                    // friendCount minus one.
                    text = context.getString(R.string.findUsers_mutualFriends_info, friendCount)
                }
                return true
            }
        })
    }

    companion object {
        private val TAG_LOG: String = UserCellViewHolder::class.java.simpleName
    }
}
