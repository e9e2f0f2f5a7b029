/*
 * RecyclerView adapter base whose subclasses must also expose their items' checkbox states as a
 * list.
 */
package com.ixmevel.callevel.util;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class CheckBoxAdapter<VH extends RecyclerView.ViewHolder, S extends ICheckBoxState>
        extends RecyclerView.Adapter<VH> {

    public abstract List<S> getState();

}
