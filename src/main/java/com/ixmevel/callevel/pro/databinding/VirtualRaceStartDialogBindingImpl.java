/*
 * Concrete binding for the start dialog that routes three button clicks to the current
 * StartVirtualRaceClickListener. The constructor maps the views to slots, then creates three click
 * callbacks tagged with ids 1, 2 and 3, all of which call back into _internalCallbackOnClick.
 * executeBindings attaches those callbacks to the buttons only on a full rebind. The listener is
 * read when a click happens, so replacing it needs no reattachment, and a null listener turns each
 * click into a no-op.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixmevel.callevel.pro.R;

public class VirtualRaceStartDialogBindingImpl extends VirtualRaceStartDialogBinding implements com.ixmevel.callevel.pro.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No included layouts here. The root and the three buttons, in slots 0 to 3, are not in
        // this map; the ids below fill slots 4 to 10.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.startVirtualRaceTopView, 4);
        sViewsWithIds.put(R.id.linearLayout, 5);
        sViewsWithIds.put(R.id.startVirtualRaceTitle, 6);
        sViewsWithIds.put(R.id.startVirtualRaceDescription, 7);
        sViewsWithIds.put(R.id.startVirtualRaceOr, 8);
        sViewsWithIds.put(R.id.constraint_layout, 9);
        sViewsWithIds.put(R.id.startVirtualRaceLogo, 10);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * Each callback carries a source id: 1 for close, 2 for start race and 3 for linking an
     * activity, matched in _internalCallbackOnClick.
     */
    private final android.view.View.OnClickListener mCallback3;
    private final android.view.View.OnClickListener mCallback1;
    private final android.view.View.OnClickListener mCallback2;

    public VirtualRaceStartDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private VirtualRaceStartDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local observable fields, since the only variable is a plain listener object.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.Button) bindings[3]
            , (android.widget.Button) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.view.View) bindings[4]
            );
        // Clears the tags on the three buttons and the root once they have been mapped.
        this.closeStartVirtualRaceDialogButton.setTag(null);
        this.linkActivityToVirtualRaceButton.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.startVirtualRaceButton.setTag(null);
        setRootTag(root);
        // The callbacks are created only after super has assigned the button fields, and they
        // reach the buttons later, in executeBindings.
        mCallback3 = new com.ixmevel.callevel.pro.generated.callback.OnClickListener(this, 3);
        mCallback1 = new com.ixmevel.callevel.pro.generated.callback.OnClickListener(this, 1);
        mCallback2 = new com.ixmevel.callevel.pro.generated.callback.OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the one that makes executeBindings attach the click callbacks; it
                // replaces whatever flags were set before.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 1 is the buttonClickListener variable id
        if (1 == variableId) {
            // The cast is unchecked, so a value of any other type throws ClassCastException here.
            setButtonClickListener((com.ixmevel.callevel.virtualraces.selection.StartVirtualRaceClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setButtonClickListener(@Nullable com.ixmevel.callevel.virtualraces.selection.StartVirtualRaceClickListener ButtonClickListener) {
        this.mButtonClickListener = ButtonClickListener;
        synchronized(this) {
            // Bit 0x1 marks the listener as changed. executeBindings never tests it, because the
            // callbacks read the field at click time.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of property id 1, the same id that setVariable matches for this
        // listener.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observable fields, no field change can ever mark this binding dirty.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing under the lock means a change made during this pass sets fresh bits
        // and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // For example, after construction the flags are 0x2, so the callbacks are attached. A
        // later setButtonClickListener alone leaves only 0x1, and nothing is reattached.
        if ((dirtyFlags & 0x2L) != 0) {
            this.closeStartVirtualRaceDialogButton.setOnClickListener(mCallback1);
            this.linkActivityToVirtualRaceButton.setOnClickListener(mCallback3);
            this.startVirtualRaceButton.setOnClickListener(mCallback2);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Source ids match the callbacks built in the constructor. Each case copies the field into
        // a local once, so the null check and the call see the same listener even if it is
        // replaced meanwhile.
        switch(sourceId) {
            case 3: {
                // localize variables for thread safety
                com.ixmevel.callevel.virtualraces.selection.StartVirtualRaceClickListener buttonClickListener = mButtonClickListener;
                boolean buttonClickListenerJavaLangObjectNull;
                buttonClickListenerJavaLangObjectNull = (buttonClickListener) != (null);
                if (buttonClickListenerJavaLangObjectNull) {
                    buttonClickListener.onLinkRecentActivityClicked();
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                com.ixmevel.callevel.virtualraces.selection.StartVirtualRaceClickListener buttonClickListener = mButtonClickListener;
                boolean buttonClickListenerJavaLangObjectNull;
                buttonClickListenerJavaLangObjectNull = (buttonClickListener) != (null);
                if (buttonClickListenerJavaLangObjectNull) {
                    buttonClickListener.onCloseClicked();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                com.ixmevel.callevel.virtualraces.selection.StartVirtualRaceClickListener buttonClickListener = mButtonClickListener;
                boolean buttonClickListenerJavaLangObjectNull;
                buttonClickListenerJavaLangObjectNull = (buttonClickListener) != (null);
                if (buttonClickListenerJavaLangObjectNull) {
                    buttonClickListener.onStartRaceClicked();
                }
                break;
            }
        }
    }
    // All bindings start out dirty.
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
