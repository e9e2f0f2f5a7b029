/*
 * Connects a colour cell's holder to its views: the constructor looks up four views in the cell
 * and stores them in the holder. unbind clears them again, after which the binding cannot be
 * unbound a second time.
 */
package com.ixmevel.callevel.store.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixmevel.callevel.R;

/**
 * Field binding for StoreProductActivity.ColorSelectionAdapter.ColorSelectionViewHolder (a cell of
 * the product's colours).
 */
public class StoreProductActivity$ColorSelectionAdapter$ColorSelectionViewHolder_ViewBinding<T extends StoreProductActivity.ColorSelectionAdapter.ColorSelectionViewHolder>
	implements Unbinder
{
	protected T target;

	public StoreProductActivity$ColorSelectionAdapter$ColorSelectionViewHolder_ViewBinding(T target, View source)
	{
		this.target = target;

		// Each lookup is required, so an id missing from the cell fails at once, with the quoted
		// text naming the field.
		target.colorImageView = Utils.findRequiredViewAsType(source, R.id.colorImageView, "field 'colorImageView'", ImageView.class);
		target.notSelectedBorder = Utils.findRequiredView(source, R.id.notSelectedBorder, "field 'notSelectedBorder'");
		target.selectedBorder = Utils.findRequiredView(source, R.id.selectedBorder, "field 'selectedBorder'");
		target.cellBackgroundView = Utils.findRequiredViewAsType(source, R.id.cellBackgroundView, "field 'cellBackgroundView'", FrameLayout.class);
	}

	@Override
	public void unbind()
	{
		T target = this.target;
		// A second unbind throws, because the first one cleared target.
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}

		target.colorImageView = null;
		target.notSelectedBorder = null;
		target.selectedBorder = null;
		target.cellBackgroundView = null;

		this.target = null;
	}
}
