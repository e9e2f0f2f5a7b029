package com.ixmevel.callevel.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixmevel.callevel.pro.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Bottom sheet that asks whether to delete the trip. The choice goes out as a
 * {@link TripDiscardDialogEvent} on {@link #getEvents()}, as a flag on
 * {@link #getShouldDiscardEvent()}, and, on delete, to a hosting activity that is a
 * {@link TripSaveDialogFragmentListener}.
 */
public class TripDiscardDialogFragment extends BottomSheetDialogFragment {

    public interface TripSaveDialogFragmentListener {
        void onDialogQuitAndDiscard();
    }

    private final PublishSubject<TripDiscardDialogEvent> events = PublishSubject.create();

    public static TripDiscardDialogFragment newInstance() {
        return new TripDiscardDialogFragment();
    }

    public Observable<TripDiscardDialogEvent> getEvents() {
        return events;
    }

    /**
     * True when the user chose to delete the trip, false when they kept it.
     */
    public Observable<Boolean> getShouldDiscardEvent() {
        return events.map(event -> event instanceof TripDiscardDialogEvent.Delete);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);

        final Button deleteButton = new Button(inflater.getContext());
        deleteButton.setText(R.string.global_delete);
        deleteButton.setOnClickListener(v -> onDelete());
        layout.addView(deleteButton);

        final Button cancelButton = new Button(inflater.getContext());
        cancelButton.setText(android.R.string.cancel);
        cancelButton.setOnClickListener(v -> {
            events.onNext(TripDiscardDialogEvent.Cancel.INSTANCE);
            dismiss();
        });
        layout.addView(cancelButton);
        return layout;
    }

    private void onDelete() {
        events.onNext(TripDiscardDialogEvent.Delete.INSTANCE);
        if (getActivity() instanceof TripSaveDialogFragmentListener) {
            ((TripSaveDialogFragmentListener) getActivity()).onDialogQuitAndDiscard();
        }
        dismiss();
    }
}
