/*
 * Concrete binding for one last-accessed row: it copies four strings from the presenter into text
 * views and sends clicks on the root layout to presenter.contentClicked. Two dirty bits drive it,
 * with 0x1 set by setPresenter and 0x2 set by invalidateAll. executeBindings snapshots and clears
 * them, reads the strings when either bit is set, attaches the click listener only on full
 * invalidation, and writes the texts. The click callback reads mPresenter at click time, so
 * whichever presenter is current then receives the click.
 */
package com.velrifen.helper.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velrifen.helper.BR;
import com.velrifen.helper.R;

public class ViewMyFilesLastAccessedItemBindingImpl extends ViewMyFilesLastAccessedItemBinding implements com.velrifen.helper.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The guideline is found by id and stored at slot 5, while slots 0 to 4 hold the root and
        // the four text views.
        sViewsWithIds.put(R.id.gl_last_accessed, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    @NonNull
    private final android.view.View.OnClickListener mCallback19;

    public ViewMyFilesLastAccessedItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ViewMyFilesLastAccessedItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are zero local fields, so the row observes nothing and onFieldChange never marks
        // anything dirty.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvContentName.setTag(null);
        this.tvDateTopLine.setTag(null);
        this.tvDateYear.setTag(null);
        this.tvFileName.setTag(null);
        setRootTag(root);
        // listeners
        mCallback19 = new com.velrifen.helper.generated.callback.OnClickListener(this, 1);
        // This follows the creation of mCallback19 because the first executeBindings attaches that
        // listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 both re-reads the presenter (0x3 mask) and reattaches the click listener
                // (0x2 mask).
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
        // Any id other than presenter is ignored and reported as not set.
        if (BR.presenter == variableId) {
            setPresenter((com.velrifen.helper.myfiles.accessed.MyFilesLastAccessedItemPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPresenter(@Nullable com.velrifen.helper.myfiles.accessed.MyFilesLastAccessedItemPresenter Presenter) {
        this.mPresenter = Presenter;
        synchronized(this) {
            // Bit 0x1 refreshes only the texts; the listener needs no reattaching because it looks
            // up mPresenter when clicked.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, every change notification returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String presenterName = null;
        java.lang.String presenterMonthDay = null;
        java.lang.String presenterFileName = null;
        java.lang.String presenterYear = null;
        com.velrifen.helper.myfiles.accessed.MyFilesLastAccessedItemPresenter presenter = mPresenter;
        // Either bit (mask 0x3) requires the strings; with a null presenter all four stay null.
        if ((dirtyFlags & 0x3L) != 0) {

            if (presenter != null) {
                // read presenter.name
                presenterName = presenter.getName();
                // read presenter.monthDay
                presenterMonthDay = presenter.getMonthDay();
                // read presenter.fileName
                presenterFileName = presenter.getFileName();
                // read presenter.year
                presenterYear = presenter.getYear();
            }
        }
        // Only a full invalidation attaches the listener. After setPresenter alone the flags are
        // 0x1, and 0x1 & 0x2 == 0, so this step is skipped.
        if ((dirtyFlags & 0x2L) != 0) {

            this.mboundView0.setOnClickListener(mCallback19);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The mapping is name to tvContentName, monthDay to tvDateTopLine, year to tvDateYear
            // and fileName to tvFileName. A null presenter passes null to all four.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvContentName, presenterName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDateTopLine, presenterMonthDay);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDateYear, presenterYear);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvFileName, presenterFileName);
        }
    }
    // Listener Stub Implementations
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // presenter
        com.velrifen.helper.myfiles.accessed.MyFilesLastAccessedItemPresenter presenter = mPresenter;
        // presenter != null
        boolean presenterJavaLangObjectNull = false;



        // The presenter is read once into a local, so the null check and the call see the same
        // object. sourceId is not checked because this binding has a single callback, id 1. A null
        // presenter makes the click do nothing.
        presenterJavaLangObjectNull = (presenter) != (null);
        if (presenterJavaLangObjectNull) {




            presenter.contentClicked();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
