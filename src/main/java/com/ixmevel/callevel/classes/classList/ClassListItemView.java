/*
 * Creates and fills the page for one class at a given position. It inflates the item layout and
 * binds the title, difficulty, summary, distance, instructor details and photo from the view model
 * at that position. It then wires the music and enroll controls to the view presenter with the
 * same position, tags the page and adds it to the container. Each call inflates a fresh view, so
 * no state from an earlier page carries over, and the caller gets back the view that was added.
 */
package com.ixmevel.callevel.classes.classList;

import android.content.Context;
import androidx.core.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmevel.callevel.classes.RunningClass;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.trips.shareversiontwo.wrapper.ButterKnifeWrapper;
import com.squareup.picasso.Picasso;

public class ClassListItemView {
    /**
     * Collaborators come in through the constructor and are kept package-visible.
     */
    Context applicationContext;
    LayoutInflater layoutInflater;
    ButterKnifeWrapper butterKnifeWrapper;
    ClassListContract.ViewModel viewModel;
    Picasso picasso;

    public ClassListItemView(Context applicationContext, LayoutInflater layoutInflater,
                             ButterKnifeWrapper butterKnifeWrapper, ClassListContract.ViewModel viewModel,
                             Picasso picasso) {
        this.applicationContext = applicationContext;
        this.layoutInflater = layoutInflater;
        this.butterKnifeWrapper = butterKnifeWrapper;
        this.viewModel = viewModel;
        this.picasso = picasso;
    }

    public View instantiateItem(ViewGroup container, int position, ClassListContract.ViewPresenter presenter) {
        // attachToRoot false inflates with the container's layout parameters but holds off adding
        // the view until binding is done.
        View itemView = layoutInflater.inflate(R.layout.class_list_item, container, false);
        View focusView = butterKnifeWrapper.findById(itemView, R.id.runningClassDivider);
        TextView titleTextView = (TextView) butterKnifeWrapper.findById(itemView, R.id.runningClassTitle);
        TextView subTitleTextView = (TextView)butterKnifeWrapper.findById(itemView, R.id.runningClassSubtitle);
        TextView difficultyTextView = (TextView)butterKnifeWrapper.findById(itemView, R.id.runningClassDifficulty);
        TextView summaryTextView = (TextView)butterKnifeWrapper.findById(itemView, R.id.runningClassSummary);
        TextView distanceTextView = (TextView)butterKnifeWrapper.findById(itemView, R.id.runningClassDistanceBullet);
        TextView hardwareTextView = (TextView)butterKnifeWrapper.findById(itemView, R.id.runningClassHardwareBullet);
        TextView playlistTextView = (TextView)butterKnifeWrapper.findById(itemView, R.id.runningClassPlaylistBullet);
        TextView spotifyTextView = (TextView)butterKnifeWrapper.findById(itemView, R.id.runningClassSpotifyBullet);
        ImageView spotifyArrowImageView = (ImageView)butterKnifeWrapper.findById(itemView, R.id.runningClassSpotifyBulletArrow);
        TextView instructorNameTextView = (TextView)butterKnifeWrapper.findById(itemView, R.id.runningClassInstructorName);
        TextView instructorDescriptionTextView = (TextView)butterKnifeWrapper.findById(itemView, R.id.runningClassInstructorDescription);
        ImageView instructorImageView = (ImageView)butterKnifeWrapper.findById(itemView, R.id.runningClassInstructorImage);
        ImageButton enrollImageButton = (ImageButton)butterKnifeWrapper.findById(itemView, R.id.runningClassEnrollButton);

        // The divider takes the difficulty's text colour, so it matches the difficulty label.
        focusView.setBackgroundColor(ContextCompat.getColor(applicationContext, viewModel.getDifficultyAt(position).getTextColorResId()));

        titleTextView.setText(viewModel.getTitleAt(position));
        subTitleTextView.setText(viewModel.getSubTitleAt(position));

        RunningClass.Difficulty difficulty = viewModel.getDifficultyAt(position);
        // Difficulty NONE hides the label with GONE so it takes no space; otherwise the text,
        // colour and background all come from the difficulty value.
        if (difficulty != RunningClass.Difficulty.NONE) {
            difficultyTextView.setText(applicationContext.getString(difficulty.getTextResId()));
            difficultyTextView.setTextColor(applicationContext.getResources().getColor(difficulty.getTextColorResId()));
            difficultyTextView.setBackgroundResource(difficulty.getBackgroundResId());
        } else {
            difficultyTextView.setVisibility(View.GONE);
        }

        summaryTextView.setText(viewModel.getSummaryAt(position));

        distanceTextView.setText(viewModel.getDistanceDescriptionAt(position));

        // The text and its arrow both report this page's position, so either one acts as the same
        // button.
        spotifyTextView.setOnClickListener(v -> presenter.onSpotifyPlaylistClicked(position));
        spotifyArrowImageView.setOnClickListener(v -> presenter.onSpotifyPlaylistClicked(position));

        instructorNameTextView.setText(viewModel.getInstructorNameAt(position));
        instructorDescriptionTextView.setText(viewModel.getInstructorBioAt(position));

        // Photo side length in pixels comes from a dimension resource. Picasso resizes the image
        // to a square of that size and centre-crops it to fill the square without distortion,
        // showing the placeholder until loading finishes.
        int size = applicationContext.getResources().getDimensionPixelSize(R.dimen.running_class_list_instructor_photo_size);

        picasso.load(viewModel.getInstructorPhotoUrlAt(position))
                .placeholder(R.drawable.account_photo_placeholder)
                .resize(size, size)
                .centerCrop()
                .into(instructorImageView);

        // The lambda captures position, so each page's button reports its own index.
        enrollImageButton.setOnClickListener(v -> presenter.onEnrollButtonClicked(position));

        setItemTags(itemView, position);

        container.addView(itemView);

        return itemView;
    }

    public void setItemTags(View itemView, int position) {
        // The tag is view followed by the position, for example view3 for position 3, so it is
        // unique per page.
        itemView.setTag("view" + position);
    }
}
