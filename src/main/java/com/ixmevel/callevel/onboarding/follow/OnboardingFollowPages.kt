/*
 * Holds the static content of each onboarding page. The dialog matches pages by position, while
 * the single-page fragment indexes values() by ordinal, so each position must equal its
 * declaration order. The number of entries also caps the dialog's Next button. Visibility fields
 * hold View constants that are assigned directly to view visibility.
 */
package com.ixmevel.callevel.onboarding.follow

import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.ixmevel.callevel.pro.R

enum class OnboardingFollowPages(
    val position: Int,
    @DrawableRes
    val icon: Int,
    @StringRes
    val title: Int,
    @StringRes
    val description: Int,
    val descriptionVisibility: Int,
    val getStartedButtonVisibility: Int
) {
    PAGE_1(
        position = 0,
        icon = R.drawable.onboarding_follow_icon_page_1,
        title = R.string.onboarding_follow_model_screen_1_title,
        description = R.string.onboarding_follow_model_screen_1_description,
        descriptionVisibility = View.VISIBLE,
        getStartedButtonVisibility = View.INVISIBLE
    ),
    PAGE_2(
        position = 1,
        icon = R.drawable.onboarding_follow_icon_page_2,
        title = R.string.onboarding_follow_model_screen_2_title,
        description = R.string.onboarding_follow_model_screen_2_description,
        descriptionVisibility = View.VISIBLE,
        getStartedButtonVisibility = View.INVISIBLE
    ),
    PAGE_3(
        position = 2,
        icon = R.drawable.onboarding_follow_icon_page_3,
        title = R.string.onboarding_follow_model_screen_3_title,
        description = R.string.onboarding_follow_model_screen_3_description,
        descriptionVisibility = View.VISIBLE,
        getStartedButtonVisibility = View.INVISIBLE
    ),
    PAGE_4(
        position = 3, // Zero based position equals desired page - 1
        icon = R.drawable.onboarding_follow_icon_page_4,
        title = R.string.onboarding_follow_model_screen_4_title,
        description = R.string.onboarding_follow_model_screen_4_description,
        descriptionVisibility = View.VISIBLE,
        getStartedButtonVisibility = View.INVISIBLE
    ),
    /**
     * The final page. The dialog hides Next and shows privacy settings here and marks onboarding
     * complete; this is the only entry that shows Get Started and hides the description.
     */
    PAGE_5(
        position = 4,
        icon = R.drawable.onboarding_follow_icon_page_5,
        title = R.string.onboarding_follow_model_screen_5_title,
        description = R.string.empty, // Page has no description - pages are reused and text from the previous page must not show.
        descriptionVisibility = View.INVISIBLE,
        getStartedButtonVisibility = View.VISIBLE
    )
}
