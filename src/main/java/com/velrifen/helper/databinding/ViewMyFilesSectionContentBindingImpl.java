/*
 * Binds a FrameLayout holding six included layouts to a MyFilesPresenter and shows the one that
 * matches the presenter's selected section. It owns the six child bindings: invalidation,
 * pending-binding checks and the lifecycle owner are all passed down to each of them. Every
 * executeBindings pass gives the children the presenter and a visible flag, then runs their own
 * bindings. Only presenter.selectedSection is observed, and a change to it, a new presenter or a
 * full invalidation each recompute all six flags.
 */
package com.velrifen.helper.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velrifen.helper.BR;

public class ViewMyFilesSectionContentBindingImpl extends ViewMyFilesSectionContentBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Root slot 0 holds six includes placed in slots 1 to 6; the three arrays line up by
        // position, so each layout name, slot and layout resource must keep the same order.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0, 
            new String[] {"include_my_files_bookmarks", "include_my_files_app_trending", "include_my_files_user_trending", "include_my_files_last_accessed", "include_my_files_personal_files", "view_my_files_welcome"},
            new int[] {1, 2, 3, 4, 5, 6},
            new int[] {com.velrifen.helper.R.layout.include_my_files_bookmarks, com.velrifen.helper.R.layout.include_my_files_app_trending, com.velrifen.helper.R.layout.include_my_files_user_trending, com.velrifen.helper.R.layout.include_my_files_last_accessed, com.velrifen.helper.R.layout.include_my_files_personal_files, com.velrifen.helper.R.layout.view_my_files_welcome});
        // No views are bound by id alone, so this table stays null.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    /**
     * The six child fields follow the include slots 1 to 6, and each is shown for one section:
     * FAVORITES, POPULAR, MOST_ACCESSED, RECENT, PRIVATES_FILES and INFO, in field order.
     */
    @NonNull
    private final com.velrifen.helper.databinding.IncludeMyFilesBookmarksBinding mboundView01;
    @NonNull
    private final com.velrifen.helper.databinding.IncludeMyFilesAppTrendingBinding mboundView02;
    @NonNull
    private final com.velrifen.helper.databinding.IncludeMyFilesUserTrendingBinding mboundView03;
    @NonNull
    private final com.velrifen.helper.databinding.IncludeMyFilesLastAccessedBinding mboundView04;
    @NonNull
    private final com.velrifen.helper.databinding.IncludeMyFilesPersonalFilesBinding mboundView05;
    @NonNull
    private final com.velrifen.helper.databinding.ViewMyFilesWelcomeBinding mboundView06;

    public ViewMyFilesSectionContentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots cover the root plus the six includes.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ViewMyFilesSectionContentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot is used: slot 0, for selectedSection.
        super(bindingComponent, root, 1
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView01 = (com.velrifen.helper.databinding.IncludeMyFilesBookmarksBinding) bindings[1];
        // Links each child to this binding, so a rebind the child requests is routed through this
        // one.
        setContainedBinding(this.mboundView01);
        this.mboundView02 = (com.velrifen.helper.databinding.IncludeMyFilesAppTrendingBinding) bindings[2];
        setContainedBinding(this.mboundView02);
        this.mboundView03 = (com.velrifen.helper.databinding.IncludeMyFilesUserTrendingBinding) bindings[3];
        setContainedBinding(this.mboundView03);
        this.mboundView04 = (com.velrifen.helper.databinding.IncludeMyFilesLastAccessedBinding) bindings[4];
        setContainedBinding(this.mboundView04);
        this.mboundView05 = (com.velrifen.helper.databinding.IncludeMyFilesPersonalFilesBinding) bindings[5];
        setContainedBinding(this.mboundView05);
        this.mboundView06 = (com.velrifen.helper.databinding.ViewMyFilesWelcomeBinding) bindings[6];
        setContainedBinding(this.mboundView06);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets bit 0x4, which every mask in executeBindings includes, and invalidates each child
     * before requesting a single rebind.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        mboundView01.invalidateAll();
        mboundView02.invalidateAll();
        mboundView03.invalidateAll();
        mboundView04.invalidateAll();
        mboundView05.invalidateAll();
        mboundView06.invalidateAll();
        requestRebind();
    }

    /**
     * Returns true if this binding or any child has work waiting, stopping at the first child that
     * does.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView01.hasPendingBindings()) {
            return true;
        }
        if (mboundView02.hasPendingBindings()) {
            return true;
        }
        if (mboundView03.hasPendingBindings()) {
            return true;
        }
        if (mboundView04.hasPendingBindings()) {
            return true;
        }
        if (mboundView05.hasPendingBindings()) {
            return true;
        }
        if (mboundView06.hasPendingBindings()) {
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

    @Override
    public void setPresenter(@Nullable com.velrifen.helper.myfiles.MyFilesPresenter Presenter) {
        this.mPresenter = Presenter;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mboundView01.setLifecycleOwner(lifecycleOwner);
        mboundView02.setLifecycleOwner(lifecycleOwner);
        mboundView03.setLifecycleOwner(lifecycleOwner);
        mboundView04.setLifecycleOwner(lifecycleOwner);
        mboundView05.setLifecycleOwner(lifecycleOwner);
        mboundView06.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangePresenterSelectedSection((androidx.databinding.ObservableField<com.velrifen.helper.myfiles.MyFilesSection>) object, fieldId);
        }
        return false;
    }
    /**
     * Sets bit 0x1 only for a whole-field change reported as BR._all; other field ids return
     * false.
     */
    private boolean onChangePresenterSelectedSection(androidx.databinding.ObservableField<com.velrifen.helper.myfiles.MyFilesSection> PresenterSelectedSection, int fieldId) {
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
        // Copies and clears the flags under the lock, so a change during this pass schedules a new
        // one instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean presenterSelectedSectionRecent = false;
        boolean presenterSelectedSectionFavorites = false;
        boolean presenterSelectedSectionPopular = false;
        com.velrifen.helper.myfiles.MyFilesSection presenterSelectedSectionGet = null;
        boolean presenterSelectedSectionPrivatesFiles = false;
        boolean presenterSelectedSectionInfo = false;
        boolean presenterSelectedSectionMostAccessed = false;
        androidx.databinding.ObservableField<com.velrifen.helper.myfiles.MyFilesSection> presenterSelectedSection = null;
        com.velrifen.helper.myfiles.MyFilesPresenter presenter = mPresenter;

        // 0x7 covers all three bits. With no presenter or a null field the section value stays
        // null, so all six flags are false and every child gets setVisible(false).
        if ((dirtyFlags & 0x7L) != 0) {

                if (presenter != null) {
                    // read presenter.selectedSection
                    presenterSelectedSection = presenter.getSelectedSection();
                }
            updateRegistration(0, presenterSelectedSection);


                if (presenterSelectedSection != null) {
                    // read presenter.selectedSection.get()
                    presenterSelectedSectionGet = presenterSelectedSection.get();
                }


                // read presenter.selectedSection.get() == RECENT
                presenterSelectedSectionRecent = (presenterSelectedSectionGet) == (com.velrifen.helper.myfiles.MyFilesSection.RECENT);
                // read presenter.selectedSection.get() == FAVORITES
                presenterSelectedSectionFavorites = (presenterSelectedSectionGet) == (com.velrifen.helper.myfiles.MyFilesSection.FAVORITES);
                // read presenter.selectedSection.get() == POPULAR
                presenterSelectedSectionPopular = (presenterSelectedSectionGet) == (com.velrifen.helper.myfiles.MyFilesSection.POPULAR);
                // read presenter.selectedSection.get() == PRIVATES_FILES
                presenterSelectedSectionPrivatesFiles = (presenterSelectedSectionGet) == (com.velrifen.helper.myfiles.MyFilesSection.PRIVATES_FILES);
                // read presenter.selectedSection.get() == INFO
                presenterSelectedSectionInfo = (presenterSelectedSectionGet) == (com.velrifen.helper.myfiles.MyFilesSection.INFO);
                // read presenter.selectedSection.get() == MOST_ACCESSED
                presenterSelectedSectionMostAccessed = (presenterSelectedSectionGet) == (com.velrifen.helper.myfiles.MyFilesSection.MOST_ACCESSED);
        }
        // batch finished
        if ((dirtyFlags & 0x6L) != 0) {

                // 0x6 leaves out the selectedSection bit, so a section change alone does not hand
                // the children the presenter again.
                this.mboundView01.setPresenter(presenter);
                this.mboundView02.setPresenter(presenter);
                this.mboundView03.setPresenter(presenter);
                this.mboundView04.setPresenter(presenter);
                this.mboundView05.setPresenter(presenter);
                this.mboundView06.setPresenter(presenter);
        }
        if ((dirtyFlags & 0x7L) != 0) {

                // Example: if selectedSection holds RECENT, only mboundView04 gets true and the
                // other five get false.
                this.mboundView01.setVisible(presenterSelectedSectionFavorites);
                this.mboundView02.setVisible(presenterSelectedSectionPopular);
                this.mboundView03.setVisible(presenterSelectedSectionMostAccessed);
                this.mboundView04.setVisible(presenterSelectedSectionRecent);
                this.mboundView05.setVisible(presenterSelectedSectionPrivatesFiles);
                this.mboundView06.setVisible(presenterSelectedSectionInfo);
        }
        // Runs each child's pending bindings inside this pass, after its presenter and visible
        // values were set, so they apply now; this happens on every pass whatever the flags.
        executeBindingsOn(mboundView01);
        executeBindingsOn(mboundView02);
        executeBindingsOn(mboundView03);
        executeBindingsOn(mboundView04);
        executeBindingsOn(mboundView05);
        executeBindingsOn(mboundView06);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): presenter.selectedSection
        flag 1 (0x2L): presenter
        flag 2 (0x4L): all bindings
    flag mapping end*/
}
