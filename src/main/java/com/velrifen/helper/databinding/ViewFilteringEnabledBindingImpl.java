/*
 * Applies the visibility flag, click listener and empty text of the filtering view to its root
 * FrameLayout and its subheader. Each setter stores its value and sets its own bit in mDirtyFlags
 * (0x1 text, 0x2 listener, 0x4 visibility), while invalidateAll sets 0x8. executeBindings swaps
 * the bits out under the lock and runs only the steps whose mask meets a set bit. Each mask also
 * holds 0x8, so a full invalidation redoes everything.
 */
package com.velrifen.helper.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velrifen.helper.BR;
import com.velrifen.helper.R;

public class ViewFilteringEnabledBindingImpl extends ViewFilteringEnabledBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Neither view is set by a binding, so both are located by id into slots 2 and 3 of the
        // four-slot array.
        sViewsWithIds.put(R.id.img_tags, 2);
        sViewsWithIds.put(R.id.tv_header, 3);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public ViewFilteringEnabledBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ViewFilteringEnabledBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // tvSubheader is slot 1, the only bound child; slot 0 is the root FrameLayout that takes
        // visibility and clicks.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvSubheader.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The plain assignment drops pending setter bits, which is harmless because every
                // mask in executeBindings includes 0x8.
                mDirtyFlags = 0x8L;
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

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // An id matching none of the three variables returns false; a value of the wrong type
        // throws ClassCastException.
        if (BR.emptyText == variableId) {
            setEmptyText((java.lang.String) variable);
        }
        else if (BR.clickListener == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else if (BR.isVisible == variableId) {
            setIsVisible((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setEmptyText(@Nullable java.lang.String EmptyText) {
        this.mEmptyText = EmptyText;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.emptyText);
        super.requestRebind();
    }
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            // Bit 0x2 is tested only by the 0xa mask, so a new listener does not reapply
            // visibility or text.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.clickListener);
        super.requestRebind();
    }
    public void setIsVisible(@Nullable java.lang.Boolean IsVisible) {
        this.mIsVisible = IsVisible;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.isVisible);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String emptyText = mEmptyText;
        android.view.View.OnClickListener clickListener = mClickListener;
        java.lang.Boolean isVisible = mIsVisible;
        // This stays false when the visibility bits are clear, and it is then unused, since the
        // visibility step checks the same mask.
        boolean isVisibleGetValue = false;

        // safeUnbox turns a null isVisible into false, so an unset flag reaches setVisibility as
        // false.
        if ((dirtyFlags & 0xcL) != 0) {



                // read safeUnbox(isVisible)
                isVisibleGetValue = androidx.databinding.ViewDataBinding.safeUnbox(isVisible);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            com.velrifen.helper.databinding.CommonBindingAdapters.setVisibility(this.mboundView0, isVisibleGetValue);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            this.mboundView0.setOnClickListener(clickListener);
        }
        // Example: setEmptyText then setIsVisible give 0x5; 0x5 & 0xc and 0x5 & 0x9 are non-zero
        // but 0x5 & 0xa is zero, so visibility and text update while the listener is left alone.
        if ((dirtyFlags & 0x9L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSubheader, emptyText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): emptyText
        flag 1 (0x2L): clickListener
        flag 2 (0x4L): isVisible
        flag 3 (0x8L): null
    flag mapping end*/
}
