/*
 * Builds the search dialog binding by mapping the inflated tree into an array of fifteen views.
 * Each entry is indexed by the number registered against its view id, and the constructor passes
 * each entry to the matching typed field of the parent. There are no variables or observed fields,
 * so the only state is a dirty flag. invalidateAll sets it and asks for a rebind,
 * hasPendingBindings reports it, and executeBindings only clears it because nothing is written to
 * the views.
 */
package com.velrifen.helper.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.velrifen.helper.R;

/**
 * The search dialog has no variables: every view is found by its id.
 */
public class DialogSearchBindingImpl extends DialogSearchBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Each id maps to the slot in the bindings array that the constructor reads. For example,
    // R.id.btn_search goes to slot 6, which is cast to Button and passed as btnSearch. Slot 0 is
    // taken by the root, so a new view needs a new slot here, a larger count in mapBindings and a
    // matching cast below.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.background_button, 1);
    sViewsWithIds.put(R.id.title, 2);
    sViewsWithIds.put(R.id.search_container, 3);
    sViewsWithIds.put(R.id.search_edittext, 4);
    sViewsWithIds.put(R.id.clear_button, 5);
    sViewsWithIds.put(R.id.btn_search, 6);
    sViewsWithIds.put(R.id.results_container, 7);
    sViewsWithIds.put(R.id.results_header, 8);
    sViewsWithIds.put(R.id.last_edited, 9);
    sViewsWithIds.put(R.id.relevance, 10);
    sViewsWithIds.put(R.id.last_updated, 11);
    sViewsWithIds.put(R.id.loading, 12);
    sViewsWithIds.put(R.id.no_results_textview, 13);
    sViewsWithIds.put(R.id.recycler_view, 14);
  }
  // views
  @NonNull
  private final FrameLayout mboundView0;

  public DialogSearchBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 15 is the array size: slot 0 for the root FrameLayout plus the fourteen slots registered in
    // sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
  }
  private DialogSearchBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The 0 tells the base class that this binding tracks no observable local fields.
    super(bindingComponent, root, 0
        , (android.view.View) bindings[1]
        , (android.widget.Button) bindings[6]
        , (android.widget.Button) bindings[5]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[11]
        , (android.widget.ProgressBar) bindings[12]
        , (android.widget.TextView) bindings[13]
        , (androidx.recyclerview.widget.RecyclerView) bindings[14]
        , (android.widget.TextView) bindings[10]
        , (android.widget.LinearLayout) bindings[7]
        , (android.widget.LinearLayout) bindings[8]
        , (android.widget.LinearLayout) bindings[3]
        , (android.widget.EditText) bindings[4]
        , (android.widget.TextView) bindings[2]
        );
    this.mboundView0 = (FrameLayout) bindings[0];
    // Only the root is found by tag rather than by id, so it is the only view whose tag is
    // cleared.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Runs after every field is assigned, so the rebind it schedules sees a complete binding.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x1 is the only bit this binding uses, and hasPendingBindings returns true until
        // executeBindings clears it.
        mDirtyFlags = 0x1L;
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
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // The lock pairs with the one in invalidateAll, so the flag is never read and written by two
    // threads at once.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): null
  flag mapping end*/
}
