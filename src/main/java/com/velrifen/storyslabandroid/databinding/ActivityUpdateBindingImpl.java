/*
 * Keeps the update screen in step with UpdateActivityPresenter through a bitmask of dirty flags,
 * mapped at the end of the class. onFieldChange, setPresenter and invalidateAll set bits and
 * request a rebind. executeBindings then clears the mask, rereads only the observables whose masks
 * match, and pushes the values into their views. The download button forwards to the presenter's
 * downloadClicked.
 */
package com.velrifen.storyslabandroid.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.velrifen.storyslabandroid.BR;

/**
 * Binds the update screen; six observable presenter fields drive the texts, the progress and the
 * download section, and the download button is forwarded to the presenter.
 */
public class ActivityUpdateBindingImpl extends ActivityUpdateBinding {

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
    private final android.widget.LinearLayout mboundView0;
    /**
     * Each field is the view at the same index in the array from mapBindings. 1 shows the message,
     * 2 is the download button, 3 the download section, 4 the status, 6 the ETA and 7 the count;
     * index 5 is the superclass's progress bar.
     */
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.Button mboundView2;
    @NonNull
    private final android.widget.LinearLayout mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView6;
    @NonNull
    private final android.widget.TextView mboundView7;
    // listeners
    @NonNull
    private final android.view.View.OnClickListener mCallback1;

