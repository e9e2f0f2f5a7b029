/*
 * Abstract header fragment that inflates the profile header layout, binds its views, and on every
 * resume asks the subclass to fill in the picture URL, name and elite flag before drawing them.
 * Subclasses supply populateProperties, updateFriendStatus and updateTotalDistance. refresh(long)
 * redraws the header and then hands the distance to the subclass. Views exist only between
 * onCreateView and onDestroyView, so every refresh step relies on being called inside that window.
 */
package com.ixmevel.callevel.profile;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixmevel.callevel.ui.base.BaseFragment;
import com.ixmevel.callevel.database.managers.FriendsManager;
import com.ixmevel.callevel.pro.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.net.URL;

public abstract class ProfileHeaderFragment extends BaseFragment {

    public static final String TAG = ProfileHeaderFragment.class.getSimpleName();

    @BindView(R.id.profile_icon) protected ImageView icon;
    @BindView(R.id.profile_name) TextView userNameText;
    @BindView(R.id.profile_total_distance) protected TextView totalDistanceText;
    @BindView(R.id.profile_right_button) protected ImageButton rightButton;
    @BindView(R.id.profile_right_button_text) protected TextView rightButtonText;
    @BindView(R.id.profile_go_badge) protected ImageView goBadge;
    /**
     * Obtained in onCreate and shared with subclasses for reading and writing stored friend
     * records.
     */
    protected FriendsManager friendsManager;

    /**
     * These three fields are written by populateProperties right before refresh reads them; a null
     * profilePicUrl selects the default avatar.
     */
    protected boolean hasElite;
    protected URL profilePicUrl;
    protected String name;

    /**
     * Kept so onDestroyView can clear the bound view fields; unbinding a second time throws.
     */
    private Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        friendsManager = FriendsManager.getInstance(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.profile_header, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound fields are null until the next onCreateView binds a fresh view.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    protected abstract void populateProperties();

    private void refresh() {
        // Must run first, because the branches below read the fields it sets.
        populateProperties();
        if (profilePicUrl == null) {
            icon.setImageResource(R.drawable.default_avatar);
        } else {
            Context context = getContext();
            // Picasso shows this drawable if loading the URL fails, so a broken link still ends on
            // the default avatar.
            final Drawable errorAvatar = ContextCompat.getDrawable(context, R.drawable.default_avatar);

            RequestCreator request = Picasso.with(getActivity()).load(profilePicUrl.toString());
            request.error(errorAvatar);
            request.into(icon);
        }

        // A null name leaves whatever text the view already shows.
        if (name != null) {
            userNameText.setText(name);
        }

        // INVISIBLE keeps the badge's layout space for anonymous users while GONE removes it. Only
        // a signed-in elite user gets VISIBLE.
        if (preferenceManager.isAnonymous()) {
            goBadge.setVisibility(View.INVISIBLE);
        } else if (hasElite){
            goBadge.setVisibility(View.VISIBLE);
        } else {
            goBadge.setVisibility(View.GONE);
        }

        // The subclass redraws its friend-related state last, after the shared fields are drawn.
        updateFriendStatus();
    }

    protected abstract void updateTotalDistance(long distanceMeters);

    protected abstract void updateFriendStatus();

    /**
     * Public entry for callers that have a distance; the header is redrawn before the subclass
     * receives the number.
     */
    public void refresh(long distanceMeters) {
        refresh();
        updateTotalDistance(distanceMeters);
    }

}
