/*
 * Maps the promo-redemption error codes to fixed values and gives each one two texts: a fixed
 * English sentence for logging and a localized string resource for display. fromValue turns a
 * numeric code back into a constant, and both message methods pick their text by comparing against
 * each constant in turn.
 */
package com.ixmevel.callevel.eliteSignup;

import android.content.Context;

import com.ixmevel.callevel.pro.R;

public enum ElitePromoErrorType {
    USES_LIMIT(0),
    EXPIRED(1),
    INVALID(2),
    ALREADY_ELITE(3);

    private final int value;

    ElitePromoErrorType(int val) {
        value = val;
    }

    /**
     * Scans every constant and keeps the last one whose value equals the argument; an unknown code
     * such as 7 matches nothing and returns null.
     */
    public static ElitePromoErrorType fromValue(int value) {
        ElitePromoErrorType returnValue = null;
        for (ElitePromoErrorType val : ElitePromoErrorType.values()) {
            if (value == val.value)  {
                returnValue = val;
            }                
        }
        return returnValue;
    }

    public String getLoggingMessage() {
        if (this == USES_LIMIT) {
            return "Sorry, this promo code has already been used.";
        } else if (this == EXPIRED) {
            return "Sorry, this promo code has expired.";
        } else if (this == INVALID) {
            return "Sorry, this promo code is invalid";
        } else {
            return "Sorry, you are already Elite";
        }
    }

    public String getMessage(Context context) {
        if (this == USES_LIMIT) {
            return context.getString(R.string.redeem_uses_limit);
        } else if (this == EXPIRED) {
            return context.getString(R.string.redeem_expired);
        } else if (this == INVALID) {
            return context.getString(R.string.redeem_invalid);
        } else {
            return context.getString(R.string.redeem_already_rkGo);
        }
    }
}