    public ActivityUpdateBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the root and its tagged views, 8 in all, into an array indexed by
        // binding number.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityUpdateBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 6 is the number of observable slots, matching updateRegistration ids 0 to 5 and the
        // range checked in onFieldChange.
        super(bindingComponent, root, 6
            , (android.widget.ProgressBar) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the binding tags frees the views' tags for other use; setRootTag then links the
        // root view to this binding.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.Button) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.progressbar.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = v -> {
            // The presenter is read at click time, so one set after construction is used, and a
            // click before any presenter is set does nothing.
            com.velrifen.storyslabandroid.activities.update.UpdateActivityPresenter presenter = mPresenter;
            if (presenter != null) {
                presenter.downloadClicked();
            }
        };
        // Schedules the first pass with bit 7 alone, which every update mask below includes.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, since bit 7 alone already selects every view update;
                // this also replaces the all-ones starting value.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first executeBindings, and again after any change
            // until the next pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other id leaves the binding unchanged and returns false, so a caller can tell the
        // variable was not used.
        if (BR.presenter == variableId) {
            setPresenter((com.velrifen.storyslabandroid.activities.update.UpdateActivityPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPresenter(@Nullable com.velrifen.storyslabandroid.activities.update.UpdateActivityPresenter Presenter) {
        this.mPresenter = Presenter;
        synchronized(this) {
            // Bit 6 is in every observable's mask, so a new presenter makes all six observables be
            // reread and re-registered; the click listener, tied to bit 7, is not attached again.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each observable of the presenter notifies with BR._all and marks its own flag.
        if (localFieldId >= 0 && localFieldId < 6 && fieldId == BR._all) {
            synchronized(this) {
                    // Slot n sets bit n, e.g. slot 4 (downloadCount) sets 0x10; returning true
                    // makes the binding schedule a rebind.
                    mDirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and reset under the lock, so a change that arrives while the views update sets
        // a new bit and gets its own pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.velrifen.storyslabandroid.activities.update.UpdateActivityPresenter presenter = mPresenter;
        androidx.databinding.ObservableBoolean presenterDownloadSectionVisible = null;
        androidx.databinding.ObservableField<java.lang.String> presenterDownloadStatus = null;
        androidx.databinding.ObservableInt presenterProgress = null;
        androidx.databinding.ObservableField<java.lang.String> presenterEta = null;
        androidx.databinding.ObservableField<java.lang.String> presenterDownloadCount = null;
        androidx.databinding.ObservableField<java.lang.String> presenterMessageBody = null;
        boolean presenterDownloadSectionVisibleGet = false;
        java.lang.String presenterDownloadStatusGet = null;
        int presenterProgressGet = 0;
        java.lang.String presenterEtaGet = null;
        java.lang.String presenterDownloadCountGet = null;
        java.lang.String presenterMessageBodyGet = null;

        // 0xff covers all eight bits; when none is set, no presenter value is read.
        if ((dirtyFlags & 0xffL) != 0) {
            // Each mask is the field's own bit plus 0x40 and 0x80, e.g. 0xc1 = 0x80 | 0x40 | 0x1
            // for downloadSectionVisible.
            if ((dirtyFlags & 0xc1L) != 0) {
                    if (presenter != null) {
                        presenterDownloadSectionVisible = presenter.getDownloadSectionVisible();
                    }
                    // updateRegistration moves this slot's listener to the current observable, or
                    // drops it when the observable is null, so later changes reach onFieldChange
                    // with slot 0.
                    updateRegistration(0, presenterDownloadSectionVisible);
                    // With no presenter the defaults stay: false here, null for the texts and 0
                    // for the progress.
                    if (presenterDownloadSectionVisible != null) {
                        presenterDownloadSectionVisibleGet = presenterDownloadSectionVisible.get();
                    }
            }
            if ((dirtyFlags & 0xc2L) != 0) {
                    if (presenter != null) {
                        presenterDownloadStatus = presenter.getDownloadStatus();
                    }
                    updateRegistration(1, presenterDownloadStatus);
                    if (presenterDownloadStatus != null) {
                        presenterDownloadStatusGet = presenterDownloadStatus.get();
                    }
            }
            if ((dirtyFlags & 0xc4L) != 0) {
                    if (presenter != null) {
                        presenterProgress = presenter.getProgress();
                    }
                    updateRegistration(2, presenterProgress);
                    if (presenterProgress != null) {
                        presenterProgressGet = presenterProgress.get();
                    }
            }
            if ((dirtyFlags & 0xc8L) != 0) {
                    if (presenter != null) {
                        presenterEta = presenter.getEta();
                    }
                    updateRegistration(3, presenterEta);
                    if (presenterEta != null) {
                        presenterEtaGet = presenterEta.get();
                    }
            }
            if ((dirtyFlags & 0xd0L) != 0) {
                    if (presenter != null) {
                        presenterDownloadCount = presenter.getDownloadCount();
                    }
                    updateRegistration(4, presenterDownloadCount);
                    if (presenterDownloadCount != null) {
                        presenterDownloadCountGet = presenterDownloadCount.get();
                    }
            }
            if ((dirtyFlags & 0xe0L) != 0) {
                    if (presenter != null) {
                        presenterMessageBody = presenter.getMessageBody();
                    }
                    updateRegistration(5, presenterMessageBody);
                    if (presenterMessageBody != null) {
                        presenterMessageBodyGet = presenterMessageBody.get();
                    }
            }
        }
        // The view updates test the same masks as the reads above, so a view is touched only when
        // its value was reread.
        if ((dirtyFlags & 0xe0L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, presenterMessageBodyGet);
        }
        if ((dirtyFlags & 0x80L) != 0) {
            // Bit 7 comes only from invalidateAll, so the listener is attached on the first pass
            // and not again when the presenter or a field changes.
            this.mboundView2.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            // Hands the boolean to the helper module's CommonBindingAdapters.setVisibility for the
            // download section.
            com.velrifen.helper.databinding.CommonBindingAdapters.setVisibility(this.mboundView3, presenterDownloadSectionVisibleGet);
        }
        if ((dirtyFlags & 0xc2L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, presenterDownloadStatusGet);
        }
        // E.g. the presenter's progress changes, onFieldChange sets 0x4, and the next pass finds
        // only 0x4 & 0xc4 non-zero, so only the progress bar is set and the other views are left
        // alone.
        if ((dirtyFlags & 0xc4L) != 0) {
            this.progressbar.setProgress(presenterProgressGet);
        }
        if ((dirtyFlags & 0xc8L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, presenterEtaGet);
        }
        if ((dirtyFlags & 0xd0L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, presenterDownloadCountGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): presenter.downloadSectionVisible
        flag 1 (0x2L): presenter.downloadStatus
        flag 2 (0x4L): presenter.progress
        flag 3 (0x8L): presenter.eta
        flag 4 (0x10L): presenter.downloadCount
        flag 5 (0x20L): presenter.messageBody
        flag 6 (0x40L): presenter
        flag 7 (0x80L): null
    flag mapping end*/
}
