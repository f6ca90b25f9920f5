/*
 * Declares the binding for a layout whose one view of interest is a RecyclerView, with a
 * ContentFileListFragmentPresenter as its bindable variable. Every inflate and bind factory ends
 * in ViewDataBinding.inflateInternal or bind with
 * R.layout.view_slidable_product_content_file_item. The concrete class for that layout then fills
 * the view, and its setPresenter records the change and asks for a rebind.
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
 * Binding for view_slidable_product_content_file_item: a files column of the slidable product.
 */
public abstract class ViewSlidableProductContentFileItemBinding extends ViewDataBinding {
  /**
   * Set once in the constructor from the view that the subclass finds in the layout, and never
   * null.
   */
  @NonNull
  public final RecyclerView recycler;

  /**
   * Written by the subclass's setPresenter; getPresenter returns it as it is, so it is null until
   * a presenter is set.
   */
  @Bindable
  protected ContentFileListFragmentPresenter mPresenter;

  /**
   * _localFieldCount is the number of observable fields the binding tracks; the subclass shown
   * passes 0.
   */
  protected ViewSlidableProductContentFileItemBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView recycler) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recycler = recycler;
  }

  public abstract void setPresenter(@Nullable ContentFileListFragmentPresenter presenter);

  @Nullable
  public ContentFileListFragmentPresenter getPresenter() {
    return mPresenter;
  }

  @NonNull
  public static ViewSlidableProductContentFileItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses whatever default DataBindingComponent has been set through DataBindingUtil, which may
    // be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewSlidableProductContentFileItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout parameters and the inflated view is
    // not added to it.
    return ViewDataBinding.<ViewSlidableProductContentFileItemBinding>inflateInternal(inflater, R.layout.view_slidable_product_content_file_item, root, attachToRoot, component);
  }

  @NonNull
  public static ViewSlidableProductContentFileItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewSlidableProductContentFileItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the view is inflated detached and without a parent's layout
    // parameters.
    return ViewDataBinding.<ViewSlidableProductContentFileItemBinding>inflateInternal(inflater, R.layout.view_slidable_product_content_file_item, null, false, component);
  }

  public static ViewSlidableProductContentFileItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewSlidableProductContentFileItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of this layout; the layout id picks the binding type, which is why
    // the cast holds.
    return (ViewSlidableProductContentFileItemBinding)bind(component, view, R.layout.view_slidable_product_content_file_item);
  }
}
