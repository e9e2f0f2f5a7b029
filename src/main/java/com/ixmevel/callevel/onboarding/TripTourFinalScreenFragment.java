/*
 * Last tour screen: it shows a details text with two extra characters appended and finishes the
 * hosting TripTourActivity when the start button is tapped. The host is cast and cached in
 * onCreateView, so the fragment must sit in a TripTourActivity, and endTour works only after the
 * view is created.
 */
package com.ixmevel.callevel.onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.ui.base.BaseFragment;
import com.google.common.base.Optional;

public class TripTourFinalScreenFragment extends BaseFragment {

    private Unbinder unbinder;

    private TripTourActivity activity;
    @BindView(R.id.Details)
    TextView textViewDetails;

    @OnClick(R.id.startABRunButton)
    public void endTour(){
        activity.finish();
    }

    @Override
    public Optional<String> getViewEventName() {
        return Optional.fromNullable("Trip Tour Final Screen");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_trip_tour_final_screen, container, false);

        activity = (TripTourActivity) this.getActivity();
        unbinder = ButterKnife.bind(this, root);
        // Each code point is above 0xFFFF, so Character.toChars yields a surrogate pair and each
        // appended string is two chars long; the text is rebuilt from the layout's text every time
        // the view is created.
        textViewDetails.setText(textViewDetails.getText()+ new String(Character.toChars(0x1F4A5)) + new String(Character.toChars(0x1F389)));

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears textViewDetails so the fragment holds no reference to the destroyed
        // view.
        unbinder.unbind();
    }

}
