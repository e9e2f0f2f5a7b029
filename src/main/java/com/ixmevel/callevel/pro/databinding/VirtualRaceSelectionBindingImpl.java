/*
 * Concrete binding for the selection screen. At construction it walks the inflated tree once,
 * using the include table and the id map to put each view in a fixed slot of an 11-entry array,
 * then passes those slots to the parent constructor. The layout has no bindable variables, so the
 * only state is a dirty-flag word guarded by the object lock. invalidateAll and the toolbar field
 * callback set that word and executeBindings clears it, and each rebind is passed on to the
 * included toolbar.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixmevel.callevel.pro.BR;
import com.ixmevel.callevel.pro.R;

public class VirtualRaceSelectionBindingImpl extends VirtualRaceSelectionBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root and slot 1 holds the included toolbar_layout binding; slots 2 to 10
        // come from the id map below. The count 11 must match the array size given to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(0, 
            new String[] {"toolbar_layout"},
            new int[] {1},
            new int[] {R.layout.toolbar_layout});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.btn_select_race, 2);
        sViewsWithIds.put(R.id.reload_button, 3);
        sViewsWithIds.put(R.id.race_flag, 4);
        sViewsWithIds.put(R.id.race_header_image, 5);
        // This id comes from another package's R class, so the progress bar is found by that
        // package's id rather than this app's.
        sViewsWithIds.put(com.facebook.R.id.progress_bar, 6);
        sViewsWithIds.put(R.id.loading_progress_message, 7);
        sViewsWithIds.put(R.id.error_loading_message, 8);
        sViewsWithIds.put(R.id.selection_description, 9);
        sViewsWithIds.put(R.id.fragment_container_view, 10);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public VirtualRaceSelectionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns the array indexed by the slot numbers above; for example,
        // bindings[2] is the select race button and bindings[10] is the fragment container.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private VirtualRaceSelectionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of local observable fields; the only one is the toolbar, tracked as
        // local field 0.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[2]
            , (android.widget.TextView) bindings[8]
            , (androidx.fragment.app.FragmentContainerView) bindings[10]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ProgressBar) bindings[6]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.Button) bindings[3]
            , (android.widget.TextView) bindings[9]
            , (com.ixmevel.callevel.pro.databinding.ToolbarLayoutBinding) bindings[1]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag read during mapping; setRootTag then attaches this binding to the root so
        // it can be found again from the view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the flags with bit 0x4 alone; any nonzero value is enough for
                // hasPendingBindings to report work.
                mDirtyFlags = 0x4L;
        }
        toolbar.invalidateAll();
        // requestRebind schedules executeBindings for later rather than running it at once.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending if this binding is dirty or if the included toolbar still has its own work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // This layout declares no variables, so every id is reported as set without anything being
        // stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the toolbar; any other id is ignored and returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeToolbar((com.ixmevel.callevel.pro.databinding.ToolbarLayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolbar(com.ixmevel.callevel.pro.databinding.ToolbarLayoutBinding Toolbar, int fieldId) {
        // Only a change to all of the toolbar's fields (BR._all) sets bit 0x1 and returns true. A
        // change to a single property returns false and does not mark this binding dirty.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No view here reads the flags, so they are only reset before the toolbar runs its own
            // pending bindings.
            mDirtyFlags = 0;
        }
        executeBindingsOn(toolbar);
    }
    // All bindings start out dirty.
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
