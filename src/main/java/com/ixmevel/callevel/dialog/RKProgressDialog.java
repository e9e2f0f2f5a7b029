/*
 * An indeterminate progress dialog in the app's dialog theme that the user can cancel with back or
 * a tap outside it. The static show overloads create it, optionally set a message and title from
 * resources, show it and return it so the caller can dismiss it.
 */
package com.ixmevel.callevel.dialog;

import android.app.ProgressDialog;
import android.content.Context;

import com.ixmevel.callevel.pro.R;

public class RKProgressDialog extends ProgressDialog {

    public RKProgressDialog(Context context){
        super(context, R.style.Theme_Sucker_Dialog);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setIndeterminate(true);
    }
    
    public static RKProgressDialog show(Context context) {
        RKProgressDialog dialog = new RKProgressDialog(context);
        dialog.show();
        return dialog;
    }
    
    public static RKProgressDialog show(Context context, int messageRes) {
        RKProgressDialog dialog = new RKProgressDialog(context);
        dialog.setMessage(context.getString(messageRes));
        dialog.show();
        return dialog;
    }

    public static RKProgressDialog show(Context context, int titleRes, int messageRes) {
        RKProgressDialog dialog = new RKProgressDialog(context);
        dialog.setMessage(context.getString(messageRes));
        // setTitle takes the resource id directly, while the message string is first resolved
        // through the context.
        dialog.setTitle(titleRes);
        dialog.show();
        return dialog;
    }
}
