/*
 * Holds the file list layout's RecyclerView and the binding of the included view_filtering_enabled
 * layout as emptyState. It adds a bindable presenter and static inflate and bind entry points for
 * R.layout.fragment_content_file_list. The concrete subclass drives both children from the
 * presenter. recycler receives the adapter and decoration, and emptyState receives its text,
 * visibility and click listener.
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
import com.velrifen.helper.products.contentfile.ContentFileListFragmentPresenter;

/**
 * Binding for fragment_content_file_list: the filtered files of a category and the empty state shown when filtering leaves none.
 */
public abstract class FragmentContentFileListBinding extends ViewDataBinding {
  /**
   * A nested binding rather than a view: its own views are reached through it. The parent forwards
   * invalidation, the lifecycle owner and pending-binding checks to it.
   */
  @NonNull
  public final ViewFilteringEnabledBinding emptyState;

  @NonNull
  public final RecyclerView recycler;

  /**
   * Set through setPresenter so the change is marked dirty. The empty-state click handler reads
   * this field at click time, so it always uses the current presenter.
   */
  @Bindable
  protected ContentFileListFragmentPresenter mPresenter;

  protected FragmentContentFileListBinding(Object _bindingComponent, View _root, int _localFieldCount, ViewFilteringEnabledBinding emptyState, RecyclerView recycler) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyState = emptyState;
    this.recycler = recycler;
  }

  /**
   * Null is accepted: the next rebind clears the adapter and the empty text, and clicks on the
   * empty state then do nothing.
   */
  public abstract void setPresenter(@Nullable ContentFileListFragmentPresenter presenter);

  @Nullable
  public ContentFileListFragmentPresenter getPresenter() {
    return mPresenter;
  }

  @NonNull
  public static FragmentContentFileListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument overload with DataBindingUtil.getDefaultComponent() as the
    // component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentContentFileListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentContentFileListBinding>inflateInternal(inflater, R.layout.fragment_content_file_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentContentFileListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentContentFileListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentContentFileListBinding>inflateInternal(inflater, R.layout.fragment_content_file_list, null, false, component);
  }

  public static FragmentContentFileListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentContentFileListBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast requires view to be the root of fragment_content_file_list.
    return (FragmentContentFileListBinding)bind(component, view, R.layout.fragment_content_file_list);
  }
}
