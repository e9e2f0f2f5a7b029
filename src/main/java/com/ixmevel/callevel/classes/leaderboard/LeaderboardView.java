/*
 * Renders the leaderboard: a header with the class name and the active participant's rank, name,
 * avatar and distance, and a RecyclerView with one row per participant. Row data is read from the
 * view model by position at bind time. Next clicks, row taps and scrolls are forwarded to the
 * presenter. Each bindViewModel rebuilds the adapter and scrolls the list, while showLoadingState
 * swaps the list for a progress bar and blanks the rank fields.
 */
package com.ixmevel.callevel.classes.leaderboard;

import android.content.Context;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixmevel.callevel.ui.base.mvp.AbstractBaseView;
import com.ixmevel.callevel.classes.leaderboard.LeaderboardContract.ViewModel;
import com.ixmevel.callevel.classes.leaderboard.LeaderboardContract.ViewPresenter;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.trips.shareversiontwo.wrapper.ButterKnifeWrapper;
import com.squareup.picasso.Picasso;

/**
 * Implements the platform click listener for the Next button and the contract's view interface
 * that the presenter calls.
 */
public class LeaderboardView extends AbstractBaseView<ViewPresenter, ViewModel> implements View.OnClickListener, LeaderboardContract.View {

    private Button toolbarNextButton;
    private TextView activeParticipantRank;
    private ImageView activeParticipantAvatar;
    private TextView activeParticipantDistance;
    private TextView activeParticipantUnits;
    private TextView className;
    private TextView classDescription;
    private TextView activeParticipantName;
    private TextView activeParticipantTotalRank;
    private RecyclerView recyclerView;
    private Picasso picasso;
    private ProgressBar leaderboardProgressBar;
    private Context applicationContext;
    /**
     * Replaced with a new adapter on every bindViewModel call, so it always reads the model passed
     * most recently.
     */
    private RecyclerView.Adapter adapter;

