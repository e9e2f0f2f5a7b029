/*
 * Renders the comparison screen. It inflates its layout, looks up the header widgets once and
 * writes the view model's strings into them. Splits are listed in a RecyclerView whose adapter
 * takes its row count from the presenter and each row's content from the view model. Avatars load
 * through Picasso with a placeholder in the header and in every row, and a Snackbar reports a
 * failed load.
 */
package com.ixmevel.callevel.classes.comparison;

import android.content.Context;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmevel.callevel.ui.base.mvp.AbstractBaseView;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.trips.shareversiontwo.wrapper.ButterKnifeWrapper;
import com.ixmevel.callevel.core.util.TextUtils;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;

/**
 * Works in two phases. loadInitialState fills the header with locally known values. bindViewModel
 * later hides the spinner, shows the other runner's pace and fills the split list; if the
 * comparison cannot be fetched, showErrorMessage hides the spinner instead.
 */
public class ComparisonView extends AbstractBaseView<ComparisonContract.ViewPresenter, ComparisonContract.ViewModel>
        implements ComparisonContract.View {

    private static final String TAG = ComparisonView.class.getCanonicalName();

    // Makes applicationContext available to the adapter and other inner classes
    private Context applicationContext;

    private Picasso picasso;

    /**
     * These widget references are looked up from rootView in init.
     */
    ImageView meAvatar;
    ImageView themAvatar;
    TextView themName;
    TextView distanceLabel;
    TextView distanceMeValue;
    TextView distanceThemValue;
    TextView paceMeValue;
    TextView paceThemValue;
    RecyclerView recyclerView;
    View loadingSpinner;

    /**
     * init is called last so that applicationContext is set before init builds the layout manager.
     */
    public ComparisonView(LayoutInflater layoutInflater, ButterKnifeWrapper butterKnifeWrapper, Picasso picasso, Context context) {
        super(layoutInflater, butterKnifeWrapper);
        this.applicationContext = context.getApplicationContext();
        this.picasso = picasso;
        init();
    }

    /**
     * Swaps the spinner for the split list. Only the success path uses it, because
     * showErrorMessage hides the spinner without showing the list.
     */
    private void hideLoadingState() {
        loadingSpinner.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    private void init() {
        // Inflated with no parent, so the root's own layout_ attributes are not applied against a
        // parent here.
        rootView = layoutInflater.inflate(R.layout.class_comparison_layout, null);

        meAvatar = butterKnifeWrapper.findById(rootView, R.id.comparisonHeaderMeAvatar);
        themAvatar = butterKnifeWrapper.findById(rootView, R.id.comparisonHeaderThemAvatar);
        themName = butterKnifeWrapper.findById(rootView, R.id.comparisonHeaderThemName);
        distanceLabel = butterKnifeWrapper.findById(rootView, R.id.comparisonHeaderDistanceLabel);
        distanceMeValue = butterKnifeWrapper.findById(rootView, R.id.comparisonHeaderDistanceMeValue);
        distanceThemValue = butterKnifeWrapper.findById(rootView, R.id.comparisonHeaderDistanceThemValue);
        paceMeValue = butterKnifeWrapper.findById(rootView, R.id.comparisonHeaderPaceMeValue);
        paceThemValue = butterKnifeWrapper.findById(rootView, R.id.comparisonHeaderPaceThemValue);
        recyclerView = butterKnifeWrapper.findById(rootView, R.id.comparisonSplitRecyclerView);
        loadingSpinner = butterKnifeWrapper.findById(rootView, R.id.comparisonLoadingSpinner);

        // A LinearLayoutManager built this way lays rows out vertically.
        LinearLayoutManager llm = new LinearLayoutManager(applicationContext);
        recyclerView.setLayoutManager(llm);
    }

    /**
     * An empty url shows the placeholder at once. Otherwise Picasso shows the placeholder while it
     * loads and then the fetched image.
     */
    private void setupAvatarIfNecessary(ImageView avatarImageView, String pictureUrl) {
        if (!TextUtils.isEmpty(pictureUrl)) {
            // The ComparisonViewModel has a profile pic url
            picasso.load(pictureUrl)
                    .placeholder(R.drawable.placeholder)
                    .into(avatarImageView);
        } else {
            avatarImageView.setImageResource(R.drawable.placeholder);
        }
    }

    @Override
    public void bindPresenter(ComparisonContract.ViewPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void bindViewModel(ComparisonContract.ViewModel viewModel) {
        this.viewModel = viewModel;
        // Runs only on success, after the presenter has set the them splits and derived both
        // sides' display values.
        hideLoadingState();

        // The them pace is filled here and not in loadInitialState, since it is derived only after
        // the comparison arrives.
        paceThemValue.setText(viewModel.getThemUnitAveragePace());

        // A new adapter is made on each bind, and it reads the same view model instance passed in
        // here.
        ComparisonRecyclerViewAdapter comparisonAdapter = new ComparisonRecyclerViewAdapter(viewModel);
        recyclerView.setAdapter(comparisonAdapter);
        comparisonAdapter.notifyDataSetChanged();
    }

    @Override
    public void loadInitialState(ComparisonContract.ViewModel viewModel) {
        // The header is filled only from intent data and the me values derived in start; the them
        // distance also comes from the intent.
        this.viewModel = viewModel;

        setupAvatarIfNecessary(meAvatar, viewModel.getMeAvatarUrl());
        setupAvatarIfNecessary(themAvatar, viewModel.getThemAvatarUrl());

        themName.setText(viewModel.getThemFirstName());
        distanceLabel.setText(viewModel.getUnits());
        distanceMeValue.setText(viewModel.getMeUnitTotalDistance());
        distanceThemValue.setText(viewModel.getThemUnitTotalDistance());
        // We don't display them pace in the initial loadingState
        paceMeValue.setText(viewModel.getMeUnitAveragePace());
    }

    @Override
    public void showErrorMessage() {
        // The list is left as it was, and only the spinner is hidden before the Snackbar appears
        // over rootView.
        loadingSpinner.setVisibility(View.GONE);
        Snackbar.make(rootView, R.string.rk_error_generic, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void onDestroy() {
        // Drops the presenter and view model references so the view no longer holds them after
        // destruction.
        presenter = null;
        viewModel = null;
    }

    /**
     * A non-static inner adapter, so it reads the outer presenter, applicationContext,
     * butterKnifeWrapper and avatar helper directly.
     */
    private class ComparisonRecyclerViewAdapter extends RecyclerView.Adapter<ComparisonRecyclerViewAdapter.ComparisonSplitViewHolder> {

        private ComparisonContract.ViewModel viewModel;

        public ComparisonRecyclerViewAdapter(ComparisonContract.ViewModel viewModel) {
            this.viewModel = viewModel;
        }

        @Override
        public int getItemCount() {
            // Delegates to the presenter, which returns the larger of the two sides' split counts.
            return presenter.getSplitCount();
        }

        @Override
        public void onBindViewHolder(ComparisonSplitViewHolder holder, int position) {
            // Rows are numbered from 1, so position 0 shows as split 1 in the title string.
            holder.splitTitle.setText(applicationContext.getString(R.string.class_comparison_split_title, (position + 1)));

            // Update the TextView of Me
            if (viewModel.hasMeUnitSplitsPaceAt(position)) {
                holder.splitMeNoTimeLabel.setVisibility(View.GONE);
                holder.splitMeTime.setVisibility(View.VISIBLE);
                holder.splitMeTime.setText(viewModel.getMeUnitSplitsPaceAt(position));
            } else {
                holder.splitMeTime.setVisibility(View.GONE);
                holder.splitMeNoTimeLabel.setVisibility(View.VISIBLE);
            }

            // Update the TextView of Them
            if (viewModel.hasThemUnitSplitsPaceAt(position)) {
                holder.splitThemNoTimeLabel.setVisibility(View.GONE);
                holder.splitThemTime.setVisibility(View.VISIBLE);
                holder.splitThemTime.setText(viewModel.getThemUnitSplitsPaceAt(position));
            } else {
                holder.splitThemTime.setVisibility(View.GONE);
                holder.splitThemNoTimeLabel.setVisibility(View.VISIBLE);
            }

            // position the horizontal guideline
            final ConstraintLayout.LayoutParams meLayoutParams = (ConstraintLayout.LayoutParams) holder.splitMeHorizontalBarGuideline.getLayoutParams();
            // Scaling by 0.8 caps the bar at 80 percent of the row. For example, a factor of 1
            // puts the guide at 0.8 and a factor of 0.5 puts it at 0.4.
            meLayoutParams.guidePercent = viewModel.getMeUnitSplitsPaceFactorAt(position) * 0.8f; //we only want max 80% occupied
            // setLayoutParams is called again so the changed guidePercent is applied.
            holder.splitMeHorizontalBarGuideline.setLayoutParams(meLayoutParams);

            final ConstraintLayout.LayoutParams themLayoutParams = (ConstraintLayout.LayoutParams) holder.splitThemHorizontalBarGuideline.getLayoutParams();
            themLayoutParams.guidePercent = viewModel.getThemUnitSplitsPaceFactorAt(position) * 0.8f;
            holder.splitThemHorizontalBarGuideline.setLayoutParams(themLayoutParams);

            // Every row sets both avatar images again, so a reused row never keeps an image from
            // an earlier binding.
            setupAvatarIfNecessary(holder.splitMeAvatar, viewModel.getMeAvatarUrl());
            setupAvatarIfNecessary(holder.splitThemAvatar, viewModel.getThemAvatarUrl());
        }

        @Override
        public ComparisonSplitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with the parent for layout params but not attached, because RecyclerView
            // attaches rows itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comparison_split_row_layout, parent, false);
            return new ComparisonSplitViewHolder(view, butterKnifeWrapper);
        }


        public class ComparisonSplitViewHolder extends RecyclerView.ViewHolder {

            private TextView splitTitle;
            private ImageView splitMeAvatar;
            private ImageView splitThemAvatar;
            private TextView splitMeTime;
            private TextView splitThemTime;
            private TextView splitMeNoTimeLabel;
            private TextView splitThemNoTimeLabel;
            private Guideline splitMeHorizontalBarGuideline;
            private Guideline splitThemHorizontalBarGuideline;

            public ComparisonSplitViewHolder(View v, ButterKnifeWrapper butterKnifeWrapper) {
                super(v);
                // bind runs first, and then every field is filled explicitly with findById from
                // the row view.
                butterKnifeWrapper.bind(this, v);

                splitTitle = butterKnifeWrapper.findById(v, R.id.comparisonSplitTitle);
                splitMeAvatar = butterKnifeWrapper.findById(v, R.id.comparisonSplitMeAvatar);
                splitThemAvatar = butterKnifeWrapper.findById(v, R.id.comparisonSplitThemAvatar);
                splitMeTime = butterKnifeWrapper.findById(v, R.id.comparisonSplitMeTime);
                splitThemTime = butterKnifeWrapper.findById(v, R.id.comparisonSplitThemTime);
                splitMeNoTimeLabel = butterKnifeWrapper.findById(v, R.id.comparisonSplitMeNoTimeLabel);
                splitThemNoTimeLabel = butterKnifeWrapper.findById(v, R.id.comparisonSplitThemNoTimeLabel);
                splitMeHorizontalBarGuideline = butterKnifeWrapper.findById(v, R.id.comparisonSplitMeHorizontalBarGuideline);
                splitThemHorizontalBarGuideline = butterKnifeWrapper.findById(v, R.id.comparisonSplitThemHorizontalBarGuideline);
            }
        }
    }
}
