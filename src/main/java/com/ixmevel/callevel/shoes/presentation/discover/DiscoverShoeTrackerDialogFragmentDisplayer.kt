/*
 * Wraps the discover-shoe-tracker dialog fragment's static show and dismiss calls in Rx
 * Completables, using the fragment manager supplied at construction.
 */
package com.ixmevel.callevel.shoes.presentation.discover

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import io.reactivex.Completable

class DiscoverShoeTrackerDialogFragmentDisplayer(private val fragmentManager: FragmentManager) :
    DiscoverShoeTrackerModalDialogHandler {

    override fun show(arguments: Bundle): Completable {
        // fromAction defers showing until subscription, and each subscription calls showDialog
        // again.
        return Completable.fromAction {
            DiscoverShoeTrackerModalDialogFragment.showDialog(fragmentManager)
        }
    }

    override fun dismiss(): Completable {
        // Also deferred, so dismissal runs only once the returned Completable is subscribed.
        return Completable.fromAction {
            DiscoverShoeTrackerModalDialogFragment.dismissDialog(fragmentManager)
        }
    }

    companion object {
        fun create(fragmentManager: FragmentManager): DiscoverShoeTrackerDialogFragmentDisplayer {
            return DiscoverShoeTrackerDialogFragmentDisplayer(fragmentManager)
        }
    }
}
