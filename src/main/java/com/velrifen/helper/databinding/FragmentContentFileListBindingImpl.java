/*
 * Wires a file list presenter to a RecyclerView and to the included empty-state binding. It
 * observes the presenter's showTagsError ObservableBoolean, so the empty state's visibility
 * follows it. The dirty bits are 0x1 for emptyState, 0x2 for showTagsError, 0x4 for the presenter
 * and 0x8 for the full bind. executeBindings reads from the presenter only what the set bits need,
 * then runs the included binding's own pass. Clicks on the empty state reach
 * _internalCallbackOnClick through mCallback1 and are forwarded to the presenter's emptyClick.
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

public class FragmentContentFileListBindingImpl extends FragmentContentFileListBinding implements com.velrifen.helper.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Size 3 matches the bindings array. The include declared at the root, index 0, fills slot
        // 2 with the view_filtering_enabled binding, which the constructor casts to
        // ViewFilteringEnabledBinding.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0,
            new String[] {"view_filtering_enabled"},
            new int[] {2},
            new int[] {R.layout.view_filtering_enabled});
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public FragmentContentFileListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root FrameLayout at 0, recycler at 1 and the included binding at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentContentFileListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields are observed. Id 1 is the showTagsError registered by
        // updateRegistration(1, ...), and onFieldChange routes id 0 to emptyState.
        super(bindingComponent, root, 2
            , (com.velrifen.helper.databinding.ViewFilteringEnabledBinding) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            );
        // Registers emptyState as contained in this binding, and executeBindingsOn at the end of
        // executeBindings runs its pass from here.
        setContainedBinding(this.emptyState);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.recycler.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.velrifen.helper.generated.callback.OnClickListener(this, 1);
        // Called last because invalidateAll uses emptyState, which must already be assigned and
        // registered.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 alone is the initial bit. It sets the click listener, and because 0x8 & 0xc
                // and 0x8 & 0xe are both nonzero, it also applies the adapter, decoration, text
                // and visibility.
                mDirtyFlags = 0x8L;
        }
        // The included binding is invalidated as well, so a full rebind covers its views too.
        emptyState.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending pass in the included binding counts as pending here, even when this binding's
        // own flags are clear.
        if (emptyState.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.presenter is accepted; every other id returns false without any change.
        if (BR.presenter == variableId) {
            setPresenter((com.velrifen.helper.products.contentfile.ContentFileListFragmentPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPresenter(@Nullable com.velrifen.helper.products.contentfile.ContentFileListFragmentPresenter Presenter) {
        this.mPresenter = Presenter;
        synchronized(this) {
            // 0x4 lies in both the 0xc and 0xe masks, so a new presenter refreshes the adapter,
            // decoration, empty text and visibility, and re-subscribes to its showTagsError.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included binding gets the same lifecycle owner as the parent.
        emptyState.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any localFieldId other than 0 or 1 returns false and marks nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeEmptyState((com.velrifen.helper.databinding.ViewFilteringEnabledBinding) object, fieldId);
            case 1 :
                return onChangePresenterShowTagsError((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeEmptyState(com.velrifen.helper.databinding.ViewFilteringEnabledBinding EmptyState, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePresenterShowTagsError(androidx.databinding.ObservableBoolean PresenterShowTagsError, int fieldId) {
        // Only fieldId BR._all sets bit 0x2; any other id returns false and leaves the flags
        // unchanged.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and reset together under the lock, so a change arriving during
            // the pass sets bits again rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // One local read keeps every value in this pass from the same presenter.
        com.velrifen.helper.products.contentfile.ContentFileListFragmentPresenter presenter = mPresenter;
        com.velrifen.helper.products.contentfile.ContentFileListAdapter presenterAdapter = null;
        androidx.recyclerview.widget.DividerItemDecoration presenterItemDecoration = null;
        java.lang.String presenterEmptyText = null;
        androidx.databinding.ObservableBoolean presenterShowTagsError = null;
        boolean presenterShowTagsErrorGet = false;

        // Mask 0xe covers showTagsError, presenter and the initial bit, the only bits that need
        // values read from the presenter.
        if ((dirtyFlags & 0xeL) != 0) {


            // Mask 0xc leaves out the showTagsError bit. When only the observable flips, as with
            // flags 0x2, the adapter, decoration and text are neither read nor reapplied.
            if ((dirtyFlags & 0xcL) != 0) {

                    if (presenter != null) {
                        // read presenter.adapter
                        presenterAdapter = presenter.getAdapter();
                        // read presenter.itemDecoration
                        presenterItemDecoration = presenter.getItemDecoration();
                        // read presenter.emptyText()
                        presenterEmptyText = presenter.emptyText();
                    }
            }

                if (presenter != null) {
                    // read presenter.showTagsError
                    presenterShowTagsError = presenter.getShowTagsError();
                }
                // Moves the observation to the current presenter's observable, or drops it when
                // that is null. A replaced presenter's flag then no longer marks this binding
                // dirty.
                updateRegistration(1, presenterShowTagsError);


                // Without an observable, the visibility stays false.
                if (presenterShowTagsError != null) {
                    // read presenter.showTagsError.get()
                    presenterShowTagsErrorGet = presenterShowTagsError.get();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x8L) != 0) {
            // api target 1

            this.emptyState.setClickListener(mCallback1);
        }
        // The empty text is set together with the adapter, so both come from the same presenter
        // read.
        if ((dirtyFlags & 0xcL) != 0) {
            // api target 1

            this.emptyState.setEmptyText(presenterEmptyText);
            this.recycler.setAdapter(presenterAdapter);
            // The previous decoration comes from mOldPresenterItemDecoration and is null on the
            // first pass.
            com.velrifen.helper.databinding.HelperDatabindingAdapter.setItemDecoration(this.recycler, this.mOldPresenterItemDecoration, presenterItemDecoration);
        }
        // Visibility is applied for any of the three bits. For example, flags 0x2 after
        // showTagsError.set(true) call emptyState.setIsVisible(true) without touching the adapter.
        if ((dirtyFlags & 0xeL) != 0) {
            // api target 1

            this.emptyState.setIsVisible(presenterShowTagsErrorGet);
        }
        // Stored under the same mask as the setItemDecoration call, so the old value always
        // matches what was last passed in.
        if ((dirtyFlags & 0xcL) != 0) {
            this.mOldPresenterItemDecoration = presenterItemDecoration;
        }
        // Runs the included binding's pending work now, after the parent has pushed the text,
        // visibility and listener into it.
        executeBindingsOn(emptyState);
    }
    // Listener Stub Implementations
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // presenter
        com.velrifen.helper.products.contentfile.ContentFileListFragmentPresenter presenter = mPresenter;
        // presenter != null
        boolean presenterJavaLangObjectNull = false;



        // The presenter is read at click time, not when the listener was made, so a click before
        // any setPresenter, or after it is set to null, is ignored.
        presenterJavaLangObjectNull = (presenter) != (null);
        if (presenterJavaLangObjectNull) {


            presenter.emptyClick();
        }
    }
    /**
     * Holds the decoration passed on the previous pass, so setItemDecoration gets both the old and
     * the new value.
     */
    private androidx.recyclerview.widget.DividerItemDecoration mOldPresenterItemDecoration;
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): emptyState
        flag 1 (0x2L): presenter.showTagsError
        flag 2 (0x4L): presenter
        flag 3 (0x8L): null
    flag mapping end*/
}