    /**
     * RecyclerView calls onScrolled on every scroll step, and also with zero deltas after some
     * layout passes. The presenter can therefore receive many calls for one gesture, or calls
     * without user scrolling.
     */
    private class LeaderboardScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            presenter.onLeaderboardScrolled();
        }
    }

    /**
     * Rows are filled by position straight from the view model, and the item count is the size of
     * its participant list.
     */
    private class LeaderboardRecyclerViewAdapter extends RecyclerView.Adapter<LeaderboardRecyclerViewAdapter.ClassParticipantViewHolder> {
        private ViewModel viewModel;

        public class ClassParticipantViewHolder extends RecyclerView.ViewHolder {

            private TextView name;
            private TextView rank;
            private ImageView avatar;
            private TextView distance;
            private TextView units;
            private ConstraintLayout row;

            public ClassParticipantViewHolder(android.view.View view, ButterKnifeWrapper butterKnifeWrapper) {
                super(view);
                butterKnifeWrapper.bind(this, view);
                // The holder's adapter position is sent on tap, and the presenter turns it into a
                // rank by adding 1.
                view.setOnClickListener(v -> onItemClicked(v));
                this.name = (TextView) butterKnifeWrapper.findById(view, R.id.name);
                this.rank = (TextView) butterKnifeWrapper.findById(view, R.id.rank);
                this.avatar = (ImageView) butterKnifeWrapper.findById(view, R.id.avatar);
                this.distance = (TextView) butterKnifeWrapper.findById(view, R.id.distance);
                this.units = (TextView) butterKnifeWrapper.findById(view, R.id.units);
                this.row = (ConstraintLayout) butterKnifeWrapper.findById(view, R.id.row);
            }

            private void onItemClicked(android.view.View v) {
                presenter.onClassParticipantClicked(getAdapterPosition());
            }
        }

        public LeaderboardRecyclerViewAdapter(ViewModel viewModel) {
            super();
            this.viewModel = viewModel;
        }
        @Override
        public ClassParticipantViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            android.view.View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.part_leaderboard_item, viewGroup, false);
            // Uses the outer view's butterKnifeWrapper to bind each new row holder.
            return new ClassParticipantViewHolder(view, butterKnifeWrapper);
        }

        @Override
        public void onBindViewHolder(ClassParticipantViewHolder viewHolder, int position) {
            viewHolder.name.setText(viewModel.getClassParticipantNameAtPosition(position));
            viewHolder.rank.setText(String.valueOf(viewModel.getClassParticipantRankAtPosition(position)));
            viewHolder.distance.setText(viewModel.getClassParticipantUnitDistanceAtPosition(position));
            viewHolder.units.setText(viewModel.getUnits());
            String avatarUrl = viewModel.getClassParticipantAvatarAtPosition(position);
            // Holders are recycled, so the avatar is always set. A null or empty URL gets the
            // generic avatar with no Picasso request, and any other URL shows that image as a
            // placeholder until the download arrives.
            if(avatarUrl == null || avatarUrl.isEmpty()) {
                viewHolder.avatar.setImageResource(R.drawable.generic_avatar);
            } else {
                picasso.load(viewModel.getClassParticipantAvatarAtPosition(position))
                        .placeholder(R.drawable.generic_avatar)
                        .into(viewHolder.avatar);
            }
            setRowBackgroundColor(viewHolder, position);
        }

        private void setRowBackgroundColor(ClassParticipantViewHolder viewHolder, int position) {
            int backgroundColor;
            // Rows alternate colors, with positions 0, 2 and 4 in grey and 1 and 3 in white. The
            // color is set on every bind because a recycled row may carry the other color.
            if(position % 2 == 0) {
                backgroundColor = ContextCompat.getColor(applicationContext, R.color.grey_4);
            } else {
                backgroundColor = ContextCompat.getColor(applicationContext, R.color.white);
            }
            viewHolder.row.setBackgroundColor(backgroundColor);
        }

        @Override
        public int getItemCount() {
            return viewModel.getLeaderboardSize();
        }

    }

    public LeaderboardView(LayoutInflater layoutInflater, ButterKnifeWrapper butterKnifeWrapper, Picasso picasso, Context context) {
        super(layoutInflater, butterKnifeWrapper);
        this.applicationContext = context.getApplicationContext();
        this.picasso = picasso;
        init();
    }

    private void init() {
        // The layout is inflated with no parent, so the root view is attached by whoever hosts
        // this view.
        rootView = layoutInflater.inflate(R.layout.fragment_leaderboard_layout, null);
        butterKnifeWrapper.bind(this, rootView);
        recyclerView = (RecyclerView)butterKnifeWrapper.findById(rootView, R.id.leaderboard);

        className = (TextView)butterKnifeWrapper.findById(rootView, R.id.header_class_name);
        classDescription = (TextView)butterKnifeWrapper.findById(rootView, R.id.header_description);
        activeParticipantRank = (TextView)butterKnifeWrapper.findById(rootView, R.id.active_participant_rank);
        activeParticipantAvatar = (ImageView)butterKnifeWrapper.findById(rootView, R.id.active_participant_avatar);
        activeParticipantName = (TextView)butterKnifeWrapper.findById(rootView, R.id.active_participant_name);
        activeParticipantDistance = (TextView)butterKnifeWrapper.findById(rootView, R.id.active_participant_distance);
        activeParticipantUnits = (TextView)butterKnifeWrapper.findById(rootView, R.id.active_participant_units);
        activeParticipantTotalRank = (TextView)butterKnifeWrapper.findById(rootView, R.id.active_participant_rankTotal);
        toolbarNextButton = (Button)butterKnifeWrapper.findById(rootView, R.id.nextButton);
        // Only the Next button is wired to this class's onClick.
        toolbarNextButton.setOnClickListener(this);

        LinearLayoutManager notificationLayoutManager = new LinearLayoutManager(applicationContext);
        recyclerView.setLayoutManager(notificationLayoutManager);
        // The scroll listener is added once here and survives the adapter swaps in bindViewModel.
        recyclerView.addOnScrollListener(new LeaderboardScrollListener());

        leaderboardProgressBar = (ProgressBar)butterKnifeWrapper.findById(rootView, R.id.leaderboardProgressBar);
    }

    private void nextClicked() {
        presenter.nextClicked();
    }

    private void scrollRecyclerViewToRankPosition() {
        // The rank is 1-based while positions are 0-based, so scrolling to the rank's number
        // targets the row just after the active participant. Ranks at or past the row count are
        // held to the last row. With 10 rows, rank 10 scrolls to position 9 and rank 4 to position
        // 4, the fifth row.
        if (viewModel.getActiveClassParticipantRank() >= adapter.getItemCount()) {
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        } else {
            recyclerView.scrollToPosition(viewModel.getActiveClassParticipantRank());
        }
    }

    @Override
    public void bindPresenter(ViewPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void bindViewModel(ViewModel viewModel) {
        // Undoes showLoadingState by hiding the progress bar and showing the list again.
        leaderboardProgressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);

        this.viewModel = viewModel;
        className.setText(viewModel.getClassName());
        classDescription.setText(R.string.view_leaderboard_classDescription);
        activeParticipantRank.setText(String.valueOf(viewModel.getActiveClassParticipantRank()));
        activeParticipantName.setText(viewModel.getActiveClassParticipantName());
        activeParticipantDistance.setText(String.valueOf(viewModel.getActiveClassParticipantUnitDistance()));
        activeParticipantUnits.setText(viewModel.getUnits());
        // Shows rank over total participants; for example, rank 3 in a 12-row list reads "3/12".
        activeParticipantTotalRank.setText(String.valueOf(viewModel.getActiveClassParticipantRank()) + "/" + String.valueOf(viewModel.getLeaderboardSize()));

        String activeParticipantAvatarUrl = viewModel.getActiveClassParticipantAvatar();
        if(activeParticipantAvatarUrl == null || activeParticipantAvatarUrl.isEmpty()) {
            activeParticipantAvatar.setImageResource(R.drawable.generic_avatar);
        } else {
            picasso.load(viewModel.getActiveClassParticipantAvatar())
                    .placeholder(R.drawable.generic_avatar)
                    .into(activeParticipantAvatar);
        }

        // A new adapter is built from the current model on each bind, so a replaced participant
        // list is picked up. The build and notify steps are protected methods and can be
        // overridden.
        adapter = buildLeaderboardRecyclerViewAdapter(viewModel);
        recyclerView.setAdapter(adapter);
        notifyAdapterDataSetChanged();
        // Scrolling comes last because it reads the item count of the adapter just set.
        scrollRecyclerViewToRankPosition();
    }

    protected RecyclerView.Adapter<LeaderboardRecyclerViewAdapter.ClassParticipantViewHolder> buildLeaderboardRecyclerViewAdapter(ViewModel viewModel) {
        return new LeaderboardRecyclerViewAdapter(viewModel);
    }

    protected void notifyAdapterDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(android.view.View v) {
        if(v.getId() == R.id.nextButton) {
            nextClicked();
        }
    }

    @Override
    public void onDestroy() {
        // Drops the view's references to the presenter and the model.
        presenter = null;
        viewModel = null;
    }

    @Override
    public void showLoadingState() {
        leaderboardProgressBar.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the list's space in the layout while the progress bar shows. The active
        // participant's name, avatar and distance are not cleared here, only the rank fields and
        // the class texts.
        recyclerView.setVisibility(View.INVISIBLE);
        classDescription.setText("");
        className.setText(R.string.view_leaderboard_loadingClassName);
        activeParticipantRank.setText("");
        activeParticipantTotalRank.setText("");
    }
}
