/*
 * Shows a rating dialog and reports what the user does as ModalEvent values on one PublishSubject,
 * which getEvents hands out. Checking a rating toggle emits the rating, then showNextStep hides
 * the scale and switches the header, text and two action buttons to a low-score or high-score
 * flow. The buttons in that flow emit confirm or cancel events whose flag tells which flow was
 * shown. The close button, pausing and cancelling emit their own events. The view binding is held
 * from onCreateView until onDestroyView, and every view handler here reads it.
 */
package com.ixmevel.callevel.modals.modal.nps;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.pro.databinding.NpsdialogFragmentBinding;
import com.ixmevel.callevel.ui.modals.BaseDialogFragment;
import com.ixmevel.callevel.ui.modals.ModalDialog;
import com.ixmevel.callevel.ui.modals.ModalDismissActionMode;
import com.ixmevel.callevel.ui.modals.ModalEvent;
import com.ixmevel.callevel.ui.modals.ModalType;
import com.google.common.base.Optional;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.Arrays;
import java.util.List;

/**
 * {@link BaseDialogFragment} subclass.
 * Use the {@link NPSModalDialogFragment#newInstance} factory method to
 * create the dialog fragment.
 */
public class NPSModalDialogFragment extends BaseDialogFragment implements ModalDialog {
    /**
     * Hot subject: a subscriber receives only the events emitted after it subscribes, and this
     * fragment is its only producer.
     */
    private final PublishSubject<ModalEvent> publishSubject = PublishSubject.create();
    private NpsdialogFragmentBinding viewBinding;
    /**
     * Order matters: an id's index in this list plus one is the rating, so rateButton1 gives 1 and
     * rateButton5 gives 5.
     */
    private final List<Integer> buttonIds = Arrays.asList(
            R.id.rateButton1,
            R.id.rateButton2,
            R.id.rateButton3,
            R.id.rateButton4,
            R.id.rateButton5
    );

    /**
     * The listener fires on both checking and unchecking, but only checking counts. For example,
     * checking rateButton4 gives index 3 and rating 4, which emits RatingButtonClicked(4) and then
     * shows the high-score step.
     */
    private final CompoundButton.OnCheckedChangeListener ratingListener = (CompoundButton button, boolean isChecked) -> {
        if(isChecked) {
            int selectedIndex = buttonIds.indexOf(button.getId());
            int rating = selectedIndex + 1;
            publishSubject.onNext(new NPSModalEvent.RatingButtonClicked(rating));
            showNextStep(rating);
        }
    };

    public NPSModalDialogFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment NPSModalDialogFragment.
     */
    public static NPSModalDialogFragment newInstance() {
        return new NPSModalDialogFragment();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, Bundle savedInstanceState) {
        // getDialog is null when the fragment is not shown as a dialog. Window features must be
        // requested before content is set, so this runs before the view is returned.
        if(getDialog() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // Uses the fragment's own inflater and does not attach, because the dialog attaches the
        // returned root itself.
        viewBinding = NpsdialogFragmentBinding.inflate(getLayoutInflater(), container, false);

        viewBinding.closeButton.setOnClickListener(view -> publishSubject.onNext(NPSModalEvent.CloseButtonClicked.INSTANCE));

        // All rating toggles share one listener, and an id that is not found is skipped instead of
        // failing.
        for (int id : buttonIds) {
            ToggleButton button = viewBinding.getRoot().findViewById(id);
            if (button != null) {
                button.setOnCheckedChangeListener(ratingListener);
            }
        }

        viewBinding.getRoot().post(() -> {
            // Post in the parent's message queue to make sure the parent lays out its children before we call getHitRect()
            Rect delegateArea = new Rect();

            final ImageButton closeButton = viewBinding.closeButton;
            closeButton.getHitRect(delegateArea);

            // Grows the touch target by 20 pixels on each side, so a 48 by 48 hit rect becomes 88
            // by 88.
            delegateArea.top    -= 20; //Pixels top
            delegateArea.bottom += 20; //Pixels bottom
            delegateArea.left   -= 20; //Pixels left
            delegateArea.right  += 20; //Pixels right

            TouchDelegate touchDelegate = new TouchDelegate(delegateArea, closeButton);

            // A TouchDelegate is installed on the enclosing view, so it is set only when the
            // parent is a View.
            if (View.class.isInstance(closeButton.getParent())) {
                ((View) closeButton.getParent()).setTouchDelegate(touchDelegate);
            }
        });

        return viewBinding.getRoot();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Emitted after super.onPause on every pause, not only when the dialog closes.
        publishSubject.onNext(NPSModalEvent.OnPauseEvent.INSTANCE);
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // Cancelling, for example with back or an outside touch, is reported as a dismissal that
        // continues with the next modal.
        publishSubject.onNext(new ModalEvent.Dismissed(ModalDismissActionMode.CONTINUE_WITH_NEXT));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the binding so the destroyed views are not retained; code that reaches viewBinding
        // after this point would find it null.
        viewBinding = null;
    }

    /**
     * A rating of exactly 3 matches neither branch, so the header, text and button listeners keep
     * what they already had, while the scale is still hidden and both action buttons are still
     * shown.
     */
    private void showNextStep(int rating) {
        hideRatingButtons();

        viewBinding.notLikely.setVisibility(View.GONE);
        viewBinding.likely.setVisibility(View.GONE);

        // Ratings 1 and 2 take the support flow, and its confirm and cancel events carry false.
        if(rating < 3) {
            viewBinding.headerImageView.setImageResource(R.drawable.nps_support);
            viewBinding.textView.setText(getString(R.string.nps_detractor));
            viewBinding.cancelButton.setText(getString(R.string.nps_no_thanks));
            viewBinding.confirmButton.setText(getString(R.string.nps_contact));

            viewBinding.confirmButton.setOnClickListener(view -> publishSubject.onNext(new NPSModalEvent.ConfirmButtonClicked(false)));
            viewBinding.cancelButton.setOnClickListener(view -> publishSubject.onNext(new NPSModalEvent.CancelButtonClicked(false)));
        } else if(rating > 3) {
            viewBinding.headerImageView.setImageResource(R.drawable.nps_review);
            viewBinding.textView.setText(getString(R.string.nps_promoter));
            viewBinding.cancelButton.setText(getString(R.string.nps_later));
            viewBinding.confirmButton.setText(getString(R.string.nps_sure));

            viewBinding.confirmButton.setOnClickListener(view -> publishSubject.onNext(new NPSModalEvent.ConfirmButtonClicked(true)));
            viewBinding.cancelButton.setOnClickListener(view -> publishSubject.onNext(new NPSModalEvent.CancelButtonClicked(true)));
        }

        viewBinding.confirmButton.setVisibility(View.VISIBLE);
        viewBinding.cancelButton.setVisibility(View.VISIBLE);
    }

    /**
     * Looks each rating toggle up by id and hides it, skipping any id that is not found.
     */
    private void hideRatingButtons() {
        for (int id : buttonIds) {
            final View view = viewBinding.getRoot().findViewById(id);
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public Optional<String> getViewEventName() {
        // Fixed event name reported for this modal's view.
        return Optional.of("app.rate.app");
    }

    @Override
    public ModalType getType() {
        return ModalType.NPS;
    }

    @Override
    public Observable<ModalEvent> getEvents() {
        // Returns the subject itself typed as an Observable, so every caller shares the same hot
        // stream.
        return publishSubject;
    }
}
