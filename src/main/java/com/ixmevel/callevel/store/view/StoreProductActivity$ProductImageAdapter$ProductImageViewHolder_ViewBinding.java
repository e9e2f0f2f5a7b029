/*
 * Binds the view holder's productImageView to the view with that id in the given source view, and
 * clears it again on unbind. The target reference doubles as a once-only flag, so unbind can run a
 * single time per binding.
 */
package com.ixmevel.callevel.store.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixmevel.callevel.R;

/**
 * Field binding for StoreProductActivity.ProductImageAdapter.ProductImageViewHolder (a page of the
 * product's images).
 */
public class StoreProductActivity$ProductImageAdapter$ProductImageViewHolder_ViewBinding<T extends StoreProductActivity.ProductImageAdapter.ProductImageViewHolder>
	implements Unbinder
{
	protected T target;

	public StoreProductActivity$ProductImageAdapter$ProductImageViewHolder_ViewBinding(T target, View source)
	{
		this.target = target;

		// Butterknife's findRequiredViewAsType throws if the id is missing from the source view or
		// the view found is not an ImageView.
		target.productImageView = Utils.findRequiredViewAsType(source, R.id.productImageView, "field 'productImageView'", ImageView.class);
	}

	@Override
	public void unbind()
	{
		T target = this.target;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}

		target.productImageView = null;

		// Clearing target is what makes a second unbind reach the IllegalStateException above.
		this.target = null;
	}
}
