/*
 * Binds the personal-files section to a MyFilesPresenter. The presenter's adapter goes to
 * recyclerView2, its inbound email address to emailTextView, and the current value of its syncText
 * LiveData to textView2, while the visible flag controls the root layout's visibility. Tapping
 * textView2 calls startSync through the single click callback. Setters and LiveData changes set
 * bits in mDirtyFlags, which executeBindings clears in one locked step before refreshing only the
 * views behind the set bits.
 */
package com.velrifen.helper.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velrifen.helper.BR;
import com.velrifen.helper.R;
import com.velrifen.helper.myfiles.personal.MyFilesPersonalFilesAdapter;

public class IncludeMyFilesPersonalFilesBindingImpl extends IncludeMyFilesPersonalFilesBinding implements com.velrifen.helper.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 4 to 12 are found by id; slots 0 to 3, the root, recyclerView2, textView2 and
        // emailTextView, carry bound values and are found by tag.
        sViewsWithIds.put(R.id.personal_files_header_container, 4);
        sViewsWithIds.put(R.id.header_guideline, 5);
        sViewsWithIds.put(R.id.tv_header_title_file_name, 6);
        sViewsWithIds.put(R.id.tv_date_added, 7);
        sViewsWithIds.put(R.id.tv_remove, 8);
        sViewsWithIds.put(R.id.no_results_container, 9);
        sViewsWithIds.put(R.id.no_results_textView, 10);
        sViewsWithIds.put(R.id.send_files_to_textView, 11);
        sViewsWithIds.put(R.id.copy_email_icon, 12);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Created in the constructor with source id 1 and attached to textView2 only on a full
     * invalidate; clicks arrive in _internalCallbackOnClick.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    public IncludeMyFilesPersonalFilesBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private IncludeMyFilesPersonalFilesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field, slot 0, which updateLiveDataRegistration uses for
        // presenter.syncText.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[12]
            , (android.widget.TextView) bindings[3]
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.view.View) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[8]
            );
        this.emailTextView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.recyclerView2.setTag(null);
        this.textView2.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new com.velrifen.helper.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the invalidate-all bit, and every mask in executeBindings includes it, so
                // the first pass sets every value and also installs the click listener, which no
                // other bit triggers.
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

    public void setPresenter(@Nullable com.velrifen.helper.myfiles.MyFilesPresenter Presenter) {
        this.mPresenter = Presenter;
        synchronized(this) {
            // Presenter bit 0x2 is in masks 0xb and 0xa, so a new presenter refreshes the syncText
            // registration, the adapter and the email text, but not visibility.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }
    public void setVisible(@Nullable java.lang.Boolean Visible) {
        this.mVisible = Visible;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.visible);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the syncText LiveData registered in executeBindings; there is no other
                // slot.
                return onChangePresenterSyncText((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangePresenterSyncText(androidx.lifecycle.LiveData<java.lang.String> PresenterSyncText, int fieldId) {
        // Only a whole-value change (BR._all) marks the sync text dirty and returns true to
        // request a rebind.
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
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<java.lang.String> presenterSyncText = null;
        com.velrifen.helper.myfiles.MyFilesPresenter presenter = mPresenter;
        java.lang.String presenterSyncTextGetValue = null;
        MyFilesPersonalFilesAdapter personalFilesAdapter = null;
        java.lang.String presenterInboundEmailAddress = null;
        java.lang.Boolean visible = mVisible;
        boolean visibleBoolUnboxed = false;

        // 0xb covers a syncText change, a new presenter or a full invalidate. Example: a new
        // syncText value sets only 0x1; 0x1 & 0xb is 1, so textView2 is updated, while 0x1 & 0xa
        // and 0x1 & 0xc are 0, so the other views are untouched.
        if ((dirtyFlags & 0xbL) != 0) {


            if ((dirtyFlags & 0xbL) != 0) {

                    if (presenter != null) {
                        // read presenter.syncText
                        presenterSyncText = presenter.getSyncText();
                    }
                    // Called even when syncText is null, so a previous presenter's LiveData stops
                    // being observed; LiveData is only observed while a lifecycle owner is set on
                    // the binding.
                    updateLiveDataRegistration(0, presenterSyncText);


                    // getValue is null until the LiveData holds a value, and textView2 is then
                    // given null text.
                    if (presenterSyncText != null) {
                        // read presenter.syncText.getValue()
                        presenterSyncTextGetValue = presenterSyncText.getValue();
                    }
            }
        }
        // A null presenter leaves the email text and adapter null, so the list is given no
        // adapter.
        if ((dirtyFlags & 0xaL) != 0) {



                if (presenter != null) {
                    // read presenter.personalFilesAdapter
                    personalFilesAdapter = presenter.getPersonalFilesAdapter();
                    // read presenter.inboundEmailAddress
                    presenterInboundEmailAddress = presenter.getInboundEmailAddress();
                }
        }
        if ((dirtyFlags & 0xcL) != 0) {



                // read androidx.databinding.ViewDataBinding.safeUnbox(visible)
                visibleBoolUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(visible);
        }
        // batch finished
        if ((dirtyFlags & 0xaL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.emailTextView, presenterInboundEmailAddress);
            this.recyclerView2.setAdapter(personalFilesAdapter);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            CommonBindingAdapters.setVisibility(this.mboundView0, visibleBoolUnboxed);
        }
        // Only a full invalidate reaches this, so the listener is set once per invalidate and
        // never removed.
        if ((dirtyFlags & 0x8L) != 0) {

            this.textView2.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView2, presenterSyncTextGetValue);
        }
    }
    // Listeners
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // presenter
        com.velrifen.helper.myfiles.MyFilesPresenter presenter = mPresenter;
        // presenter != null
        boolean presenterJavaLangObjectNull = false;



        // mPresenter is copied to a local first so a concurrent setPresenter cannot null it
        // between the check and the call; sourceId is ignored because only one callback exists.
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
