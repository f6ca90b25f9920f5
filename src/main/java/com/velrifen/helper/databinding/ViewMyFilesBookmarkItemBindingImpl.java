/*
 * Fills a bookmark row from its presenter and turns taps into presenter calls. setPresenter sets
 * bit 0x1 and invalidateAll sets bit 0x2. executeBindings rewrites the four texts when either bit
 * is set, but attaches the two click listeners only on 0x2; that is enough because the listeners
 * hold no presenter themselves. Each listener is an OnClickListener from the callback package that
 * carries a source id and calls back into _internalCallbackOnClick. That method reads the current
 * presenter at tap time and dispatches by the id.
 */
package com.velrifen.helper.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velrifen.helper.BR;

/**
 * A row tap opens the file (source 1), the remove icon asks to remove it (source 2).
 */
public class ViewMyFilesBookmarkItemBindingImpl extends ViewMyFilesBookmarkItemBinding implements com.velrifen.helper.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    /**
     * Both callbacks are built once in the constructor and reused by every pass, so rebinding
     * never creates new listener objects.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    /**
     * Six slots: 0 root, 1 tvContentName, 2 tvFileName, 3 tvDateTopLine, 4 tvDateYear, 5
     * imgRemove.
     */
    public ViewMyFilesBookmarkItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ViewMyFilesBookmarkItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            );
        this.imgRemove.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvContentName.setTag(null);
        this.tvDateTopLine.setTag(null);
        this.tvDateYear.setTag(null);
        this.tvFileName.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new com.velrifen.helper.generated.callback.OnClickListener(this, 2);
        // The callbacks exist before invalidateAll, so the first binding pass, which runs with bit
        // 0x2, has them to attach.
        mCallback1 = new com.velrifen.helper.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites any pending bits, since mask 0x3 already covers the presenter bit.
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
        if (BR.presenter == variableId) {
            setPresenter((com.velrifen.helper.myfiles.bookmarks.MyFilesBookmarkItemPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPresenter(@Nullable com.velrifen.helper.myfiles.bookmarks.MyFilesBookmarkItemPresenter Presenter) {
        this.mPresenter = Presenter;
        synchronized(this) {
            // Only the presenter bit is set, so the listeners stay as they are because bit 0x2 is
            // untouched.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.presenter);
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
            mDirtyFlags = 0;
        }
        java.lang.String presenterName = null;
        java.lang.String presenterMonth = null;
        java.lang.String presenterFileName = null;
        java.lang.String presenterYear = null;
        com.velrifen.helper.myfiles.bookmarks.MyFilesBookmarkItemPresenter presenter = mPresenter;

        // Mask 0x3 is presenter (0x1) or all (0x2); the getters are called only when one of them
        // is set.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null presenter the four locals keep their null defaults, so every text
                // view is given null text.
                if (presenter != null) {
                    // read presenter.name
                    presenterName = presenter.getName();
                    // read presenter.month
                    presenterMonth = presenter.getMonth();
                    // read presenter.fileName
                    presenterFileName = presenter.getFileName();
                    // read presenter.year
                    presenterYear = presenter.getYear();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x2L) != 0) {

            // Source 2 is the remove icon and source 1 the whole row. A presenter swapped in later
            // needs no new listeners, because a tap looks up mPresenter when it happens.
            this.imgRemove.setOnClickListener(mCallback2);
            this.mboundView0.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvContentName, presenterName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDateTopLine, presenterMonth);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDateYear, presenterYear);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvFileName, presenterFileName);
        }
    }
    // Listener Stub Implementations
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Source ids match those given at construction; any other id does nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // presenter
                com.velrifen.helper.myfiles.bookmarks.MyFilesBookmarkItemPresenter presenter = mPresenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = false;



                // Taps that arrive while no presenter is set are dropped without error.
                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {




                    presenter.contentClicked();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // presenter
                com.velrifen.helper.myfiles.bookmarks.MyFilesBookmarkItemPresenter presenter = mPresenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = false;



                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {




                    // The icon has its own listener, so a tap on it reaches removeClicked and not
                    // the row's contentClicked.
                    presenter.removeClicked();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): presenter
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
