/*
 * Binds a MyFilesPresenter and a Boolean visibility flag to the app trending section. The flag
 * toggles the root ConstraintLayout through CommonBindingAdapters.setVisibility, and the
 * presenter's app trending adapter is set on the inner RecyclerView. Setters record a dirty bit
 * under the object lock and request a rebind. executeBindings later snapshots and clears the bits
 * and touches only views whose inputs changed.
 */
package com.velrifen.helper.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.velrifen.helper.BR;
import com.velrifen.helper.R;

/**
 * An implementation of {@link IncludeMyFilesAppTrendingBinding} to bind the layout.
 */
public class IncludeMyFilesAppTrendingBindingImpl extends IncludeMyFilesAppTrendingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Ids place the header, title and popularity views in slots 2, 3 and 4. Slots 0 and 1, the
        // root and the RecyclerView, are found by binding tag instead.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.my_files_header, 2);
        sViewsWithIds.put(R.id.tv_header_title_file_name, 3);
        sViewsWithIds.put(R.id.tv_popularity, 4);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    @NonNull
    private final androidx.recyclerview.widget.RecyclerView mboundView1;

    public IncludeMyFilesAppTrendingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots cover the root, the RecyclerView and the three views looked up by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private IncludeMyFilesAppTrendingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        // The root and RecyclerView have bound expressions but no public field, so they are kept
        // privately, and only they carry binding tags to clear.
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
                // Bit 0x4 is part of both masks executeBindings tests (0x5 and 0x6), so the next
                // pass applies both visibility and the adapter.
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
        // Returns false for any BR id other than presenter or visible, leaving the binding
        // unchanged.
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

    @Override
    public void setPresenter(@Nullable com.velrifen.helper.myfiles.MyFilesPresenter Presenter) {
        this.mPresenter = Presenter;
        synchronized(this) {
            // Bit 0x1 falls only in mask 0x5, so a new presenter resets the adapter but leaves
            // visibility alone.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }
    @Override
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
        // The local field count is 0, so no observable can report a change here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock so a setter racing this pass sets a fresh bit and
            // triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.velrifen.helper.myfiles.MyFilesPresenter presenter = mPresenter;
        com.velrifen.helper.myfiles.trending.TrendingContentFileAdapter presenterAdapter = null;
        java.lang.Boolean visible = mVisible;
        boolean visibleBoolean = false;

        // Mask 0x5 means a presenter change or full invalidation. A null presenter leaves the
        // adapter null, which removes any adapter from the RecyclerView.
        if ((dirtyFlags & 0x5L) != 0) {



                if (presenter != null) {
                    // read presenter.appTrendingAdapter
                    presenterAdapter = presenter.getAppTrendingAdapter();
                }
        }
        // safeUnbox turns a null visible into false. For example, setVisible(null) sets 0x2, and
        // 0x2 & 0x6 is nonzero, so setVisibility receives false.
        if ((dirtyFlags & 0x6L) != 0) {


            // read safeUnbox(visible)
            visibleBoolean = androidx.databinding.ViewDataBinding.safeUnbox(visible);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // Shares the 0x6 mask, so a presenter-only change (0x1) never touches visibility.
            com.velrifen.helper.databinding.CommonBindingAdapters.setVisibility(this.mboundView0, visibleBoolean);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            this.mboundView1.setAdapter(presenterAdapter);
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
