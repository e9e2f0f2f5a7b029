/*
 * Sends a bare request to the elite promo rewards redemption operation, adding no parameters and
 * no response handling of its own.
 */
package com.ixmevel.callevel.web;

import android.content.Context;

public class RedeemPromoteEliteRewards extends Request
{
    public static final String OPERATION_URI = "/deviceApi/redeemElitePromoRewards";


    public RedeemPromoteEliteRewards(Context context)
    {
        super(context);
    }

    @Override
    public String getOperationUri()
    {
        return OPERATION_URI;
    }
}
