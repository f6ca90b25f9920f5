/*
 * Binds the collapsed my-files layout, whose content comes from two included layouts: the
 * navigation include, held privately as mboundView1, and sectionsContent. This binding owns no
 * text or listeners of its own; it passes the presenter down and drives the includes. Bit 0x2
 * marks a new presenter, bit 0x4 a full refresh and bit 0x1 a whole change reported by
 * sectionsContent. executeBindings hands the presenter to both includes when 0x2 or 0x4 is set,
 * then runs the includes' own binding passes, so their views are updated within this binding's
 * pass.
 */
package com.velrifen.helper.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velrifen.helper.BR;
import com.velrifen.helper.R;

/**
 * The collapsed navigation: the same views as the expanded layout, with the constraints that
 * MyFilesPresenter clones from it.
 */
public class ViewMyFilesContentCollapsedBindingImpl extends ViewMyFilesContentCollapsedBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Five binding slots: 0 container, 1 navContainer, 2 nav include, 3 sections include, 4
        // guideline. The includes are registered on their parents 0 and 1.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(5);
        // Parent slot 0, the container, holds the sections include in slot 3.
        sIncludes.setIncludes(0, 
            new String[] {"view_my_files_section_content"},
            new int[] {3},
            new int[] {R.layout.view_my_files_section_content});
        // Parent slot 1, navContainer, holds the navigation include in slot 2.
        sIncludes.setIncludes(1, 
            new String[] {"view_my_files_nav_content"},
            new int[] {2},
            new int[] {R.layout.view_my_files_nav_content});
        sViewsWithIds = new android.util.SparseIntArray();
        // The guideline has an id but no binding expression, so it is mapped by id into slot 4.
        sViewsWithIds.put(R.id.nav_guideline, 4);
    }
    // views
    @NonNull
    private final com.velrifen.helper.databinding.ViewMyFilesNavContentBinding mboundView1;

    /**
     * The slot count 5 matches the size of sIncludes, so slots 0 to 4 are all filled.
     */
    public ViewMyFilesContentCollapsedBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ViewMyFilesContentCollapsedBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1: field 0 observes sectionsContent, see onFieldChange.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.FrameLayout) bindings[1]
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            , (com.velrifen.helper.databinding.ViewMyFilesSectionContentBinding) bindings[3]
            );
        this.container.setTag(null);
        // The navigation include is kept only in this private field; the base class exposes
        // sectionsContent but not this one.
        this.mboundView1 = (com.velrifen.helper.databinding.ViewMyFilesNavContentBinding) bindings[2];
        // Registers the include so its pending bindings and lifecycle follow this binding.
        setContainedBinding(this.mboundView1);
        this.navContainer.setTag(null);
        setContainedBinding(this.sectionsContent);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 0x4 is the "all" bit; it is in mask 0x6, so the first executeBindings
                // pushes the presenter to both includes.
                mDirtyFlags = 0x4L;
        }
        // Children are invalidated too, otherwise they would keep stale bindings after a full
        // invalidate.
        mboundView1.invalidateAll();
        sectionsContent.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either include counts as pending here, since executeBindings runs them.
        if (mboundView1.hasPendingBindings()) {
            return true;
        }
        if (sectionsContent.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the presenter variable is accepted; any other id returns false so callers can
        // detect it.
        if (BR.presenter == variableId) {
            // A value that is not a MyFilesPresenter fails the cast with a ClassCastException.
            setPresenter((com.velrifen.helper.myfiles.MyFilesPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * ORing keeps any 0x1 or 0x4 already pending, so one pass can serve several changes.
     */
    public void setPresenter(@Nullable com.velrifen.helper.myfiles.MyFilesPresenter Presenter) {
        this.mPresenter = Presenter;
        synchronized(this) {
            // Bit 0x2 marks the presenter changed; executeBindings forwards it to both includes.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so LiveData-style bindings in the includes observe the same lifecycle.
        mboundView1.setLifecycleOwner(lifecycleOwner);
        sectionsContent.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only observed field, so any other id falls through to false.
                return onChangeSectionsContent((com.velrifen.helper.databinding.ViewMyFilesSectionContentBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSectionsContent(com.velrifen.helper.databinding.ViewMyFilesSectionContentBinding SectionsContent, int fieldId) {
        // Only a whole-object change of the included binding sets bit 0x1; single-field changes
        // are ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            // Returning true lets the base class schedule a rebind, and the bit keeps
            // hasPendingBindings true until that pass.
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared under the lock so a change arriving during binding
        // schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // For example, after only a sectionsContent change the flags are 0x1; 0x1 & 0x6 is zero,
        // so the presenter is not sent again, but the includes still run below.
        com.velrifen.helper.myfiles.MyFilesPresenter presenter = mPresenter;
        // Mask 0x6 = presenter bit 0x2 or all bit 0x4; bit 0x1 alone does not reset the presenter.
        if ((dirtyFlags & 0x6L) != 0) {

            // A null presenter is passed down as well, clearing it in both includes.
            this.mboundView1.setPresenter(presenter);
            this.sectionsContent.setPresenter(presenter);
        }
        // Includes are executed every pass, even when no flag here is dirty.
        executeBindingsOn(mboundView1);
        executeBindingsOn(sectionsContent);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
