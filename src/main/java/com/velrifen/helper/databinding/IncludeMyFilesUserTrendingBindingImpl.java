/*
 * Binds an included trending section to two inputs: a presenter and a nullable visibility flag.
 * The presenter's user trending adapter is put on the RecyclerView, and the flag goes to
 * CommonBindingAdapters.setVisibility for the root ConstraintLayout. Each setter stores its value,
 * sets one dirty bit and requests a rebind. executeBindings then takes and clears the bits under
 * the lock and updates only the views whose inputs changed. Bit 0x4 comes from invalidateAll, so
 * the first pass after construction writes both views.
 */
package com.velrifen.helper.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.velrifen.helper.BR;
import com.velrifen.helper.R;

public class IncludeMyFilesUserTrendingBindingImpl extends IncludeMyFilesUserTrendingBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views reachable only by id go to fixed slots 2 to 5 of the bindings array; slots 0 and
        // 1, the root and the RecyclerView, are not listed here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.trending_header_container, 2);
        sViewsWithIds.put(R.id.tv_header_title_file_name, 3);
        sViewsWithIds.put(R.id.gl_popularity, 4);
        sViewsWithIds.put(R.id.tv_popularity, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final androidx.recyclerview.widget.RecyclerView mboundView1;

    public IncludeMyFilesUserTrendingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an array of 6 slots, one per view index 0 to 5, which the private
        // constructor then casts to concrete view types.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private IncludeMyFilesUserTrendingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observable fields, since neither variable is an observable that
        // gets registered.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            , (android.view.View) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.recyclerview.widget.RecyclerView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings sets both the adapter and the
        // visibility even if no setter is ever called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x4 alone is enough, because it lies in both masks 0x5
                // and 0x6 tested in executeBindings.
                mDirtyFlags = 0x4L;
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
        // Only the presenter and visible ids are handled; any other id returns false and changes
        // nothing. A wrong object type for a known id fails at the cast.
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
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }
    @Override
    public void setVisible(@Nullable java.lang.Boolean Visible) {
        this.mVisible = Visible;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.visible);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because nothing is registered as an observed field here, so no field
        // change can mark a view dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so a setter that runs during this pass sets fresh
            // bits for another pass instead of losing them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.velrifen.helper.myfiles.MyFilesPresenter presenter = mPresenter;
        com.velrifen.helper.myfiles.trending.TrendingContentFileAdapter presenterUserTrendingAdapter = null;
        java.lang.Boolean visible = mVisible;
        boolean visibleBoolean = false;

        // 0x5 is the presenter bit 0x1 or the initial bit 0x4. With a null presenter the adapter
        // stays null, and the RecyclerView's adapter is set to null.
        if ((dirtyFlags & 0x5L) != 0) {



                if (presenter != null) {
                    // read presenter.userTrendingAdapter
                    presenterUserTrendingAdapter = presenter.getUserTrendingAdapter();
                }
        }
        // safeUnbox turns a null Boolean into false, so an unset visible passes false to
        // setVisibility.
        if ((dirtyFlags & 0x6L) != 0) {



                // read safeUnbox(visible)
                visibleBoolean = androidx.databinding.ViewDataBinding.safeUnbox(visible);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            com.velrifen.helper.databinding.CommonBindingAdapters.setVisibility(this.mboundView0, visibleBoolean);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            this.mboundView1.setAdapter(presenterUserTrendingAdapter);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): presenter
        flag 1 (0x2L): visible
        flag 2 (0x4L): null
    flag mapping end*/
}
