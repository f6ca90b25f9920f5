/*
 * Holds the hierarchy list layout's RecyclerView and a bindable HierarchyListFragmentPresenter,
 * with static inflate and bind entry points fixed to R.layout.fragment_hierarchy_list. A subclass
 * receives the presenter through the abstract setPresenter, and getPresenter reads the stored
 * value back.
 */
package com.velrifen.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.velrifen.helper.R;
import com.velrifen.helper.hierarchy.list.HierarchyListFragmentPresenter;

/**
 * Binding for fragment_hierarchy_list: one list of products, fed by the presenter's adapter and divider.
 */
public abstract class FragmentHierarchyListBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recycler;

  /**
   * Null until a presenter is set, and getPresenter returns it as it is.
   */
  @Bindable
  protected HierarchyListFragmentPresenter mPresenter;

  /**
   * The RecyclerView is stored once and never reassigned.
   */
  protected FragmentHierarchyListBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView recycler) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recycler = recycler;
  }

  public abstract void setPresenter(@Nullable HierarchyListFragmentPresenter presenter);

  @Nullable
  public HierarchyListFragmentPresenter getPresenter() {
    return mPresenter;
  }

  @NonNull
  public static FragmentHierarchyListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument overload with DataBindingUtil.getDefaultComponent() as the
    // component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHierarchyListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentHierarchyListBinding>inflateInternal(inflater, R.layout.fragment_hierarchy_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentHierarchyListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHierarchyListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and attachToRoot false: the root gets no parent layout parameters, and the caller
    // must add it.
    return ViewDataBinding.<FragmentHierarchyListBinding>inflateInternal(inflater, R.layout.fragment_hierarchy_list, null, false, component);
  }

  public static FragmentHierarchyListBinding bind(@NonNull View view) {
    // Gets the binding of an already inflated fragment_hierarchy_list view without inflating
    // again.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentHierarchyListBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if view is the root of fragment_hierarchy_list.
    return (FragmentHierarchyListBinding)bind(component, view, R.layout.fragment_hierarchy_list);
  }
}
