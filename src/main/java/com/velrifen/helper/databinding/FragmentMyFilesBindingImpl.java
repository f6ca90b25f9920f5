/*
 * Keeps the My Files screen in step with MyFilesPresenter. The header image and text are read from
 * observable fields on the presenter, a tap on the backdrop calls presenter.dismissMyFiles, and
 * the presenter and lifecycle owner are passed on to the included content binding. Each source
 * owns a bit in mDirtyFlags: setters and field-change callbacks set bits and request a rebind, and
 * executeBindings clears them and updates only the views whose mask matches. invalidateAll and
 * hasPendingBindings also cover content, and executeBindingsOn(content) runs its pass at the end
 * of this one.
 */
package com.velrifen.helper.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velrifen.helper.BR;
import com.velrifen.helper.R;

/**
 * Binds the section header (presenter.headerImage, presenter.headerText), dismisses on a backdrop
 * tap and hands the presenter and lifecycle owner on to the included content.
 */
public class FragmentMyFilesBindingImpl extends FragmentMyFilesBinding implements com.velrifen.helper.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 4 is the content include, a direct child of the root.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(6);
        // Index 0 means the include is a child of the root view, and its binding is stored in slot
        // 4 of the bindings array.
        sIncludes.setIncludes(0, 
            new String[] {"view_my_files_content_expanded"},
            new int[] {4},
            new int[] {com.velrifen.helper.R.layout.view_my_files_content_expanded});
        sViewsWithIds = new android.util.SparseIntArray();
        // header_container has no expression, but its id is mapped to slot 5 so that mapBindings
        // still finds it for the headerContainer field.
        sViewsWithIds.put(R.id.header_container, 5);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public FragmentMyFilesBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: 0 root, 1 backdrop image, 2 header image, 3 header text, 4 content binding, 5
        // header container.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentMyFilesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observed fields: 0 presenter.headerImage, 1 presenter.headerText, 2 content, which
        // match the cases in onFieldChange.
        super(bindingComponent, root, 3
            , (com.velrifen.helper.databinding.ViewMyFilesContentExpandedBinding) bindings[4]
            , (android.view.View) bindings[5]
            , (android.widget.ImageView) bindings[1]
            );
        // This registers content as a child of this binding, so the parent drives its rebinds.
        setContainedBinding(this.content);
        this.imgBackdrop.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.velrifen.helper.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is the full-rebind bit, and every mask in executeBindings includes it, so
                // the first pass binds all views.
                mDirtyFlags = 0x10L;
        }
        // The included layout is reset as well, otherwise its views would keep stale state after a
        // full invalidate.
        content.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Work pending in the child counts as pending here too.
        if (content.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.presenter == variableId) {
            setPresenter((com.velrifen.helper.myfiles.MyFilesPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPresenter(@Nullable com.velrifen.helper.myfiles.MyFilesPresenter Presenter) {
        this.mPresenter = Presenter;
        synchronized(this) {
            // Bit 0x8 is the presenter bit; it falls inside the 0x1b, 0x19, 0x1a and 0x18 masks,
            // so a new presenter re-reads both header fields and is passed on to content.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The sync text two includes below is LiveData, so the owner must reach them.
        content.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration, so 0 and 1 are the header fields
        // and 2 is the include.
        switch (localFieldId) {
            case 0 :
                return onChangePresenterHeaderImage((androidx.databinding.ObservableField<android.graphics.drawable.Drawable>) object, fieldId);
            case 1 :
                return onChangePresenterHeaderText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeContent((com.velrifen.helper.databinding.ViewMyFilesContentExpandedBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangePresenterHeaderImage(androidx.databinding.ObservableField<android.graphics.drawable.Drawable> PresenterHeaderImage, int fieldId) {
        // Only a whole-object notice, which is what ObservableField.set sends, dirties the image;
        // returning true makes the base class schedule a rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePresenterHeaderText(androidx.databinding.ObservableField<java.lang.String> PresenterHeaderText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeContent(com.velrifen.helper.databinding.ViewMyFilesContentExpandedBinding Content, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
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
        androidx.databinding.ObservableField<android.graphics.drawable.Drawable> presenterHeaderImage = null;
        android.graphics.drawable.Drawable presenterHeaderImageGet = null;
        androidx.databinding.ObservableField<java.lang.String> presenterHeaderText = null;
        java.lang.String presenterHeaderTextGet = null;
        com.velrifen.helper.myfiles.MyFilesPresenter presenter = mPresenter;

        if ((dirtyFlags & 0x1bL) != 0) {


            // 0x19 covers headerImage (0x1), presenter (0x8) and full (0x10). For example,
            // setPresenter sets 0x8, and 0x8 & 0x19 = 0x8, so the image field is fetched again.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (presenter != null) {
                        // read presenter.headerImage
                        presenterHeaderImage = presenter.getHeaderImage();
                    }
                    // The observer moves to the current field object, or is dropped when it is
                    // null, so later set() calls on it reach onChangePresenterHeaderImage.
                    updateRegistration(0, presenterHeaderImage);


                    // A null presenter or field leaves the drawable null, which clears the header
                    // image.
                    if (presenterHeaderImage != null) {
                        // read presenter.headerImage.get()
                        presenterHeaderImageGet = presenterHeaderImage.get();
                    }
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (presenter != null) {
                        // read presenter.headerText
                        presenterHeaderText = presenter.getHeaderText();
                    }
                    // Slot 1 tracks the text field the same way, so its changes set bit 0x2 and
                    // take the 0x1a branch.
                    updateRegistration(1, presenterHeaderText);


                    if (presenterHeaderText != null) {
                        // read presenter.headerText.get()
                        presenterHeaderTextGet = presenterHeaderText.get();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x18L) != 0) {

            this.content.setPresenter(presenter);
        }
        // Only the full-rebind bit sets the click listener, because mCallback1 is fixed for the
        // life of this object.
        if ((dirtyFlags & 0x10L) != 0) {

            this.imgBackdrop.setOnClickListener(mCallback1);
        }
        // A text-only change (0x2) gives 0x2 & 0x19 = 0, so the image view is left alone.
        if ((dirtyFlags & 0x19L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.mboundView2, presenterHeaderImageGet);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, presenterHeaderTextGet);
        }
        // The child binds after it has received the presenter above, so it sees the new value in
        // the same frame.
        executeBindingsOn(content);
    }
    // Listener Stub Implementations
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // presenter
        com.velrifen.helper.myfiles.MyFilesPresenter presenter = mPresenter;
        // presenter != null
        boolean presenterJavaLangObjectNull = false;



        // With no presenter, a tap on the backdrop does nothing.
        presenterJavaLangObjectNull = (presenter) != (null);
        if (presenterJavaLangObjectNull) {




            presenter.dismissMyFiles();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): presenter.headerImage
        flag 1 (0x2L): presenter.headerText
        flag 2 (0x4L): content
        flag 3 (0x8L): presenter
        flag 4 (0x10L): null
    flag mapping end*/
    //end
}
