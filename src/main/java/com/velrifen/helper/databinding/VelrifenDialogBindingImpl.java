/*
 * Concrete binding for velrifen_dialog that declares no variables of its own; it maps the views
 * and hosts the sync include binding. The constructor casts 20 mapped slots into the base fields
 * and links syncContainer to this binding. invalidateAll, hasPendingBindings, setLifecycleOwner
 * and executeBindings each forward to that nested binding, so refreshing the dialog also refreshes
 * the include's presenter-driven views. The dirty bits are set and cleared, but executeBindings
 * never branches on them.
 */
package com.velrifen.helper.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.velrifen.helper.BR;
import com.velrifen.helper.R;

public class VelrifenDialogBindingImpl extends VelrifenDialogBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // 20 is the slot count: the include_ssdialog_sync layout found inside the view at slot 1
    // becomes the binding stored in slot 2.
    sIncludes = new ViewDataBinding.IncludedLayouts(20);
    sIncludes.setIncludes(1, 
            new String[] {"include_ssdialog_sync"},
            new int[] {2},
            new int[] {R.layout.include_ssdialog_sync});
    // Slots 3 to 19 are views found by id; slots 0 to 2 are not in this table.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.textview_current_user, 3);
    sViewsWithIds.put(R.id.view_divider_current_user, 4);
    sViewsWithIds.put(R.id.relativeAppVersion, 5);
    sViewsWithIds.put(R.id.relative_iconAlert_appVersion, 6);
    sViewsWithIds.put(R.id.textview_appVersionTitle, 7);
    sViewsWithIds.put(R.id.textview_appversionBody, 8);
    sViewsWithIds.put(R.id.view_divider, 9);
    sViewsWithIds.put(R.id.language_selection_container, 10);
    sViewsWithIds.put(R.id.view_divider_language, 11);
    sViewsWithIds.put(R.id.view_divider_suggestion, 12);
    sViewsWithIds.put(R.id.textview_dialog_suggest, 13);
    sViewsWithIds.put(R.id.view_divider_visitrefer, 14);
    sViewsWithIds.put(R.id.relativeVisitRefer, 15);
    sViewsWithIds.put(R.id.textview_dialog_refer, 16);
    sViewsWithIds.put(R.id.textview_dialog_visit, 17);
    sViewsWithIds.put(R.id.view_divider_logout, 18);
    sViewsWithIds.put(R.id.textview_logout, 19);
  }
  // views
  @NonNull
  private final LinearLayout mboundView0;

  public VelrifenDialogBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
  }
  private VelrifenDialogBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // 1 local field; onFieldChange expects the sync include at local field 0.
    super(bindingComponent, root, 1
        , (android.widget.FrameLayout) bindings[10]
        , (android.widget.LinearLayout) bindings[1]
        , (android.widget.RelativeLayout) bindings[5]
        , (android.widget.RelativeLayout) bindings[6]
        , (android.widget.RelativeLayout) bindings[15]
        , (com.velrifen.helper.databinding.IncludeSsdialogSyncBinding) bindings[2]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[16]
        , (android.widget.TextView) bindings[13]
        , (android.widget.TextView) bindings[17]
        , (android.widget.TextView) bindings[19]
        , (android.view.View) bindings[9]
        , (android.view.View) bindings[4]
        , (android.view.View) bindings[11]
        , (android.view.View) bindings[18]
        , (android.view.View) bindings[12]
        , (android.view.View) bindings[14]
        );
    this.linearUpdate.setTag(null);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Makes this binding the include's containing binding, so a rebind the include requests is
    // routed here, and executeBindings then runs it.
    setContainedBinding(this.syncContainer);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
    }
    // The include is invalidated too, so a full refresh also re-reads its presenter's observables
    // and attaches its click listener.
    syncContainer.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Pending work in the include counts as pending here, because this binding's pass is what
    // executes it.
    if (syncContainer.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Forwarded so the include observes with the same lifecycle owner as this binding.
    syncContainer.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeSyncContainer((com.velrifen.helper.databinding.IncludeSsdialogSyncBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeSyncContainer(
      com.velrifen.helper.databinding.IncludeSsdialogSyncBinding SyncContainer, int fieldId) {
    // Only BR._all marks the include dirty; executeBindings clears this bit without reading it.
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
    synchronized(this) {
      mDirtyFlags = 0;
    }
    // executeBindingsOn runs the include's pending bindings; this layout has no expressions of its
    // own, so nothing else is written.
    executeBindingsOn(syncContainer);
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): syncContainer
      flag 1 (0x2L): null
  flag mapping end*/
}
