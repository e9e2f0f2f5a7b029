/*
 * Looks up the six views of a product grid cell inside a source view and stores them in the
 * holder's fields, and later clears them. The constructor must run before unbind(), and unbind()
 * may run only once per binding.
 */
package com.ixmevel.callevel.store.view;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixmevel.callevel.R;

/**
 * Field binding for StoreProductCollectionActivity.ProductCollectionAdapter.ViewHolder.
 */
public class StoreProductCollectionActivity$ProductCollectionAdapter$ViewHolder_ViewBinding<T extends StoreProductCollectionActivity.ProductCollectionAdapter.ViewHolder>
	implements Unbinder
{
	/**
	 * The bound view holder.
	 */
	protected T target;

	/**
	 * Each label names the field in the error Utils raises when a view id is missing or has the
	 * wrong type, so lookups stop at the first failing view and leave the earlier fields set.
	 */
	public StoreProductCollectionActivity$ProductCollectionAdapter$ViewHolder_ViewBinding(T target, View source)
	{

		this.target = target;

		target.productImage = Utils.findRequiredViewAsType(source, R.id.product_image, "field 'productImage'", ImageView.class);
		target.productTitle = Utils.findRequiredViewAsType(source, R.id.product_title, "field 'productTitle'", TextView.class);
		target.productPrice = Utils.findRequiredViewAsType(source, R.id.product_price, "field 'productPrice'", TextView.class);
		target.colorsRecyclerView = Utils.findRequiredViewAsType(source, R.id.colors, "field 'colorsRecyclerView'", RecyclerView.class);
		target.moreColorsText = Utils.findRequiredViewAsType(source, R.id.more_colors_text, "field 'moreColorsText'", TextView.class);
		target.strikeThroughPrice = Utils.findRequiredViewAsType(source, R.id.strike_through_price, "field 'strikeThroughPrice'", TextView.class);
	}

	@Override
	public void unbind()
	{
		// A second call finds target already cleared and throws, so each binding can be released
		// at most once.
		T target = this.target;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}

		target.productImage = null;
		target.productTitle = null;
		target.productPrice = null;
		target.colorsRecyclerView = null;
		target.moreColorsText = null;
		target.strikeThroughPrice = null;

		// Clearing the reference is what the check above uses to detect a repeated unbind.
		this.target = null;
	}
}
