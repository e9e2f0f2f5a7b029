/*
 * Lists the kinds of restore-purchase failure. Each kind pairs a string resource for a dialog
 * title with a string resource for its message, and callers read both through the getters.
 */
package com.ixmevel.callevel.billing.manager;
import com.ixmevel.callevel.pro.R;

/**
 * Responsible for giving error messages to the restore purchase button on the CalleVel Go signup fragment
 */
public enum RestorePurchaseExceptionType {
    /**
     * Arguments run as a numeric code, then the title resource, then the message resource. Only
     * the last two are kept.
     */
    PLAY_STORE_BAD_CONNECTION(0, R.string.global_defaultErrorDialogTitle, R.string.rkGoSignup_bad_play_store_connection),
    /**
     * Unlike the other two kinds, this one takes its title from the generic done string instead of
     * the error dialog title.
     */
    NO_PURCHASES_FOUND(1, R.string.global_done, R.string.rkGoSignup_restore_purchase_error_none_found),
    VERIFICATION_ERROR(2, R.string.global_defaultErrorDialogTitle, R.string.rkGoSignup_verification_error);



    private final int errorTitleResourceId;
    private final int errorMessageResourceId;

    /**
     * The second argument goes to the title and the third to the message, whatever the parameter
     * names suggest.
     */
    RestorePurchaseExceptionType(final int errorMessageId, final int errorTitleResourceId, final int errorMessageResourceId) {
        this.errorTitleResourceId = errorTitleResourceId;
        this.errorMessageResourceId = errorMessageResourceId;
    }

    public final int getErrorMessageResourceId() {
        return errorMessageResourceId;
    }

    public final int getErrorTitleResourceId() {
        return errorTitleResourceId;
    }
}
