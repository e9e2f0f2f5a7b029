/*
 * Shows the redeemed layout as a full-screen, untitled dialog whose single OK button dismisses it.
 * newInstance only constructs the fragment, and all view setup happens when the framework calls
 * onCreateDialog.
 */
package com.ixmevel.callevel.promotions;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.dialog.BaseDialogFragment;

public class KDevicePromotionRedeemedDialogFragment extends BaseDialogFragment {
    public static KDevicePromotionRedeemedDialogFragment newInstance() {
        return new KDevicePromotionRedeemedDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final Dialog dialog;

        dialog = new Dialog(getActivity());

        View content = getActivity().getLayoutInflater().inflate(R.layout.dialog_kdevice_promotion_redeemed, null);
        Button okButton = (Button) content.findViewById(R.id.kdevice_dialog_redeemed_ok_button);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // This must run before setContentView, because Android rejects window feature requests
        // once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        dialog.getWindow().setBackgroundDrawableResource(R.color.UserGuideBackground);
        // The layout was inflated without a parent view, so the window size is set here to fill
        // the screen in both directions.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return dialog;
    }
}
