/*
 * Declares the RecyclerView and the presenter slot of the fragment_slidable_hierarchy layout,
 * along with the static inflate and bind entry points. The implementation's setPresenter marks the
 * presenter dirty, and its next binding pass takes the list's adapter and layout manager from that
 * presenter.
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
import com.velrifen.helper.hierarchy.expanded.SlideHierarchyFragmentPresenter;

/**
 * Binding for fragment_slidable_hierarchy: the horizontal list of hierarchy columns.
 */
public abstract class FragmentSlidableHierarchyBinding extends ViewDataBinding {
  /**
   * The list is the bound view, and the root FrameLayout stays private in the implementation.
   */
  @NonNull
  public final RecyclerView recycler;

  @Bindable
  protected SlideHierarchyFragmentPresenter mPresenter;

  protected FragmentSlidableHierarchyBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView recycler) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recycler = recycler;
  }

  /**
   * Setting a presenter only schedules a pass; the list changes when bindings next execute.
   */
  public abstract void setPresenter(@Nullable SlideHierarchyFragmentPresenter presenter);

  @Nullable
  public SlideHierarchyFragmentPresenter getPresenter() {
    return mPresenter;
  }

  @NonNull
  public static FragmentSlidableHierarchyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The overloads without a component argument use DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSlidableHierarchyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // As with LayoutInflater, root supplies layout params and takes the tree only when
    // attachToRoot is true.
    return ViewDataBinding.<FragmentSlidableHierarchyBinding>inflateInternal(inflater, R.layout.fragment_slidable_hierarchy, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSlidableHierarchyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSlidableHierarchyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is used, so the caller attaches the returned root itself.
    return ViewDataBinding.<FragmentSlidableHierarchyBinding>inflateInternal(inflater, R.layout.fragment_slidable_hierarchy, null, false, component);
  }

  public static FragmentSlidableHierarchyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSlidableHierarchyBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a fragment_slidable_hierarchy tree; the result is cast to this
    // type.
    return (FragmentSlidableHierarchyBinding)bind(component, view, R.layout.fragment_slidable_hierarchy);
  }
}
