/*
 * Handles a failed attempt to post a chat message. It logs the error, then shows an alert dialog
 * whose OK button only cancels it. Finally it puts the post button back into its enabled,
 * brand-tinted state.
 */
package com.ixmevel.callevel.challenges.groupChallenges.chat

import android.content.DialogInterface
import android.content.res.ColorStateList

import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.ui.RKAlertDialogBuilder

import kotlin.jvm.internal.Lambda

/**
 * Holds the fragment so that the dialog can use its context and the button can be restored through
 * its binding.
 */
internal class RKGroupChallengeChatFragmentPostMessageClickedErrorHandler(
    private val fragment: RKGroupChallengeChatFragment
) : Lambda<Unit>(1), Function1<Throwable, Unit> {

    override fun invoke(e: Throwable) {
        LogUtil.e(RKGroupChallengeChatFragment.TAG, "Failed to send message to server", e)
        // OK only dismisses the dialog and starts no retry; the user retries by pressing the
        // re-enabled button.
        RKAlertDialogBuilder(fragment.context).setTitle(R.string.groupChallenge_chat_error_dialog_title).setMessage(R.string.groupChallenge_chat_error_dialog_text).setPositiveButton(R.string.global_ok, DialogInterface.OnClickListener { dialog, _ ->
            dialog.cancel()
        }).create().show()
        // Re-enable the post button so the user can retry
        fragment.binding.postButton.root.setEnabled(true)
        // Restores the brand colour tint together with the enabled state, so the button looks
        // active again.
        fragment.binding.postButton.root.setBackgroundTintList(ColorStateList.valueOf(fragment.resources.getColor(R.color.asicsBrandColor)))
    }
}
