/*
 * Asks the user to rate the app with three buttons. Each button maps to a RateAppStatusType that
 * submitRating both sends to the web service and stores in preferences. Rate now also opens this
 * package's store listing, while no thanks and later dismiss the dialog.
 */
package com.ixmevel.callevel.dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.ixmevel.callevel.api.retrofit.WebServiceFactory;
import com.ixmevel.callevel.api.retrofit.WebServiceUtil;
import com.ixmevel.callevel.core.type.RateAppStatusType;
import com.ixmevel.callevel.core.util.RxUtils;
import com.ixmevel.callevel.rate.RateAppCampaignVersion;
import com.ixmevel.callevel.ui.R;
import com.ixmevel.callevel.ui.RKAlertDialogBuilder;
import com.ixmevel.callevel.ui.modals.BaseDialogFragment;

import java.util.UUID;

public class RateAppDialogFragment extends BaseDialogFragment {

    public RateAppDialogFragment() {
        // empty constructor - required by DialogFragment
    }

    public static RateAppDialogFragment newInstance() {
        return new RateAppDialogFragment();
    }

    /**
     * Starts the rating request and does not wait for it. Errors from the call or from result
     * validation are only logged by LogErrorObserver. The local status is saved regardless of the
     * request's outcome. Each call sends a new random UUID along with the GOAL_v1 campaign
     * version.
     */
    private void submitRating(RateAppStatusType status) {
        WebServiceFactory.getRKWebService(getContext())
                .setAppRating(status.getValue(), RateAppCampaignVersion.GOAL_v1.getValue(), UUID.randomUUID().toString())
                .flatMap(WebServiceUtil.webResultValidationSingle())
                .subscribe(new RxUtils.LogErrorObserver("RateAppDialogFragment", "Error submitting rating"));

        preferenceManager.setRateAppStatus(status);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new RKAlertDialogBuilder(getActivity())
                .setMessage(R.string.rateAppDialog_msg)
                .setTitle(R.string.rateAppDialog_title)
                .setPositiveButton(R.string.rateAppDialog_rateNow, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // RATED is recorded before the store intent is built, so it is saved even
                        // when no app can open the link below.
                        submitRating(RateAppStatusType.RATED);
                        // Open the app's store listing
                        Intent playStoreIntent = new Intent(Intent.ACTION_VIEW,
                                                            Uri.parse("market://details?id=" + getActivity().getPackageName()));
                        try {
                            startActivity(playStoreIntent);
                        } catch (ActivityNotFoundException e) {
                            // No app on the device can open the store link.
                        }
                    }
                })
                .setNegativeButton(R.string.rateAppDialog_noThanks, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        submitRating(RateAppStatusType.NEVER_SHOW_AGAIN);
                        dialog.dismiss();
                    }
                })
                .setNeutralButton(R.string.rateAppDialog_later, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        submitRating(RateAppStatusType.REMIND_ME_LATER);
                        dialog.dismiss();
                    }
                })
                .create();
    }
}
