package com.ixmevel.callevel.store.view.checkout;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;

import com.ixmevel.callevel.ui.base.BaseFragment;
import com.ixmevel.callevel.store.view.CheckoutFragmentDelegate;
import com.google.common.base.Optional;

/**
 * Base for checkout pages. Subclasses report their content height and primary button text, and
 * handle its click. The delegate must be set before onResume, because onResume calls it without a
 * null check; onAttach sets the host activity when no constructor gave one.
 */
public abstract class StoreCheckoutFragment extends BaseFragment {

    public boolean hasBeenLayedOut = false;
    protected CheckoutFragmentDelegate delegate;

    public abstract Integer contentHeight();

    public abstract void primaryCtaClicked();

    public abstract Optional<Integer> primaryCtaTextId();

    public void itemRemovedFromCart() { }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A page that the system rebuilt with the no-argument constructor takes its host as the
        // delegate.
        if (delegate == null) {
            delegate = (CheckoutFragmentDelegate) context;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared on every resume so that the next layout pass notifies the delegate again, even
        // if the height has not changed.
        hasBeenLayedOut = false;
        delegate.setCurrentFragment(this);
        delegate.updatePrimaryCtaText();
    }

    protected int calculatedHeightForClippedView(View view) {
        if (view != null) {
            // getSize(0) is 0, and 0 as a spec means UNSPECIFIED with size 0, so the view measures
            // to its natural height. A null view yields 0.
            int size = View.MeasureSpec.getSize(0);
            view.measure(size, size);
            return view.getMeasuredHeight();
        } else {
            return 0;
        }
    }

    protected void setup(final View view) {
        // The listener stays registered and runs on every layout pass of the view.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            int height = 0;

            @Override
            public void onGlobalLayout() {
                int newHeight = contentHeight();

                // The first layout always notifies the delegate; later layouts notify it again
                // only when contentHeight() reports a new non-zero height.
                if(!hasBeenLayedOut || (newHeight != 0 && newHeight != height)) {
                    hasBeenLayedOut = true;
                    delegate.onCreateComplete(StoreCheckoutFragment.this);
                    height = newHeight;
                }
            }
        });
    }
}
