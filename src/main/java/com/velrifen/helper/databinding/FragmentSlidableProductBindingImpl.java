/*
 * Binds the presenter and image variables to the slidable product views, deferring every view
 * write until executeBindings runs. Each setter stores its value, sets one bit in mDirtyFlags
 * under the object lock and requests a rebind. executeBindings then snapshots and clears those
 * bits and updates only the views whose inputs changed. The image reaches imgProduct through
 * HelperDatabindingAdapter.loadS3Image, while the presenter supplies both the RecyclerView adapter
 * and its layout manager. No observables are registered, so changes inside the presenter reach the
 * views only when a variable is set again or everything is invalidated.
 */
package com.velrifen.helper.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.velrifen.helper.BR;

/**
 * An implementation of {@link FragmentSlidableProductBinding} to bind the layout to the fragment.
 */
public class FragmentSlidableProductBindingImpl extends FragmentSlidableProductBinding {

    /**
     * Both are null because the layout includes no other layouts and finds every view it needs by
     * binding tag rather than by id.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public FragmentSlidableProductBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a three-slot array: slot 0 is the root ConstraintLayout, 1 the
        // ImageView and 2 the RecyclerView, matching the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentSlidableProductBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        // Clears the tags that mapBindings used to find these views; setRootTag then links the
        // root back to this binding.
        this.imgProduct.setTag(null);
        this.recycler.setTag(null);
        this.slidableProductBackground.setTag(null);
        setRootTag(root);
        // Schedules the first pass so the views receive their initial, still null, values.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x4 is set, but it belongs to every mask executeBindings tests (0x6,
                // 0x5, 0x4), so the next pass runs every block.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A bit set by a setter whose pass has not yet run also counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Dispatches on the BR id and returns false for ids this layout doesn't declare, so the
        // caller knows the value was not taken.
        if (BR.image == variableId) {
            setImage((com.velrifen.helper.utilities.S3Item.S3URL) variable);
        }
        else if (BR.presenter == variableId) {
            setPresenter((com.velrifen.helper.products.slide.SlideProductFragmentPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setImage(@Nullable com.velrifen.helper.utilities.S3Item.S3URL Image) {
        this.mImage = Image;
        synchronized(this) {
            // Bit 0x1 marks only the image, so the next pass reloads the image without touching
            // the RecyclerView.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.image);
        super.requestRebind();
    }
    @Override
    public void setPresenter(@Nullable com.velrifen.helper.products.slide.SlideProductFragmentPresenter Presenter) {
        this.mPresenter = Presenter;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable is ever registered here, so a field change never marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a setter that runs during this pass sets
            // its bit on the cleared value and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.velrifen.helper.utilities.S3Item.S3URL image = mImage;
        com.velrifen.helper.products.slide.SlideProductFragmentPresenter presenter = mPresenter;
        androidx.recyclerview.widget.LinearLayoutManager presenterLayoutManager = null;
        com.velrifen.helper.products.slide.SlideProductItemAdapter presenterAdapter = null;

        // Mask 0x6 means a presenter change or full invalidation. With a null presenter, the
        // adapter and layout manager stay null and are applied to the RecyclerView as null.
        if ((dirtyFlags & 0x6L) != 0) {



                if (presenter != null) {
                    // read presenter.adapter
                    presenterAdapter = presenter.getAdapter();
                    // read presenter.layoutManager()
                    presenterLayoutManager = presenter.layoutManager();
                }
        }
        // Mask 0x5 means an image change or full invalidation. For example, after setImage alone,
        // dirtyFlags is 0x1: 0x1 & 0x5 is nonzero but 0x1 & 0x6 is zero, so only the image is
        // loaded.
        if ((dirtyFlags & 0x5L) != 0) {

            com.velrifen.helper.databinding.HelperDatabindingAdapter.loadS3Image(this.imgProduct, image, null, false);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.recycler.setAdapter(presenterAdapter);
            this.recycler.setLayoutManager(presenterLayoutManager);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // Only a full invalidation reaches this, since no setter sets bit 0x4, so the animator
            // is cleared on the first pass and after invalidateAll.
            this.recycler.setItemAnimator(null);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): image
        flag 1 (0x2L): presenter
        flag 2 (0x4L): null
    flag mapping end*/
}
