/*
 * Extension properties give each My First Steps milestone its title and subtitle strings, its icon
 * and its analytics label. Each property is a separate lookup on the enum constant, and none of
 * them reads another. The string and drawable ids come from the achievements part's R class.
 */
package com.ixmevel.callevel.achievements.models.extensions

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.ixmevel.callevel.achievements.R
import com.ixmevel.callevel.achievements.models.enums.MyFirstStepsMilestoneType

/**
 * Each getter is an exhaustive when with no else branch, so a new milestone type will not compile
 * until it is mapped here.
 */
@get:StringRes
val MyFirstStepsMilestoneType.title: Int
    get() = when (this) {
        MyFirstStepsMilestoneType.TRACK_ACTIVITY -> R.string.my_first_steps_milestone_track_activity_title
        MyFirstStepsMilestoneType.JOIN_CHALLENGE -> R.string.my_first_steps_milestone_join_challenge_title
        MyFirstStepsMilestoneType.ADD_SHOE -> R.string.my_first_steps_milestone_add_shoe_title
        MyFirstStepsMilestoneType.CREATE_PROFILE -> R.string.my_first_steps_milestone_create_profile_title
    }

/**
 * The CREATE_PROFILE subtitle takes the user's first name as its argument.
 */
@get:StringRes
val MyFirstStepsMilestoneType.subtitle: Int
    get() = when (this) {
        MyFirstStepsMilestoneType.TRACK_ACTIVITY -> R.string.my_first_steps_milestone_track_activity_subtitle
        MyFirstStepsMilestoneType.JOIN_CHALLENGE -> R.string.my_first_steps_milestone_join_challenge_subtitle
        MyFirstStepsMilestoneType.ADD_SHOE -> R.string.my_first_steps_milestone_add_shoe_subtitle
        MyFirstStepsMilestoneType.CREATE_PROFILE -> R.string.my_first_steps_milestone_create_profile_subtitle
    }

/**
 * The DrawableRes annotation lets lint check that callers use the value as a drawable id.
 */
@get:DrawableRes
val MyFirstStepsMilestoneType.image: Int
    get() = when (this) {
        MyFirstStepsMilestoneType.TRACK_ACTIVITY -> R.drawable.ic_activity_running
        MyFirstStepsMilestoneType.JOIN_CHALLENGE -> R.drawable.ic_challenges_outline
        MyFirstStepsMilestoneType.ADD_SHOE -> R.drawable.ic_shoes_black
        MyFirstStepsMilestoneType.CREATE_PROFILE -> R.drawable.ic_chat_avatar
    }

/**
 * The milestone's name in analytics events.
 */
val MyFirstStepsMilestoneType.analyticsName: String
    get() = when (this) {
        // These labels are plain literals, not string resources, so they stay the same whatever
        // the device language.
        MyFirstStepsMilestoneType.TRACK_ACTIVITY -> "Track Activity"
        MyFirstStepsMilestoneType.JOIN_CHALLENGE -> "Join Challenge"
        MyFirstStepsMilestoneType.ADD_SHOE -> "Add Shoe"
        MyFirstStepsMilestoneType.CREATE_PROFILE -> "Create Profile"
    }
