/*
 * Pushes a ContentItemPresenterDelegate's values into the content item views and sends item clicks
 * back to it. setPresenter and invalidateAll mark bits in mDirtyFlags and request a rebind.
 * executeBindings swaps the bits out under the lock, reads every presenter getter once, and hands
 * the results to the text, visibility, S3 image and translation adapters. The click listener is
 * built once in the constructor and attached only on a full invalidation. Because
 * _internalCallbackOnClick reads mPresenter at click time, replacing the presenter needs no
 * re-attach.
 */
package com.velrifen.helper.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velrifen.helper.BR;
import com.velrifen.helper.R;

public class ViewContentItemBindingImpl extends ViewContentItemBinding implements com.velrifen.helper.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // imgChevron is not set by any binding, so it is located by id into slot 6 of the
        // seven-slot binding array.
        sViewsWithIds.put(R.id.img_chevron, 6);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView5;
    // listeners
    @NonNull
    private final android.view.View.OnClickListener mItemClickCallback;

    public ViewContentItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ViewContentItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from parameter order: tvTitle is slot 3 and tvSubTitle slot 4, so
        // swapping these indices would put the title into the subtitle view.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        this.constraintLayout.setTag(null);
        this.imgProduct.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // mboundView5 has no public field; it is the image whose visibility follows
        // presenter.isShareable().
        this.mboundView5 = (android.widget.ImageView) bindings[5];
        this.mboundView5.setTag(null);
        this.tvSubTitle.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        // listeners
        mItemClickCallback = new com.velrifen.helper.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 makes executeBindings both re-read the presenter (mask 0x3) and
                // re-attach the click listener (mask 0x2). The assignment drops any pending 0x1,
                // which loses nothing.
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

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any other id returns false without touching state; a value of another type throws
        // ClassCastException.
        if (BR.presenter == variableId) {
            setPresenter((com.velrifen.helper.contentitem.ContentItemPresenterDelegate) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPresenter(@Nullable com.velrifen.helper.contentitem.ContentItemPresenterDelegate Presenter) {
        this.mPresenter = Presenter;
        synchronized(this) {
            // Sets only bit 0x1, so the next pass refreshes presenter values but leaves the click
            // listener as it is.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.presenter);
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
        com.velrifen.helper.contentitem.ContentItemPresenterDelegate presenter = mPresenter;
        // These defaults are what the views receive when presenter is null: null text, a null
        // image URL and error resource, and false visibility.
        java.lang.Integer presenterErrorImageResourceGetValue = null;
        com.velrifen.helper.utilities.S3Item.S3URL presenterS3Image = null;
        java.lang.String presenterTitle = null;
        java.lang.String presenterContentId = null;
        java.lang.String presenterTitleField = null;
        java.lang.String presenterSubtitle = null;
        boolean presenterIsSubtitleVisible = false;
        boolean presenterIsShareable = false;

        if ((dirtyFlags & 0x3L) != 0) {



                // Every getter is called on each pass with 0x1 or 0x2 set, even if only one value
                // changed.
                if (presenter != null) {
                    // read presenter.errorImageResource
                    presenterErrorImageResourceGetValue = presenter.errorImageResource();
                    // read presenter.s3Image
                    presenterS3Image = presenter.s3Image();
                    // read presenter.isShareable
                    presenterIsShareable = presenter.isShareable();
                    // read presenter.isSubtitleVisible
                    presenterIsSubtitleVisible = presenter.isSubtitleVisible();
                    // read presenter.title
                    presenterTitle = presenter.title();
                    // read presenter.contentId
                    presenterContentId = presenter.contentId();
                    // read presenter.titleField
                    presenterTitleField = presenter.titleField();
                    // read presenter.subtitle
                    presenterSubtitle = presenter.subtitle();
                }
        }
        // Example: after the constructor the bits are 0x2, so the listener is attached; a later
        // setPresenter gives 0x1, 0x1 & 0x2 is zero, and the existing listener stays.
        if ((dirtyFlags & 0x2L) != 0) {

            this.constraintLayout.setOnClickListener(mItemClickCallback);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The error image resource travels with the URL, and both are null when there is no
            // presenter.
            com.velrifen.helper.databinding.HelperDatabindingAdapter.loadS3Image(this.imgProduct, presenterS3Image, presenterErrorImageResourceGetValue, false);
            com.velrifen.helper.databinding.CommonBindingAdapters.setVisibility(this.mboundView5, presenterIsShareable);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSubTitle, presenterSubtitle);
            com.velrifen.helper.databinding.CommonBindingAdapters.setVisibility(this.tvSubTitle, presenterIsSubtitleVisible);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, presenterTitle);
            // This runs after setText on tvTitle, so anything it writes to the view is not
            // overwritten by presenter.title() in the same pass.
            com.velrifen.helper.databinding.HelperDatabindingAdapter.setContentTranslation(this.tvTitle, presenterContentId, presenterTitleField);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // presenter != null
        boolean presenterJavaLangObjectNull = false;
        // presenter
        com.velrifen.helper.contentitem.ContentItemPresenterDelegate presenter = mPresenter;



        // mPresenter is read when the click happens, so a click before any presenter is set, or
        // after it is set to null, does nothing.
        presenterJavaLangObjectNull = (presenter) != (null);
        if (presenterJavaLangObjectNull) {


            presenter.itemClicked();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): presenter
        flag 1 (0x2L): null
    flag mapping end*/
}
