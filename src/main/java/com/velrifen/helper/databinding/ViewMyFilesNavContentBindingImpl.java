/*
 * Binds a navigation panel's views to a MyFilesPresenter using the androidx data binding library.
 * setPresenter and the three observable handlers reached from onFieldChange only set bits in
 * mDirtyFlags and request a rebind. executeBindings later takes and clears those bits under the
 * lock, rereads only the presenter values whose bits are set, and pushes them to the views. Seven
 * click listeners, each built with a source id, send taps back through _internalCallbackOnClick to
 * presenter.selectSection or presenter.backClicked. The flag mapping at the end of the class
 * explains every bit mask used.
 */
package com.velrifen.helper.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velrifen.helper.BR;
import com.velrifen.helper.R;

public class ViewMyFilesNavContentBindingImpl extends ViewMyFilesNavContentBinding implements com.velrifen.helper.generated.callback.OnClickListener.Listener {

    /**
     * There are no included layouts, so mapBindings finds only plain views in this layout.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Gives each view that has only an id a fixed slot, 9 to 15, in the 16-entry bindings
        // array built by mapBindings; slots 0 to 8 hold the views this binding updates.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.personal_files_icon, 9);
        sViewsWithIds.put(R.id.tv_personal_files, 10);
        sViewsWithIds.put(R.id.img_fav_icon, 11);
        sViewsWithIds.put(R.id.tv_favorites, 12);
        sViewsWithIds.put(R.id.recently_viewed_icon, 13);
        sViewsWithIds.put(R.id.most_accessed_icon, 14);
        sViewsWithIds.put(R.id.popular_icon, 15);
    }
    // views
    @NonNull
    private final android.widget.TextView mboundView8;
    // callbacks
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    /**
     * The seven listener fields are final and created once in the constructor; the number in a
     * field's name is not its source id, e.g. mCallback3 carries id 1 and mCallback9 carries id 7.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback9;
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    @Nullable
    private final android.view.View.OnClickListener mCallback8;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback7;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;

    /**
     * Entry point when the root view is already inflated; 16 is the size of the slot array and
     * must cover the highest slot used, 15.
     */
    public ViewMyFilesNavContentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    /**
     * Receives the filled slot array and casts each slot to the view type the layout holds there,
     * so a wrong index fails here with a ClassCastException.
     */
    private ViewMyFilesNavContentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observable slots this binding can register, matching cases 0, 1
        // and 2 in onFieldChange.
        super(bindingComponent, root, 3
            , (android.widget.ImageView) bindings[7]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[10]
            );
        // Clears the tags that mapBindings used to locate each bound view in its slot.
        this.helpIcon.setTag(null);
        this.helpMeLord.setTag(null);
        this.imgFav.setTag(null);
        // Slot 8 has no public field in the parent class, so this class keeps its own final
        // reference to it.
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mostAccessedFiles.setTag(null);
        this.myPersonalFiles.setTag(null);
        this.navContainer.setTag(null);
        this.popularFiles.setTag(null);
        this.recentlyViewedFiles.setTag(null);
        // Stores this binding on the root view so it can be found again from that view.
        setRootTag(root);
        // listeners
        mCallback6 = new com.velrifen.helper.generated.callback.OnClickListener(this, 4);
        // Source ids run 1 to 7 and choose the branch in _internalCallbackOnClick, so they must
        // stay in step with that switch.
        mCallback9 = new com.velrifen.helper.generated.callback.OnClickListener(this, 7);
        mCallback5 = new com.velrifen.helper.generated.callback.OnClickListener(this, 3);
        mCallback8 = new com.velrifen.helper.generated.callback.OnClickListener(this, 6);
        mCallback4 = new com.velrifen.helper.generated.callback.OnClickListener(this, 2);
        mCallback7 = new com.velrifen.helper.generated.callback.OnClickListener(this, 5);
        mCallback3 = new com.velrifen.helper.generated.callback.OnClickListener(this, 1);
        // Sets the all-bindings bit, replacing the all-ones value from the field initializer, so
        // the first pass attaches listeners and reads every presenter value.
        invalidateAll();
    }

    /**
     * Replaces the flags with 0x10 rather than OR-ing it in; every top-level mask in
     * executeBindings includes 0x10, so each block except the derived 0x40 one runs on the next
     * pass.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    /**
     * Checks only this binding's own flags, because it holds no child bindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only BR.presenter is accepted; any other id leaves the binding unchanged and returns false,
     * and a value of the wrong type fails at the cast.
     */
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

    /**
     * The reference is stored outside the lock while bit 0x8 is set inside it; every field mask
     * includes 0x8, so a new presenter makes the next pass reread all its values and move the
     * observable registrations to its objects.
     */
    @Override
    public void setPresenter(@Nullable com.velrifen.helper.myfiles.MyFilesPresenter Presenter) {
        this.mPresenter = Presenter;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        // Notifies listeners on this binding that presenter changed, then schedules the pass that
        // applies it.
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot passed to updateRegistration in executeBindings: 0 for
     * selectedSection, 1 for navigationExpanded, 2 for previousSectionAvailable. Returning true
     * asks for a rebind, and an unknown slot returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangePresenterSelectedSection((androidx.databinding.ObservableField<com.velrifen.helper.myfiles.MyFilesSection>) object, fieldId);
            case 1 :
                return onChangePresenterNavigationExpanded((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangePresenterPreviousSectionAvailable((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    /**
     * Each handler sets its bit only for a whole-field change reported as BR._all; any other field
     * id is ignored and returns false. Here bit 0x1 makes the next pass reread the selected
     * section.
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
    private boolean onChangePresenterNavigationExpanded(androidx.databinding.ObservableBoolean PresenterNavigationExpanded, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePresenterPreviousSectionAvailable(androidx.databinding.ObservableBoolean PresenterPreviousSectionAvailable, int fieldId) {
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
        // Copies and clears the flags under the lock, so a change arriving during this pass sets
        // fresh bits and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults remain when the presenter or an observable is null: every section
        // comparison is false and privateFilesEnabled stays null.
        java.lang.Boolean presenterPrivateFilesEnabled = null;
        boolean presenterSelectedSectionRecent = false;
        com.velrifen.helper.myfiles.MyFilesSection presenterSelectedSectionGet = null;
        boolean presenterSelectedSectionPopular = false;
        com.velrifen.helper.myfiles.MyFilesPresenter presenter = mPresenter;
        boolean presenterNavigationExpandedGetAndCondition136Connector = false;
        boolean presenterPreviousSectionAvailableGet = false;
        boolean presenterSelectedSectionPrivatesFiles = false;
        boolean presenterSelectedSectionInfo = false;
        boolean presenterSelectedSectionMostAccessed = false;
        androidx.databinding.ObservableBoolean presenterNavigationExpanded = null;
        boolean presenterNavigationExpandedGet = false;
        boolean presenterNavigationExpandedGet1 = false;
        androidx.databinding.ObservableField<com.velrifen.helper.myfiles.MyFilesSection> presenterSelectedSection = null;
        boolean presenterSelectedSectionFavorites = false;
        androidx.databinding.ObservableBoolean presenterPreviousSectionAvailable = null;

        // 0x1f covers bits 0 to 4, meaning any direct change; bits 5 and 6 are only derived inside
        // this block.
        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x19 means all, presenter or selectedSection. With a null presenter,
            // updateRegistration gets null and drops the old listener on slot 0, and the section
            // value stays null, so all six comparisons are false.
            if ((dirtyFlags & 0x19L) != 0) {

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
                    // read presenter.selectedSection.get() == POPULAR
                    presenterSelectedSectionPopular = (presenterSelectedSectionGet) == (com.velrifen.helper.myfiles.MyFilesSection.POPULAR);
                    // read presenter.selectedSection.get() == PRIVATES_FILES
                    presenterSelectedSectionPrivatesFiles = (presenterSelectedSectionGet) == (com.velrifen.helper.myfiles.MyFilesSection.PRIVATES_FILES);
                    // read presenter.selectedSection.get() == INFO
                    presenterSelectedSectionInfo = (presenterSelectedSectionGet) == (com.velrifen.helper.myfiles.MyFilesSection.INFO);
                    // read presenter.selectedSection.get() == MOST_ACCESSED
                    presenterSelectedSectionMostAccessed = (presenterSelectedSectionGet) == (com.velrifen.helper.myfiles.MyFilesSection.MOST_ACCESSED);
                    // read presenter.selectedSection.get() == FAVORITES
                    presenterSelectedSectionFavorites = (presenterSelectedSectionGet) == (com.velrifen.helper.myfiles.MyFilesSection.FAVORITES);
            }

            // 0x1e means all, presenter, previousSectionAvailable or navigationExpanded;
            // navigationExpanded is reread even when only previousSectionAvailable changed,
            // because mboundView8's visibility needs both values.
            if ((dirtyFlags & 0x1eL) != 0) {

                    if (presenter != null) {
                        // read presenter.navigationExpanded
                        presenterNavigationExpanded = presenter.getNavigationExpanded();
                    }
                    updateRegistration(1, presenterNavigationExpanded);


                    if (presenterNavigationExpanded != null) {
                        // read presenter.navigationExpanded.get()
                        presenterNavigationExpandedGet = presenterNavigationExpanded.get();
                    }
                // Records the expanded state in the local copy as bit 0x40 (expanded) or 0x20
                // (collapsed), so the block below reads previousSectionAvailable only when it can
                // affect the result.
                if((dirtyFlags & 0x1eL) != 0) {
                    if(presenterNavigationExpandedGet) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
                // helpIcon depends only on navigationExpanded, so 0x1a leaves out the
                // previousSectionAvailable bit; a pass with only bit 0x4 set skips helpIcon.
                if ((dirtyFlags & 0x1aL) != 0) {

                    // read !presenter.navigationExpanded.get()
                    presenterNavigationExpandedGetAndCondition136Connector = !presenterNavigationExpandedGet;
                }
            }
            // privateFilesEnabled is read as a plain value and not observed, so it refreshes only
            // when the presenter is set or all bindings are invalidated.
            if ((dirtyFlags & 0x18L) != 0) {

                    if (presenter != null) {
                        // read presenter.privateFilesEnabled
                        presenterPrivateFilesEnabled = presenter.getPrivateFilesEnabled();
                    }
            }
        }
        // Runs only when navigationExpanded was true in this pass; when collapsed, slot 2 is not
        // re-registered and presenterPreviousSectionAvailableGet stays false.
        if ((dirtyFlags & 0x40L) != 0) {

                if (presenter != null) {
                    // read presenter.previousSectionAvailable
                    presenterPreviousSectionAvailable = presenter.getPreviousSectionAvailable();
                }
            updateRegistration(2, presenterPreviousSectionAvailable);


                if (presenterPreviousSectionAvailable != null) {
                    // read presenter.previousSectionAvailable.get()
                    presenterPreviousSectionAvailableGet = presenterPreviousSectionAvailable.get();
                }
        }

        // Example: expanded true with previousSectionAvailable true gives true; expanded false
        // gives false whatever previousSectionAvailable holds.
        if ((dirtyFlags & 0x1eL) != 0) {

                // read presenter.navigationExpanded.get() ? presenter.previousSectionAvailable.get() : false
                presenterNavigationExpandedGet1 = ((presenterNavigationExpandedGet) ? (presenterPreviousSectionAvailableGet) : (false));
        }
        // batch finished
        if ((dirtyFlags & 0x1aL) != 0) {

            // Passes the inverted expanded value, so helpIcon receives true while the navigation
            // is collapsed.
            CommonBindingAdapters.setVisibility(this.helpIcon, presenterNavigationExpandedGetAndCondition136Connector);
        }
        // Listeners never change after the constructor, so they are attached only on a full
        // invalidation.
        if ((dirtyFlags & 0x10L) != 0) {

            this.helpMeLord.setOnClickListener(mCallback8);
            this.imgFav.setOnClickListener(mCallback4);
            this.mboundView8.setOnClickListener(mCallback9);
            this.mostAccessedFiles.setOnClickListener(mCallback6);
            this.myPersonalFiles.setOnClickListener(mCallback3);
            this.popularFiles.setOnClickListener(mCallback7);
            this.recentlyViewedFiles.setOnClickListener(mCallback5);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // The activated state is set only on build SDK 11 or later. Each view mirrors one
            // section (helpMeLord INFO, imgFav FAVORITES, mostAccessedFiles MOST_ACCESSED,
            // myPersonalFiles PRIVATES_FILES, popularFiles POPULAR, recentlyViewedFiles RECENT),
            // so at most one is activated.
            if (getBuildSdkInt() >= 11) {
                this.helpMeLord.setActivated(presenterSelectedSectionInfo);
                this.imgFav.setActivated(presenterSelectedSectionFavorites);
                this.mostAccessedFiles.setActivated(presenterSelectedSectionMostAccessed);
                this.myPersonalFiles.setActivated(presenterSelectedSectionPrivatesFiles);
                this.popularFiles.setActivated(presenterSelectedSectionPopular);
                this.recentlyViewedFiles.setActivated(presenterSelectedSectionRecent);
            }
        }
        // mboundView8 receives the combined expanded-and-previous value computed above.
        if ((dirtyFlags & 0x1eL) != 0) {

            CommonBindingAdapters.setVisibility(this.mboundView8, presenterNavigationExpandedGet1);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            // safeUnbox turns a null Boolean, as when there is no presenter, into false.
            CommonBindingAdapters.setVisibility(this.myPersonalFiles, androidx.databinding.ViewDataBinding.safeUnbox(presenterPrivateFilesEnabled));
        }
    }
    /**
     * Receives taps from all seven listeners. The presenter is copied to a local once, so a
     * concurrent setPresenter cannot change it between the null check and the call, and a tap with
     * no presenter does nothing.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // presenter
        com.velrifen.helper.myfiles.MyFilesPresenter presenter = mPresenter;
        // presenter != null
        boolean presenterJavaLangObjectNull = false;



        // Ids 1 to 6 each select the section whose view shows it as activated; an id outside 1 to
        // 7 matches no case and does nothing.
        switch(sourceId) {
            case 1: {
                // presenter != null
                presenterJavaLangObjectNull = (presenter) != (null);
                // presenter.selectSection((com.velrifen.helper.myfiles.MyFilesSection.PRIVATES_FILES))
                if (presenterJavaLangObjectNull) {


                    presenter.selectSection(com.velrifen.helper.myfiles.MyFilesSection.PRIVATES_FILES);
                }
                break;
            }
            case 2: {
                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {
                    presenter.selectSection(com.velrifen.helper.myfiles.MyFilesSection.FAVORITES);
                }
                break;
            }
            case 3: {
                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {
                    presenter.selectSection(com.velrifen.helper.myfiles.MyFilesSection.RECENT);
                }
                break;
            }
            case 4: {
                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {
                    presenter.selectSection(com.velrifen.helper.myfiles.MyFilesSection.MOST_ACCESSED);
                }
                break;
            }
            case 5: {
                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {
                    presenter.selectSection(com.velrifen.helper.myfiles.MyFilesSection.POPULAR);
                }
                break;
            }
            case 6: {
                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {
                    presenter.selectSection(com.velrifen.helper.myfiles.MyFilesSection.INFO);
                }
                break;
            }
            // Id 7 comes from mboundView8's listener and calls backClicked instead of selecting a
            // section.
            case 7: {
                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {
                    presenter.backClicked();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): presenter.selectedSection
        flag 1 (0x2L): presenter.navigationExpanded
        flag 2 (0x4L): presenter.previousSectionAvailable
        flag 3 (0x8L): presenter
        flag 4 (0x10L): all bindings
        flag 5 (0x20L): presenter.navigationExpanded.get() ? presenter.previousSectionAvailable.get() : false
        flag 6 (0x40L): presenter.navigationExpanded.get() ? presenter.previousSectionAvailable.get() : false
    flag mapping end*/
}
