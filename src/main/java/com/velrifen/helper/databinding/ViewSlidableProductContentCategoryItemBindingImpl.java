/*
 * Connects a ContentCategoryFragmentPresenter to a layout whose FrameLayout root holds one
 * RecyclerView, and gives that list the presenter's adapter and divider decoration. setPresenter
 * and invalidateAll each set a bit in mDirtyFlags and ask for a rebind. executeBindings later
 * takes those bits and clears them under the instance lock, then pushes the presenter's values
 * into the RecyclerView. The decoration applied last is kept in mOldPresenterItemDecoration, so
 * the next bind can pass the old and the new decoration together to
 * HelperDatabindingAdapter.setItemDecoration.
 */
package com.velrifen.helper.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.velrifen.helper.BR;

public class ViewSlidableProductContentCategoryItemBindingImpl extends ViewSlidableProductContentCategoryItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public ViewSlidableProductContentCategoryItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the two views of the layout that the binding uses: index 0 is the
        // root FrameLayout and index 1 the RecyclerView, as the private constructor casts them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ViewSlidableProductContentCategoryItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Both mapped views have their tags cleared once found, and setRootTag then ties the root
        // view to this binding.
        this.mboundView0.setTag(null);
        this.recycler.setTag(null);
        setRootTag(root);
        // Queues the first bind, so the list is bound even if setPresenter is never called; in
        // that case the adapter and decoration are both null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 means rebind everything; it is assigned rather than ORed because it
                // already covers any earlier bit.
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
        // Any other variable id returns false, which tells the caller that this layout has no such
        // variable.
        if (BR.presenter == variableId) {
            setPresenter((com.velrifen.helper.products.contentcategory.ContentCategoryFragmentPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPresenter(@Nullable com.velrifen.helper.products.contentcategory.ContentCategoryFragmentPresenter Presenter) {
        this.mPresenter = Presenter;
        synchronized(this) {
            // Bit 0x1 marks a new presenter; executeBindings acts when either bit of the mask 0x3
            // is set.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked (the local field count is 0), so a field change never
        // causes a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Flags are copied and cleared in one locked step, so a setPresenter that arrives
            // during the bind sets a fresh bit and schedules another pass.
            mDirtyFlags = 0;
        }
        com.velrifen.helper.products.contentcategory.ContentCategoryFragmentPresenter presenter = mPresenter;
        com.velrifen.helper.products.contentcategory.ContentCategoryAdapter presenterAdapter = null;
        androidx.recyclerview.widget.DividerItemDecoration presenterItemDecoration = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null presenter both values stay null, so the RecyclerView loses its
                // adapter and setItemDecoration gets null as the new decoration.
                if (presenter != null) {
                    // read presenter.adapter
                    presenterAdapter = presenter.getAdapter();
                    // read presenter.itemDecoration
                    presenterItemDecoration = presenter.getItemDecoration();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            this.recycler.setAdapter(presenterAdapter);
            // Example: presenter A is set and then presenter B. The second bind passes A's
            // decoration as old and B's as new, and B's is then remembered for the following bind.
            com.velrifen.helper.databinding.HelperDatabindingAdapter.setItemDecoration(this.recycler, this.mOldPresenterItemDecoration, presenterItemDecoration);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.mOldPresenterItemDecoration = presenterItemDecoration;
        }
    }
    // Listener Stub Implementations
    // callback impls
    private androidx.recyclerview.widget.DividerItemDecoration mOldPresenterItemDecoration;
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): presenter
        flag 1 (0x2L): null
    flag mapping end*/
}
