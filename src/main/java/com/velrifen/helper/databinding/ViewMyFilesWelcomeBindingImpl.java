/*
 * Implements the welcome binding by tracking changed variables in a bit mask and applying only the
 * affected views when a rebind runs. Each setter stores its value, sets its bit and requests a
 * rebind. executeBindings takes and clears the mask under the lock, reads the presenter's inbound
 * address and unboxes visible, then writes the text and the root visibility. Bit 0x4 stands for
 * all variables and is set by invalidateAll, so the first pass after construction fills both
 * views.
 */
package com.velrifen.helper.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velrifen.helper.BR;
import com.velrifen.helper.R;

/**
 * Shows the root only while visible is true and puts presenter.inboundEmailAddress in
 * tvInboundEmail; the fragment attaches the copy icon's click itself.
 */
public class ViewMyFilesWelcomeBindingImpl extends ViewMyFilesWelcomeBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the copy icon is looked up by its id. The root and the text view are found by their
        // binding tags, so slots 0 and 1 need no entry here.
        sViewsWithIds.put(R.id.copy_to_clipboard_imageView, 2);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ViewMyFilesWelcomeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: 0 is the root layout, 1 is tvInboundEmail and 2 is the copy icon.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ViewMyFilesWelcomeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Drops the binding-lookup tags now that these views are held in fields.
        this.mboundView0.setTag(null);
        this.tvInboundEmail.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs the mask, because 0x4 alone already counts as both
                // variables in every test in executeBindings.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any variable change has not yet been applied to the views.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.presenter == variableId) {
            setPresenter((com.velrifen.helper.myfiles.MyFilesPresenter) variable);
        }
        else if (BR.visible == variableId) {
            setVisible((java.lang.Boolean) variable);
        }
        else {
            // Returns false for unknown ids, so a caller setting a variable this layout does not
            // declare can tell it was ignored.
            variableSet = false;
        }
            return variableSet;
    }

    public void setPresenter(@Nullable com.velrifen.helper.myfiles.MyFilesPresenter Presenter) {
        this.mPresenter = Presenter;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }
    public void setVisible(@Nullable java.lang.Boolean Visible) {
        this.mVisible = Visible;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.visible);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The mask is read and reset under the lock, so a setter running during the pass sets
            // a fresh bit and gets another rebind instead of being lost.
            mDirtyFlags = 0;
        }
        com.velrifen.helper.myfiles.MyFilesPresenter presenter = mPresenter;
        java.lang.String presenterInboundEmailAddress = null;
        java.lang.Boolean visible = mVisible;
        boolean androidxDatabindingViewDataBindingSafeUnboxVisible = false;

        // 0x5 means presenter or all. For example, setVisible(true) alone leaves the mask at 0x2,
        // and 0x2 & 0x5 is 0, so the e-mail text is not touched.
        if ((dirtyFlags & 0x5L) != 0) {



                // With no presenter the local stays null and the text view is given null.
                if (presenter != null) {
                    // read presenter.inboundEmailAddress
                    presenterInboundEmailAddress = presenter.getInboundEmailAddress();
                }
        }
        // A null visible unboxes to false, so the root is handed false until visible is set to
        // true.
        if ((dirtyFlags & 0x6L) != 0) {



                // read androidx.databinding.ViewDataBinding.safeUnbox(visible)
                androidxDatabindingViewDataBindingSafeUnboxVisible = androidx.databinding.ViewDataBinding.safeUnbox(visible);
        }
        // batch finished
        if ((dirtyFlags & 0x6L) != 0) {

            CommonBindingAdapters.setVisibility(this.mboundView0, androidxDatabindingViewDataBindingSafeUnboxVisible);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvInboundEmail, presenterInboundEmailAddress);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): presenter
        flag 1 (0x2L): visible
        flag 2 (0x4L): null
    flag mapping end*/
    //end
}
