/*
 * Contract for a component holding a list of states and the rules over them, with selection by
 * list position.
 */
package com.ixmevel.callevel.util;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public interface ICheckBoxManager<VH extends RecyclerView.ViewHolder, S extends ICheckBoxState> {

    List<ICheckBoxStateRule<S>> getStateRules();

    List<S> getState();

    void selectAnswer(int position);

}
