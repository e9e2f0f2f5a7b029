/*
 * Builds an alert dialog that offers an anonymous user the choice to create an account. Choosing
 * it sets a shared-preference flag and brings CalleVelActivity to the front, while the other
 * button only closes the dialog.
 */
package com.ixmevel.callevel.dialog;

import com.ixmevel.callevel.ui.RKAlertDialogBuilder;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import com.ixmevel.callevel.CalleVelActivity;
import com.ixmevel.callevel.pro.R;

/**
 * This class represents the dialog that is shown when the user wishes to sign up when in anonymous mode
 */

public class AnonymousAccountCreateDialogFragment extends BaseDialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog alertDialog = (new RKAlertDialogBuilder(getLifecycleActivity()))
                .setTitle(R.string.rkGoSignup_anonymousGoDialogTitle)
                .setMessage(R.string.rkGoSignup_anonymousGoDialogMessage)
                .setPositiveButton(R.string.global_cancel, new DialogInterface.OnClickListener() {

                    // The handler is empty because AlertDialog buttons dismiss the dialog by
                    // default.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setNegativeButton(R.string.rkGoSignup_anonymousCreateAccount, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The default shared preferences are reached through the application
                        // context of the hosting activity.
                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getLifecycleActivity().getApplicationContext());
                        // apply updates the in-memory preferences at once and writes to disk in
                        // the background, so readers in the same process see the flag before
                        // CalleVelActivity starts.
                        prefs.edit().putBoolean("REVISIT_ONBOARDING_KEY", true).apply();
                        Intent intent = new Intent(getLifecycleActivity(), CalleVelActivity.class);
                        // If a CalleVelActivity exists, the activities above it are finished
                        // instead of stacking a new copy.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                })
                .create();

        return alertDialog;
    }
}
