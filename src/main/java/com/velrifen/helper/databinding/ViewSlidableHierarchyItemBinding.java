/*
 * Declares the typed handle for one hierarchy column. It exposes a public RecyclerView field and
 * the presenter variable that supplies the list's adapter and item decoration. The abstract
 * setPresenter, implemented in the subclass, stores the presenter and schedules a rebind. The
 * static inflate and bind methods create or attach an instance for the
 * view_slidable_hierarchy_item layout.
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
 * Binding for view_slidable_hierarchy_item: one column of the slidable hierarchy, a list of products.
 */
public abstract class ViewSlidableHierarchyItemBinding extends ViewDataBinding {
  /**
   * Its adapter and decoration are written from the presenter on each rebind, so values set on it
   * directly are replaced on the next presenter change.
   */
  @NonNull
  public final RecyclerView recycler;

  @Bindable
  protected HierarchyListFragmentPresenter mPresenter;

  protected ViewSlidableHierarchyItemBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView recycler) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recycler = recycler;
  }

  public abstract void setPresenter(@Nullable HierarchyListFragmentPresenter presenter);

  @Nullable
  public HierarchyListFragmentPresenter getPresenter() {
    return mPresenter;
  }

  /**
   * Resolves the default component from DataBindingUtil before inflating.
   */
  @NonNull
  public static ViewSlidableHierarchyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewSlidableHierarchyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewSlidableHierarchyItemBinding>inflateInternal(inflater, R.layout.view_slidable_hierarchy_item, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the caller must add the root to a container itself.
   */
  @NonNull
  public static ViewSlidableHierarchyItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewSlidableHierarchyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ViewSlidableHierarchyItemBinding>inflateInternal(inflater, R.layout.view_slidable_hierarchy_item, null, false, component);
  }

  /**
   * Wraps a column view already inflated from this layout instead of inflating a new one.
   */
  public static ViewSlidableHierarchyItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewSlidableHierarchyItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (ViewSlidableHierarchyItemBinding)bind(component, view, R.layout.view_slidable_hierarchy_item);
  }
}
