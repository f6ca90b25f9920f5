/*
 * Binds the last-accessed section: the visible flag shows or hides the root ConstraintLayout, and
 * the presenter's last-accessed adapter is handed to the RecyclerView. Setters OR a bit into
 * mDirtyFlags and request a rebind. executeBindings later snapshots and clears those bits under
 * the instance lock and updates only the views whose inputs changed. invalidateAll sets a separate
 * bit that forces both views to refresh, and the constructor uses it for the first pass.
 */
package com.velrifen.helper.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velrifen.helper.BR;
import com.velrifen.helper.R;
import com.velrifen.helper.myfiles.accessed.MyFilesLastAccessedAdapter;

public class IncludeMyFilesLastAccessedBindingImpl extends IncludeMyFilesLastAccessedBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each id-bearing view to its slot in the bindings array; slots 0 and 1, the root and
        // the RecyclerView, have no entry here and are located by tag instead.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.last_accessed_header_container, 2);
        sViewsWithIds.put(R.id.gl_last_accessed, 3);
        sViewsWithIds.put(R.id.tv_header_title_file_name, 4);
        sViewsWithIds.put(R.id.tv_popularity, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final androidx.recyclerview.widget.RecyclerView mboundView1;

    public IncludeMyFilesLastAccessedBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots, indices 0 to 5, matching the highest index put in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private IncludeMyFilesLastAccessedBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields, since nothing bound here is LiveData or an observable field;
        // onFieldChange accordingly never reports a change.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Guideline) bindings[3]
            , (android.view.View) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.recyclerview.widget.RecyclerView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs in the bit: 0x4 matches both masks in executeBindings
                // (0x4 & 0x5 and 0x4 & 0x6 are both non-zero), so every view is refreshed.
                mDirtyFlags = 0x4L;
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
        // Returns false for ids other than presenter and visible; a value of the wrong type fails
        // at the cast.
        boolean variableSet = true;
        if (BR.presenter == variableId) {
            setPresenter((com.velrifen.helper.myfiles.MyFilesPresenter) variable);
        }
        else if (BR.visible == variableId) {
            setVisible((java.lang.Boolean) variable);
        }
        else {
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
        // Rebinds are deferred, so several setter calls before the next pass are applied together
        // in one executeBindings.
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
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing together under the lock means a setter racing with this method
            // is either included now or leaves its bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.velrifen.helper.myfiles.MyFilesPresenter presenter = mPresenter;
        MyFilesLastAccessedAdapter lastAccessedAdapter = null;
        java.lang.Boolean visible = mVisible;
        boolean visibleBoolUnboxed = false;

        // 0x5 is the presenter bit or the invalidate-all bit. Example: after setPresenter alone
        // the flags are 0x1, and 0x1 & 0x5 is 1, so the adapter is re-read; 0x1 & 0x6 is 0, so
        // visibility is left alone. A null presenter leaves the RecyclerView with no adapter.
        if ((dirtyFlags & 0x5L) != 0) {



                if (presenter != null) {
                    // read presenter.lastAccessedAdapter
                    lastAccessedAdapter = presenter.getLastAccessedAdapter();
                }
        }
        // safeUnbox turns a null visible into false, so an unset flag reaches the visibility
        // helper as false.
        if ((dirtyFlags & 0x6L) != 0) {



                // read androidx.databinding.ViewDataBinding.safeUnbox(visible)
                visibleBoolUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(visible);
        }
        // batch finished
        if ((dirtyFlags & 0x6L) != 0) {

            CommonBindingAdapters.setVisibility(this.mboundView0, visibleBoolUnboxed);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            this.mboundView1.setAdapter(lastAccessedAdapter);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): presenter
        flag 1 (0x2L): visible
        flag 2 (0x4L): null
    flag mapping end*/
}
