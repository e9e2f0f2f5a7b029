/*
 * Wraps the platform time picker dialog so both buttons go through its own onClick, with the time
 * listener kept behind a helper. The public constructor builds a CallbackHelper and hands it to a
 * private constructor. That constructor passes the helper to the superclass as its listener and
 * also keeps it in a field. A positive press lets the superclass deliver the time through the
 * helper, while a negative press or Back calls the optional cancel callback. After either press
 * the helper drops any further time callbacks.
 */
package com.ixmevel.callevel.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixmevel.callevel.pro.R;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

/**
 * Custom TimePickerDialog that has explicit positive and negative buttons
 */
public class TimePickerDialog extends android.app.TimePickerDialog implements DialogInterface.OnClickListener{

    private final CallbackHelper callbackHelper;
    private final Optional<DialogInterface.OnCancelListener> cancelCallback;


    public TimePickerDialog(final Context context,@Nullable final TimePickerDialog.OnTimeSetListener callBack, @Nullable final DialogInterface.OnCancelListener cancelCallback, final int hourOfDay, final int minute,
                            final boolean is24HourView){
        // Chaining through the private constructor lets one helper instance be both the superclass
        // listener and this field, which cannot be done in one constructor before super runs.
        this(context,  cancelCallback, hourOfDay, minute, is24HourView, new CallbackHelper(callBack));
    }

    private TimePickerDialog(final Context context, @Nullable final  DialogInterface.OnCancelListener cancelCallback, final int hourOfDay, final int minute,
                             final boolean is24HourView, final CallbackHelper callbackHelper){
        super(new ContextThemeWrapper(context, R.style.ParentTheme_TimePicker), callbackHelper, hourOfDay, minute, is24HourView);
        this.callbackHelper = Preconditions.checkNotNull(callbackHelper, "callbackHelper must be non-null.");
        setButtons(context);
        this.cancelCallback = Optional.fromNullable(cancelCallback);

        setCancelable(true);

        if(this.cancelCallback.isPresent()){
            setOnCancelListener(this.cancelCallback.get());
        }

    }

    private void setButtons(@NonNull final Context context){
        // Both buttons report back to this dialog's onClick instead of the superclass's default
        // handling.
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), this);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), this);
    }

    @Override
    public void onBackPressed(){
        // Back becomes a negative-button click, so it runs the cancel callback and sets the helper
        // flag.
        getButton(BUTTON_NEGATIVE).performClick();
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        switch (which) {
            case BUTTON_NEGATIVE:
                if (cancelCallback.isPresent())
                    cancelCallback.get().onCancel(this);
                break;
            case BUTTON_POSITIVE:
                super.onClick(dialog, which);
                break;
        }
        // This is set only after the switch, so the positive branch reaches the wrapped listener
        // first; the flag is never cleared, so every later onTimeSet is dropped.
        callbackHelper.dialogButtonPressHandled = true;
    }

    /**
     * Small wrapper around TimePickerDialog callbacks
     */
    private static class CallbackHelper implements TimePickerDialog.OnTimeSetListener{

        private final Optional<TimePickerDialog.OnTimeSetListener> callBack;
        private boolean dialogButtonPressHandled = false;

        public CallbackHelper(@Nullable final TimePickerDialog.OnTimeSetListener callBack){
            this.callBack = Optional.fromNullable(callBack);
        }


        @Override
        public void onTimeSet(final TimePicker view, final int hourOfDay, final int minute) {
            if(!dialogButtonPressHandled) {
                if (callBack.isPresent())
                    callBack.get().onTimeSet(view, hourOfDay, minute);
            }
        }
    }

}
