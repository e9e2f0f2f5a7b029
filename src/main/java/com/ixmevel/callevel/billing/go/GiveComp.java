/*
 * Declares operations to grant a Go comp, to store whether it was comped on an Intent, and to show
 * a confirmation from that Intent.
 */
package com.ixmevel.callevel.billing.go;

import android.content.Intent;

import com.ixmevel.callevel.ui.RKAlertDialogBuilder;

import io.reactivex.Completable;
import io.reactivex.Single;

public interface GiveComp {

    /**
     * The Boolean result arrives through a Single, so callers subscribe instead of blocking.
     */
    Single<Boolean> giveGoComp();

    void addCompedToIntent(final boolean isComped, final Intent intent);

    Completable showGoCompConfirmationIfComped(final Intent intent, final RKAlertDialogBuilder alertDialogBuilder);
}
