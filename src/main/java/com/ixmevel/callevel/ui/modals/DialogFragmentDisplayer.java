/*
 * Declares reactive showing and dismissal of a dialog fragment, plus a one-shot check of whether
 * it is visible.
 */
package com.ixmevel.callevel.ui.modals;

import android.os.Bundle;

import io.reactivex.Completable;
import io.reactivex.Single;

public interface DialogFragmentDisplayer {
    Completable show(final Bundle args);

    Completable dismiss();

    Single<Boolean> isDialogVisible();
}
