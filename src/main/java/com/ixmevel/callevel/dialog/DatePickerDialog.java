package com.ixmevel.callevel.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.widget.DatePicker;

import com.ixmevel.callevel.pro.R;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

/**
 * Date picker dialog that proxies the onDateSet(...) callback of android.app.DatePickerDialog.
 *
 * The callback passed in is only forwarded while no dialog button press has been handled yet, so
 * it fires from super.onClick(...) when the OK button is pressed but not for any later onDateSet(...)
 * calls. The cancel button and the back button call the optional cancel callback.
 */
public class DatePickerDialog extends android.app.DatePickerDialog implements DialogInterface.OnClickListener {
    /**
     * Absent when no cancel callback was given; the negative button then calls nothing.
     */
    private final Optional<DialogInterface.OnCancelListener> cancelCallback;
    private final CallbackHelper callbackHelper;

    /**
     * Helper class to proxy the onDateSet callback
     */
    private static class CallbackHelper implements OnDateSetListener {
        /**
         * Starts false and is never reset. After one handled button press, every later onDateSet
         * on this helper is dropped.
         */
        private boolean dialogButtonPressHandled = false;
        private final Optional<OnDateSetListener> callBack;

        public CallbackHelper(final OnDateSetListener callBack) {
            // A null listener is allowed; onDateSet then does nothing.
            this.callBack = Optional.fromNullable(callBack);
        }

        @Override
        public void onDateSet(final DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {
            // Both checks are needed: the flag suppresses calls after a button press, and the
            // Optional guards against a null listener.
            if (!dialogButtonPressHandled && callBack.isPresent()) {
                callBack.get().onDateSet(view, year, monthOfYear, dayOfMonth);
            }
        }
    }

    private void setButtons(final Context context) {
        // Registering this as the listener for both buttons replaces the superclass's own
        // handling, so every button click goes through onClick below.
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(android.R.string.cancel), this);
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(android.R.string.ok), this);
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // Any other button value does nothing here but still sets the flag below.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                // The superclass delivers the chosen date to the helper from inside this call. It
                // must run before the flag is set below, or the callback would be suppressed.
                super.onClick(dialog, which);
                break;

            case DialogInterface.BUTTON_NEGATIVE:
                if (cancelCallback.isPresent()) {
                    cancelCallback.get().onCancel(this);
                }
                break;
        }

        // Stop the date set callback from firing again once a button press has been handled.
        callbackHelper.dialogButtonPressHandled = true;
    }

    /**
     * Routing the back press through the negative button's click runs the cancel callback and sets
     * the flag, instead of taking the plain cancel path.
     */
    @Override
    public void onBackPressed() {
        // Since the cancel button can trigger some special behavior, make sure the cancel button's
        // click listener gets called when the back button is pressed.
        this.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    }

    /**
     * The constructor actually used to create the dialog instance.
     *
     * @param context The context in which the dialog is being created.
     * @param cancelCallback The cancel callback to use in the event the cancel button is pressed.
     * @param year The year to initially show in the DatePickerDialog
     * @param monthOfYear The month to initially show in the DatePickerDialog
     * @param dayOfMonth The date to initially show in the DatePickerDialog
     * @param callbackHelper An instance of CallbackHelper which will let this class execute any callback
     * function after super.onClick(...) has been called if the OK button is pressed.
     */
    private DatePickerDialog(final Context context,
                             final OnCancelListener cancelCallback,
                             final int year,
                             final int monthOfYear,
                             final int dayOfMonth,
                             final CallbackHelper callbackHelper) {
        // Route date set callbacks through the helper so they can be suppressed.
        super(new ContextThemeWrapper(context, R.style.Theme_Sucker), callbackHelper, year, monthOfYear, dayOfMonth);
        // Java requires the super call first, so this check can only follow it. Both public
        // constructors pass a new helper, so it never fails from them.
        this.callbackHelper = Preconditions.checkNotNull(callbackHelper, "callbackHelper must be non-null.");

        // Manually set the buttons so this class handles their clicks.
        setButtons(context);

        // Wrap the passed in cancel callback so it can be called when the cancel button of the dialog
        // is pressed.
        this.cancelCallback = Optional.fromNullable(cancelCallback);

        // A cancel that is not a button press, such as a touch outside, reaches the
        // OnCancelListener directly and does not pass through onClick.
        setCancelable(true);

        // Without a cancel callback, no OnCancelListener is set.
        if (this.cancelCallback.isPresent()) {
            // Handle the scrim touch case
            setOnCancelListener(cancelCallback);
        }
    }

    /**
     * Constructor used when a cancel callback was specified.
     *
     * @param context The context in which the dialog is being created.
     * @param callBack The OnDateSetListener callback to use when the date is set.
     * @param cancelCallback The cancel callback to use in the event the cancel button is pressed.
     * @param year The year to initially show in the DatePickerDialog
     * @param monthOfYear The month to initially show in the DatePickerDialog
     * @param dayOfMonth The date to initially show in the DatePickerDialog
     */
    public DatePickerDialog(final Context context,
                            final OnDateSetListener callBack,
                            final OnCancelListener cancelCallback,
                            final int year,
                            final int monthOfYear,
                            final int dayOfMonth) {
        // Each dialog gets its own helper, so the suppression flag is per instance.
        this(context, cancelCallback, year, monthOfYear, dayOfMonth, new CallbackHelper(callBack));
    }

    /**
     * Constructor used when no cancel callback is specified.
     *
     * @param context The context in which the dialog is being created.
     * @param callBack The OnDateSetListener callback to use when the date is set.
     * @param year The year to initially show in the DatePickerDialog
     * @param monthOfYear The month to initially show in the DatePickerDialog
     * @param dayOfMonth The date to initially show in the DatePickerDialog
     */
    public DatePickerDialog(final Context context,
                            final OnDateSetListener callBack,
                            final int year,
                            final int monthOfYear,
                            final int dayOfMonth) {
        this(context, null, year, monthOfYear, dayOfMonth, new CallbackHelper(callBack));
    }

    @Override
    public void onDateChanged(final android.widget.DatePicker view, final int year, final int month, final int day) {
        // The title is cleared after the super call, so it stays empty on every date change
        // whatever the superclass sets.
        super.onDateChanged(view, year, month, day);

        // Hide the title of the picker
        setTitle("");
    }
}
