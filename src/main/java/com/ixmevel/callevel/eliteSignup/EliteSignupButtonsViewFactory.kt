/*
 * Builds the four button views for the elite signup screen, each a new fragment with the given
 * delegate attached. The two discount variants also store the chosen display view's enum name in
 * their arguments under the key discountViewType. The fragment reads that key back when it creates
 * its view.
 */
package com.ixmevel.callevel.eliteSignup

import android.os.Bundle

object EliteSignupButtonsViewFactory {
    fun defaultButtonsView(delegate: EliteSignupButtonsDelegate): EliteSignupButtonsView {
        return EliteSignupButtonsFragment().apply {
            this.delegate = delegate
        }
    }

    fun newButtonsView(delegate: EliteSignupButtonsDelegate): EliteSignupButtonsView {
        return EliteSignupUpdatedButtonsFragment().apply {
            this.delegate = delegate
        }
    }

    fun discountOfferButtonsView(
        delegate: EliteSignupButtonsDelegate,
        eliteSignupDisplayView: EliteSignupDisplayView
    ): EliteSignupButtonsView {
        val bundle = Bundle()
        // The enum name is stored rather than the enum, so the fragment must rebuild it with
        // valueOf; keeping it in the fragment's arguments lets it survive fragment recreation.
        bundle.putString("discountViewType", eliteSignupDisplayView.name)
        return EliteSignupDiscountOfferButtonsFragment().apply {
            arguments = bundle
            this.delegate = delegate
        }
    }

    fun newDiscountButtonsView(
        delegate: EliteSignupButtonsDelegate,
        eliteSignupDisplayView: EliteSignupDisplayView
    ): EliteSignupButtonsView {
        return EliteSignupDiscountUpdatedButtonsFragment().apply {
            this.delegate = delegate
            arguments = Bundle().apply {
                putString("discountViewType", eliteSignupDisplayView.name)
            }
        }
    }
}
