/*
 * Shows five tappable faces for rating a trip and, below them, a row of secondary choices that is
 * built only when first needed, while a TripFeelsViewController holds the selection state and
 * reports to a callback. Taps reach the controller as list positions. The controller then calls
 * back through TripFeelsViewContract to highlight a face, slide the secondary row in or out and
 * mark its entries. The controller checks its callback on every tap, so setItemSelectedCallback
 * must come before any interaction or recreateView.
 */
package com.ixmevel.callevel.component.tripFeelsView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.pro.databinding.TripFeelsViewBinding;
import com.ixmevel.callevel.pro.databinding.TripSubfeelsViewBinding;
import com.ixmevel.callevel.trips.model.FeedbackChoice;
import com.ixmevel.callevel.trips.model.SecondaryFeedbackChoice;
import com.ixmevel.callevel.ui.BaseTextView;

import java.util.ArrayList;
import java.util.List;

public class TripFeelsView extends LinearLayout implements TripFeelsViewContract {
    /**
     * Faces in layout order face1 to face5; a face's index here is the face number sent to the
     * controller, so this order must match the controller's cases 0 to 4.
     */
    List<ImageView> faces = new ArrayList<>();
    private TripFeelsControllerContract controller;
    private View subFeelView;

    public TripFeelsView(Context context) {
        super(context);
        initializeView();
        controller = new TripFeelsViewController(this);
    }

