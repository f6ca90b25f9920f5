/*
 * Binds one value, the background image URL, to the background ImageView. setBackgroundImage
 * stores it, sets dirty bit 0x1 and requests a rebind, and executeBindings passes it to
 * HelperDatabindingAdapter.loadS3Image. Bit 0x2 is the full bind, so the loader runs on the first
 * pass even when no image was set, with a null URL.
 */
package com.velrifen.helper.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.velrifen.helper.BR;
import com.velrifen.helper.R;

public class FragmentHierarchyContainerBindingImpl extends FragmentHierarchyContainerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only fragment_container is found by id, in slot 2. The root at slot 0 and the image view
        // at slot 1 are found by tag, so only their tags are cleared in the constructor.
        sViewsWithIds.put(R.id.fragment_container, 2);
    }

    public FragmentHierarchyContainerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root ConstraintLayout at 0, imgBackground at 1 and fragmentContainer at
        // 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentHierarchyContainerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observable fields: the URL is a plain value, so only setBackgroundImage or
        // invalidateAll triggers a reload.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.ImageView) bindings[1]
            );
        this.contstraintLayout.setTag(null);
        this.imgBackground.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 lies in the 0x3 mask of executeBindings, so every invalidation reloads the
                // image.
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
        // Only BR.backgroundImage is accepted; any other id returns false.
        if (BR.backgroundImage == variableId) {
            setBackgroundImage((com.velrifen.helper.utilities.S3Item.S3URL) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBackgroundImage(@Nullable com.velrifen.helper.utilities.S3Item.S3URL BackgroundImage) {
        this.mBackgroundImage = BackgroundImage;
        synchronized(this) {
            // Setting a URL before the first pass leaves the flags at 0x3, so that one pass calls
            // loadS3Image once with the URL.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.backgroundImage);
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
        // Read once after the lock is released, so the pass loads whatever URL was stored at that
        // moment.
        com.velrifen.helper.utilities.S3Item.S3URL backgroundImage = mBackgroundImage;
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            com.velrifen.helper.databinding.HelperDatabindingAdapter.loadS3Image(this.imgBackground, backgroundImage, null, false);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): backgroundImage
        flag 1 (0x2L): null
    flag mapping end*/
}
