/*
 * Drives the sync include from a SyncDialogPresenter. Its title and subtitle fill the two text
 * views, its errorVisible and progressVisible flags go to setVisibility for an ImageView and a
 * ProgressBar, and a click on the container calls presenter.syncClicked. The four observables are
 * registered as local fields 0 to 3, so each change sets its own dirty bit through onFieldChange,
 * while setPresenter sets 0x10 and invalidateAll sets 0x20. executeBindings clears the bits, then
 * re-reads and re-registers only the observables whose masks match. For example, a new title sets
 * 0x1, which matches only mask 0x31, so only tvSyncTitle is rewritten.
 */
package com.velrifen.helper.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.velrifen.helper.BR;

/**
 * Implements the generated click Listener so that mCallback1 forwards clicks to
 * _internalCallbackOnClick together with its source id.
 */
public class IncludeSsdialogSyncBindingImpl extends IncludeSsdialogSyncBinding implements com.velrifen.helper.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // There is no id table: all five slots below are resolved without one.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.ProgressBar mboundView3;
    @NonNull
    private final android.widget.ImageView mboundView4;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public IncludeSsdialogSyncBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 slots: 0 the container, 1 the title, 2 the content text, 3 the ProgressBar and 4 the
        // ImageView, matching the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private IncludeSsdialogSyncBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 local fields, one per presenter observable tracked through updateRegistration.
        super(bindingComponent, root, 4
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.containerSsdialogSync.setTag(null);
        this.mboundView3 = (android.widget.ProgressBar) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.ImageView) bindings[4];
        this.mboundView4.setTag(null);
        this.tvSyncContent.setTag(null);
        this.tvSyncTitle.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.velrifen.helper.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is in every mask tested in executeBindings, so the next pass re-reads all
                // four observables and attaches the click listener.
                mDirtyFlags = 0x20L;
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
            setPresenter((com.velrifen.helper.views.sync.SyncDialogPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPresenter(@Nullable com.velrifen.helper.views.sync.SyncDialogPresenter Presenter) {
        this.mPresenter = Presenter;
        synchronized(this) {
            // 0x10 is in each observable mask but is not 0x20, so a new presenter re-reads and
            // re-registers all four observables but leaves the click listener alone; the listener
            // reads mPresenter when clicked anyway.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the index given to updateRegistration: 0 title, 1 subtitle, 2
        // errorVisible and 3 progressVisible. Any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangePresenterTitle((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangePresenterSubtitle((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangePresenterErrorVisible((androidx.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangePresenterProgressVisible((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangePresenterTitle(androidx.databinding.ObservableField<java.lang.String> PresenterTitle, int fieldId) {
        // Only BR._all, the id an ObservableField sends when its value is set, marks the title
        // dirty; returning true lets the base class schedule the rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePresenterSubtitle(androidx.databinding.ObservableField<java.lang.String> PresenterSubtitle, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePresenterErrorVisible(androidx.databinding.ObservableBoolean PresenterErrorVisible, int fieldId) {
        // ObservableBoolean likewise notifies with BR._all when set, so each set reaches this
        // check.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePresenterProgressVisible(androidx.databinding.ObservableBoolean PresenterProgressVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the bits under the lock means a change during this pass sets new
            // bits and triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String presenterTitleGet = null;
        com.velrifen.helper.views.sync.SyncDialogPresenter presenter = mPresenter;
        androidx.databinding.ObservableBoolean presenterProgressVisible = null;
        androidx.databinding.ObservableBoolean presenterErrorVisible = null;
        androidx.databinding.ObservableField<java.lang.String> presenterTitle = null;
        boolean presenterProgressVisibleGet = false;
        java.lang.String presenterSubtitleGet = null;
        boolean presenterErrorVisibleGet = false;
        androidx.databinding.ObservableField<java.lang.String> presenterSubtitle = null;

        // 0x3f covers all six bits, so this block is skipped only when nothing is dirty.
        if ((dirtyFlags & 0x3fL) != 0) {


            // 0x31 is the title bit plus the presenter and initial bits, because replacing the
            // presenter also replaces the title observable.
            if ((dirtyFlags & 0x31L) != 0) {

                    if (presenter != null) {
                        // read presenter.title
                        presenterTitle = presenter.getTitle();
                    }
                    // Moves registration slot 0 to the current observable, so changes on a
                    // previous presenter's title stop arriving. With a null presenter the slot is
                    // emptied and the title text becomes null.
                    updateRegistration(0, presenterTitle);


                    if (presenterTitle != null) {
                        // read presenter.title.get()
                        presenterTitleGet = presenterTitle.get();
                    }
            }
            if ((dirtyFlags & 0x32L) != 0) {

                    if (presenter != null) {
                        // read presenter.subtitle
                        presenterSubtitle = presenter.getSubtitle();
                    }
                    updateRegistration(1, presenterSubtitle);


                    if (presenterSubtitle != null) {
                        // read presenter.subtitle.get()
                        presenterSubtitleGet = presenterSubtitle.get();
                    }
            }
            if ((dirtyFlags & 0x34L) != 0) {

                    if (presenter != null) {
                        // read presenter.errorVisible
                        presenterErrorVisible = presenter.getErrorVisible();
                    }
                    updateRegistration(2, presenterErrorVisible);


                    if (presenterErrorVisible != null) {
                        // read presenter.errorVisible.get()
                        presenterErrorVisibleGet = presenterErrorVisible.get();
                    }
            }
            if ((dirtyFlags & 0x38L) != 0) {

                    if (presenter != null) {
                        // read presenter.progressVisible
                        presenterProgressVisible = presenter.getProgressVisible();
                    }
                    updateRegistration(3, presenterProgressVisible);


                    if (presenterProgressVisible != null) {
                        // read presenter.progressVisible.get()
                        presenterProgressVisibleGet = presenterProgressVisible.get();
                    }
            }
        }
        // Only the initial bit attaches the listener; mCallback1 is final, so later passes have
        // nothing to reattach.
        if ((dirtyFlags & 0x20L) != 0) {

            this.containerSsdialogSync.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            // A null presenter or a null observable leaves the value false, and false is what
            // setVisibility receives.
            com.velrifen.helper.databinding.CommonBindingAdapters.setVisibility(this.mboundView3, presenterProgressVisibleGet);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            com.velrifen.helper.databinding.CommonBindingAdapters.setVisibility(this.mboundView4, presenterErrorVisibleGet);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSyncContent, presenterSubtitleGet);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSyncTitle, presenterTitleGet);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // presenter != null
        boolean presenterJavaLangObjectNull = false;
        // presenter
        com.velrifen.helper.views.sync.SyncDialogPresenter presenter = mPresenter;



        // mPresenter is read when the click happens, so a click with no presenter set does
        // nothing.
        presenterJavaLangObjectNull = (presenter) != (null);
        if (presenterJavaLangObjectNull) {

            presenter.syncClicked();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): presenter.title
        flag 1 (0x2L): presenter.subtitle
        flag 2 (0x4L): presenter.errorVisible
        flag 3 (0x8L): presenter.progressVisible
        flag 4 (0x10L): presenter
        flag 5 (0x20L): null
    flag mapping end*/
}
