/*
 * Shows an array of strings as single-choice items under a title resource and reports the tapped
 * position to a parent ItemSelectedListener, then closes. Items, preselected index and title id
 * travel in the arguments bundle set by newInstance. onAttach resolves the listener and throws if
 * there is none, and onCreateDialog reads the bundle back to build the list.
 */
package com.ixmevel.callevel.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.ixmevel.callevel.core.Exceptions.InvalidFragmentParentException;
import com.ixmevel.callevel.core.util.FragmentUtils;
import com.ixmevel.callevel.ui.RKAlertDialogBuilder;
import com.ixmevel.callevel.ui.modals.BaseDialogFragment;

public class SingleChoiceItemDialogFragment extends BaseDialogFragment {

    private static final String ARG_ITEMS = "items";
    private static final String ARG_SELECTED_INDEX = "selectedIndex";
    private static final String ARG_TITLE_RES_ID = "titleResId";
    /**
     * -1 lies outside every array index, so the list opens with no item checked.
     */
    private static final int DEFAULT_SELECTED_INDEX = -1;

    public interface ItemSelectedListener {
        // called when the user clicks on one of the items
        void onItemSelected(String[] items, int pos);
    }

    private ItemSelectedListener itemSelectedListener;

    /**
     * @param selectedIndex valid indexes: [0...n]
     */
    public static SingleChoiceItemDialogFragment newInstance(String[] items, int selectedIndex, int titleResId) {
        SingleChoiceItemDialogFragment dialogFragment = new SingleChoiceItemDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArray(ARG_ITEMS, items);
        bundle.putInt(ARG_SELECTED_INDEX, selectedIndex);
        bundle.putInt(ARG_TITLE_RES_ID, titleResId);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    /**
     * The selected index is set to DEFAULT_SELECTED_INDEX. If one of the items is already
     * selected use the selectedIndex variant of this method.
     */
    public static SingleChoiceItemDialogFragment newInstance(String[] items, int titleResId) {
        SingleChoiceItemDialogFragment dialogFragment = new SingleChoiceItemDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArray(ARG_ITEMS, items);
        bundle.putInt(ARG_SELECTED_INDEX, DEFAULT_SELECTED_INDEX);
        bundle.putInt(ARG_TITLE_RES_ID, titleResId);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The lookup must return a listener or attach fails at once, so the click handler below
        // can call it without a null check.
        itemSelectedListener = FragmentUtils.getParent(this, ItemSelectedListener.class);

        if (itemSelectedListener == null) {
            throw new InvalidFragmentParentException(SingleChoiceItemDialogFragment.class,
                                                     ItemSelectedListener.class);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        final String[] items = arguments.getStringArray(ARG_ITEMS);

        return new RKAlertDialogBuilder(getActivity())
                .setTitle(arguments.getInt(ARG_TITLE_RES_ID))
                .setSingleChoiceItems(items, arguments.getInt(ARG_SELECTED_INDEX), (di, i) -> {
                    itemSelectedListener.onItemSelected(items, i);
                    dismiss();
                })
                .create();
    }
}
