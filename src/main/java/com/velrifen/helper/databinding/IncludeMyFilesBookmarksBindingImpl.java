/*
 * Binds a MyFilesPresenter and a Boolean visibility flag to the bookmarks section. The flag
 * toggles the root ConstraintLayout, the presenter's bookmark adapter fills the inner
 * RecyclerView, and textView shows the presenter's syncText LiveData and calls startSync when
 * clicked. Setters record dirty bits under the object lock and request a rebind, and
 * executeBindings snapshots and clears the bits and updates only the affected views. The syncText
 * LiveData is registered as local field 0, so a new value from it sets its own bit and refreshes
 * only the text. Clicks go through mCallback20, and the handler reads the presenter at click time.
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
 * An implementation of {@link IncludeMyFilesBookmarksBinding} to bind the layout.
 */
public class IncludeMyFilesBookmarksBindingImpl extends IncludeMyFilesBookmarksBinding implements com.velrifen.helper.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Ids place views in slots 3 to 8. Slots 0 to 2 (root, RecyclerView, textView) are found
        // by binding tag because they have bound expressions.
        sViewsWithIds.put(R.id.bookmarks_header_container, 3);
        sViewsWithIds.put(R.id.text_guideline, 4);
        sViewsWithIds.put(R.id.gl_last_accessed, 5);
        sViewsWithIds.put(R.id.tv_header_title_file_name, 6);
        sViewsWithIds.put(R.id.tv_popularity, 7);
        sViewsWithIds.put(R.id.tv_last_accessed, 8);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    @NonNull
    private final androidx.recyclerview.widget.RecyclerView mboundView1;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback20;

    public IncludeMyFilesBookmarksBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots cover the three tagged views plus the six looked up by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private IncludeMyFilesBookmarksBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves the single observable slot that later holds the
        // syncText LiveData.
        super(bindingComponent, root, 1
            , (android.view.View) bindings[3]
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.recyclerview.widget.RecyclerView) bindings[1];
        this.mboundView1.setTag(null);
        // textView is tagged because it is bound, so its tag is cleared as well as those of the
        // two private views.
        this.textView.setTag(null);
        setRootTag(root);
        // listeners
        mCallback20 = new com.velrifen.helper.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 belongs to every mask executeBindings tests (0xb, 0xa, 0xc, 0x8), so the
                // first pass reads syncText, the adapter and visibility and attaches the click
                // listener.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns false for any BR id other than presenter or visible, leaving the binding
        // unchanged.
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
            // Bit 0x2 falls in masks 0xb and 0xa, so a new presenter rereads syncText and the
            // bookmark adapter but leaves visibility alone.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }
    @Override
    public void setVisible(@Nullable java.lang.Boolean Visible) {
        this.mVisible = Visible;
        synchronized(this) {
            // Bit 0x4 falls only in mask 0xc, so this updates visibility and nothing else.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.visible);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the syncText LiveData registered in executeBindings; changes reported for any
        // other slot are ignored.
        switch (localFieldId) {
            case 0 :
                return onChangePresenterSyncText((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangePresenterSyncText(androidx.lifecycle.LiveData<java.lang.String> PresenterSyncText, int fieldId) {
        // LiveData updates arrive with BR._all and mark only bit 0x1; returning true lets the base
        // schedule a rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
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
            // Snapshot and clear under the lock so a setter or LiveData change racing this pass
            // sets a fresh bit and triggers another pass.
            mDirtyFlags = 0;
        }
        com.velrifen.helper.myfiles.MyFilesPresenter presenter = mPresenter;
        com.velrifen.helper.myfiles.bookmarks.MyFilesBookmarksAdapter presenterAdapter = null;
        java.lang.Boolean visible = mVisible;
        boolean visibleBoolean = false;
        androidx.lifecycle.LiveData<java.lang.String> presenterSyncText = null;
        java.lang.String presenterSyncTextGetValue = null;

        // Mask 0xb means a new syncText value, a new presenter or full invalidation. With a null
        // presenter, null is registered in slot 0 and the text becomes null.
        if ((dirtyFlags & 0xbL) != 0) {



                if (presenter != null) {
                    // read presenter.syncText
                    presenterSyncText = presenter.getSyncText();
                }
                // Replaces whatever LiveData slot 0 held, so after a presenter switch only the new
                // presenter's syncText is observed.
                updateLiveDataRegistration(0, presenterSyncText);


                if (presenterSyncText != null) {
                    // read presenter.syncText.getValue()
                    presenterSyncTextGetValue = presenterSyncText.getValue();
                }
        }
        // For example, a syncText update sets only 0x1, and 0x1 & 0xa is zero, so the adapter is
        // not reset on every text change.
        if ((dirtyFlags & 0xaL) != 0) {



                if (presenter != null) {
                    // read presenter.bookmarkAdapter
                    presenterAdapter = presenter.getBookmarkAdapter();
                }
        }
        // safeUnbox maps a null visible to false before it reaches setVisibility.
        if ((dirtyFlags & 0xcL) != 0) {


            // read safeUnbox(visible)
            visibleBoolean = androidx.databinding.ViewDataBinding.safeUnbox(visible);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            com.velrifen.helper.databinding.CommonBindingAdapters.setVisibility(this.mboundView0, visibleBoolean);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            this.mboundView1.setAdapter(presenterAdapter);
        }
        // Only a full invalidation sets 0x8, and mCallback20 never changes, so the listener needs
        // attaching only then.
        if ((dirtyFlags & 0x8L) != 0) {

            this.textView.setOnClickListener(mCallback20);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            // Receives null when the presenter or its LiveData is null, or when the LiveData has
            // no value yet.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView, presenterSyncTextGetValue);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // presenter.startSync()
        com.velrifen.helper.myfiles.MyFilesPresenter presenter = mPresenter;
        // presenter != null
        boolean presenterJavaLangObjectNull = false;



        // sourceId is not checked, since this binding creates only the one callback with id 1.
        // Clicks that arrive while no presenter is set are ignored.
        presenterJavaLangObjectNull = (presenter) != (null);

        if (presenterJavaLangObjectNull) {




            presenter.startSync();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): presenter.syncText
        flag 1 (0x2L): presenter
        flag 2 (0x4L): visible
        flag 3 (0x8L): null
    flag mapping end*/
}
