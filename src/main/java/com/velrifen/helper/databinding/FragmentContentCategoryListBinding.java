/*
 * Exposes the one RecyclerView of the category list layout and a bindable presenter, plus static
 * inflate and bind entry points for R.layout.fragment_content_category_list. The concrete
 * subclass's setPresenter stores the presenter in mPresenter. It also schedules the rebind that
 * copies the presenter's adapter and divider into recycler, and getPresenter returns the stored
 * value.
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
import com.velrifen.helper.products.contentcategory.ContentCategoryFragmentPresenter;

/**
 * Binding for fragment_content_category_list: the categories of a product.
 */
public abstract class FragmentContentCategoryListBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recycler;

  /**
   * Write this only through setPresenter. Assigning the field directly skips the dirty mark, and
   * recycler would keep the old adapter.
   */
  @Bindable
  protected ContentCategoryFragmentPresenter mPresenter;

  protected FragmentContentCategoryListBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView recycler) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recycler = recycler;
  }

  /**
   * Null is accepted; the next rebind then gives recycler a null adapter.
   */
  public abstract void setPresenter(@Nullable ContentCategoryFragmentPresenter presenter);

  @Nullable
  public ContentCategoryFragmentPresenter getPresenter() {
    // Null until setPresenter has been called.
    return mPresenter;
  }

  @NonNull
  public static FragmentContentCategoryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentContentCategoryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every overload ends here or in the no-parent variant with the layout id fixed.
    return ViewDataBinding.<FragmentContentCategoryListBinding>inflateInternal(inflater, R.layout.fragment_content_category_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentContentCategoryListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentContentCategoryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentContentCategoryListBinding>inflateInternal(inflater, R.layout.fragment_content_category_list, null, false, component);
  }

  public static FragmentContentCategoryListBinding bind(@NonNull View view) {
    // Gets the binding of a view already inflated from fragment_content_category_list without
    // inflating it again.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentContentCategoryListBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentContentCategoryListBinding)bind(component, view, R.layout.fragment_content_category_list);
  }
}