    public TripFeelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView();
        controller = new TripFeelsViewController(this);
    }

    /**
     * Must be called before any tap, because the controller throws IllegalStateException when a
     * face or secondary entry is clicked with no callback set.
     */
    public void setItemSelectedCallback(TripFeedbackChoiceSelectedCallback callback) {
        controller.setTripFeedbackSelectedCallback(callback);
    }

    public void recreateView(FeedbackChoice recoveredFeedbackChoice, List<SecondaryFeedbackChoice> recoveredSecondaryChoices) {
        controller.recreateView(recoveredFeedbackChoice, recoveredSecondaryChoices);
    }

    private void initializeView() {
        TripFeelsViewBinding binding = TripFeelsViewBinding.inflate(LayoutInflater.from(getContext()), this);
        faces.add(binding.getRoot().findViewById(R.id.face1));
        faces.add(binding.getRoot().findViewById(R.id.face2));
        faces.add(binding.getRoot().findViewById(R.id.face3));
        faces.add(binding.getRoot().findViewById(R.id.face4));
        faces.add(binding.getRoot().findViewById(R.id.face5));

        for(final ImageView face : faces) {
            // Each listener captures its own face, and its position is looked up with indexOf at
            // click time.
            face.setOnClickListener(_face -> onFaceClicked(face));
        }

        this.setOrientation(VERTICAL);
        int padding = getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
        this.setPadding(padding, 0, padding, 0);
    }

    private void onFaceClicked(ImageView face) {
        controller.faceSelected(faces.indexOf(face));
    }

    @Override
    public void setSelectedFace(int faceNumber) {
        // The chosen face fades to full alpha 255 and every other face to 70; an index outside 0
        // to 4, such as -1, dims all five. Each fade starts from the face's current alpha, so a
        // quick second tap continues from wherever the last fade stopped.
        for(int i = 0; i < faces.size(); i++) {
            ImageView face = faces.get(i);
            if(i != faceNumber) {
                animateImageAlpha(face, 70, face.getImageAlpha());
            } else {
                animateImageAlpha(face, 255, face.getImageAlpha());
            }
        }
    }

    private void animateImageAlpha(final ImageView imageView, int endValue, int startValue) {
        //Animate the image alpha value
        final ValueAnimator colorAnimation = ValueAnimator.ofInt(startValue, endValue);
        colorAnimation.setDuration(200);
        colorAnimation.addUpdateListener(animator -> imageView.setImageAlpha((Integer) animator.getAnimatedValue()));
        colorAnimation.start();
    }

    @Override
    public void showSubFeelsView() {
        SubFeelViewHolder holder = null;
        // The row is inflated only once, hidden as GONE and appended after the faces; later calls
        // reuse it through the holder kept in its tag.
        if(subFeelView == null) {
            TripSubfeelsViewBinding binding = TripSubfeelsViewBinding.inflate(LayoutInflater.from(getContext()), this, false);
            subFeelView = binding.getRoot();
            holder = new SubFeelViewHolder(binding);
            subFeelView.setTag(holder);
            subFeelView.setVisibility(View.GONE);
            addView(subFeelView);
        }

        if(holder == null) {
            holder = (SubFeelViewHolder) subFeelView.getTag();
        }

        List<Integer> selectedSubFeels = controller.getSelectedSubFeels();
        // Starts at 1, so slot 0 is never redrawn here. Each slot number doubles as the
        // SecondaryFeedbackChoice value, and slots the controller has stored are drawn with the
        // selected icon and style.
        for(int i = 1; i < SecondaryFeedbackChoice.values().length; i++) {
            if(selectedSubFeels.contains(i)) {
                holder.setSubFeelDrawable(i, getSelectedSubFeelDrawable(i), true);
            } else {
                holder.setSubFeelDrawable(i, getDeselectedSubFeelDrawable(i), false);
            }
        }

        // Puts the row 70 pixels above its rest position, then slides it down 70 while fading to
        // full alpha, so it always ends at translation 0; it becomes VISIBLE when the animation
        // starts.
        subFeelView.setTranslationY(0 - 70.f);
        subFeelView.animate()
            .alpha(1.0f)
            .translationYBy(70.f)
            .setDuration(200)
            .withStartAction(() -> subFeelView.setVisibility(View.VISIBLE));
    }

    private Drawable getSelectedSubFeelDrawable(int subfeelNumber) {
        // Looks the choice up by value, so the slot number must be a valid SecondaryFeedbackChoice
        // value.
        return ResourcesCompat.getDrawable(getResources(), SecondaryFeedbackChoice.fromValue(subfeelNumber).getSelectedIconRes(), getContext().getTheme());
    }

    private Drawable getDeselectedSubFeelDrawable(int subfeelNumber) {
        return ResourcesCompat.getDrawable(getResources(), SecondaryFeedbackChoice.fromValue(subfeelNumber).getDeselectedIconRes(), getContext().getTheme());
    }

    @Override
    public void setSelectedSubFeel(int subFeelNumber) {
        // Depends on showSubFeelsView having built the row and stored its holder in the tag.
        SubFeelViewHolder holder = (SubFeelViewHolder) subFeelView.getTag();
        holder.setSubFeelDrawable(subFeelNumber, getSelectedSubFeelDrawable(subFeelNumber), true);
    }

    @Override
    public void deselectSubFeel(int subFeelNumber) {
        SubFeelViewHolder holder = (SubFeelViewHolder) subFeelView.getTag();
        holder.setSubFeelDrawable(subFeelNumber, getDeselectedSubFeelDrawable(subFeelNumber), false);
    }

    @Override
    public void hideSubFeelsView() {
        // Does nothing if the row was never built; otherwise it slides the row up 70 and fades it
        // out, and sets GONE only when the animation ends so the fade stays visible.
        if(subFeelView != null) {
            subFeelView.animate()
                .alpha(0.0f)
                .translationYBy(-70.f)
                .setDuration(200)
                .withEndAction(() -> subFeelView.setVisibility(View.GONE));
        }
    }

    class SubFeelViewHolder {
        List<BaseTextView> subFeels = new ArrayList<>();

        SubFeelViewHolder(TripSubfeelsViewBinding binding) {
            // Seven labels in slot order 0 to 6; a label's list position is the slot number sent
            // to the controller.
            subFeels.add(binding.subfeel0);
            subFeels.add(binding.subfeel1);
            subFeels.add(binding.subfeel2);
            subFeels.add(binding.subfeel3);
            subFeels.add(binding.subfeel4);
            subFeels.add(binding.subfeel5);
            subFeels.add(binding.subfeel6);

            for(final TextView view : subFeels) {
                view.setOnClickListener(newView -> onSubFeelClicked(view));
            }
        }

        /**
         * Sets the drawable in the subfeel
         * @param subFeelIndex - position in subFeels array
         * @param drawable - icon shown above the subfeel text
         * @param isSelected - whether to use the selected or deselected text appearance
         */
        void setSubFeelDrawable(int subFeelIndex, Drawable drawable, Boolean isSelected) {
            TextView subFeelView = subFeels.get(subFeelIndex);
            // setCompoundDrawables uses the drawable's own bounds, so they are set here to a
            // square of the configured icon size.
            drawable.setBounds(0, 0,
                (int)getContext().getResources().getDimension(R.dimen.trip_summary_feels_subfeels_icon_size),
                (int)getContext().getResources().getDimension(R.dimen.trip_summary_feels_subfeels_icon_size));
            subFeelView.setCompoundDrawables(null, drawable, null, null);

            if(isSelected) {
                subFeelView.setTextAppearance(R.style.TripSummary_TripFeels_SubFeels_Cell_Selected);
            } else {
                subFeelView.setTextAppearance(R.style.TripSummary_TripFeels_SubFeels_Cell_Unselected);
            }
        }

        private void onSubFeelClicked(TextView subFeelLabel) {
            // A position from 0 to 6, which the controller maps to a SecondaryFeedbackChoice.
            int index = subFeels.indexOf(subFeelLabel);
            controller.subFeelClicked(index);
        }
    }
}
