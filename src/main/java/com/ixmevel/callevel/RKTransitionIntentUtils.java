/*
 * Static helpers that mark an Intent as using custom activity transitions by writing a boolean
 * flag and four animation resource ids as extras under fixed keys. Each helper writes all five
 * extras, so a reader finds a full set. The presets differ only in which animations fill the
 * entering-enter, exiting-exit, entering-exit and exiting-enter slots.
 */
package com.ixmevel.callevel;

import android.content.Intent;

import com.ixmevel.callevel.ui.R;

public class RKTransitionIntentUtils {

    /**
     * Caller-supplied ids go straight into the four slots in parameter order, with no check that
     * they are valid resources.
     */
    public static void setUsesActivityTransitionFlag(Intent intent, int enteringActivtyEnterAnimationId, int exitingActivityExitAnimationId, int enteringActivityExitAnimationId, int exitingActivityEnterAnimationId) {
        intent.putExtra("callevel.intent.extra.activityTransitionUsed", true);
        intent.putExtra("callevel.intent.extra.activityEnteringTransitionEnter", enteringActivtyEnterAnimationId);
        intent.putExtra("callevel.intent.extra.activityExitingTransitionExit", exitingActivityExitAnimationId);
        intent.putExtra("callevel.intent.extra.activityEnteringTransitionExit", enteringActivityExitAnimationId);
        intent.putExtra("callevel.intent.extra.activityExitingTransitionEnter", exitingActivityEnterAnimationId);
    }

    /**
     * Uses the platform fade animations: the entering activity fades in while the leaving one
     * fades out, and the reverse pair covers the way back.
     */
    public static void setUsesFadeTransitionFlags(Intent intent) {
        intent.putExtra("callevel.intent.extra.activityTransitionUsed", true);
        intent.putExtra("callevel.intent.extra.activityEnteringTransitionEnter", android.R.anim.fade_in);
        intent.putExtra("callevel.intent.extra.activityExitingTransitionExit", android.R.anim.fade_out);
        intent.putExtra("callevel.intent.extra.activityEnteringTransitionExit", android.R.anim.fade_out);
        intent.putExtra("callevel.intent.extra.activityExitingTransitionEnter", android.R.anim.fade_in);
    }

    /**
     * Slides up on the way in and down on the way out; the exiting-enter slot gets 0 rather than a
     * resource id.
     */
    public static void setUsesModalTransitionFlags(Intent intent) {
        intent.putExtra("callevel.intent.extra.activityTransitionUsed", true);
        intent.putExtra("callevel.intent.extra.activityEnteringTransitionEnter", R.anim.activity_slide_up);
        intent.putExtra("callevel.intent.extra.activityExitingTransitionExit", android.R.anim.fade_out);
        intent.putExtra("callevel.intent.extra.activityEnteringTransitionExit", R.anim.activity_slide_down);
        intent.putExtra("callevel.intent.extra.activityExitingTransitionEnter", 0);
    }

    /**
     * Forward moves use the left-sliding pair, and the way back uses the right-sliding pair.
     */
    public static void setUsesSlideTransitionFlags(Intent intent) {
        intent.putExtra("callevel.intent.extra.activityTransitionUsed", true);
        intent.putExtra("callevel.intent.extra.activityEnteringTransitionEnter", R.anim.activity_slide_left_in);
        intent.putExtra("callevel.intent.extra.activityExitingTransitionExit", R.anim.activity_slide_left_out);
        intent.putExtra("callevel.intent.extra.activityEnteringTransitionExit", R.anim.activity_slide_right_out);
        intent.putExtra("callevel.intent.extra.activityExitingTransitionEnter", R.anim.activity_slide_right_in);
    }

}
