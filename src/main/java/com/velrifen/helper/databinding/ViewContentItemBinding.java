/*
 * Holds the views of R.layout.view_content_item (a ConstraintLayout, chevron and product images,
 * and title and subtitle text) along with one bindable ContentItemPresenterDelegate. The static
 * inflate and bind methods build or attach an instance through ViewDataBinding. The presenter
 * setter is left to ViewContentItemBindingImpl, which stores mPresenter, later copies its title,
 * subtitle, image and visibility values onto these views, and routes clicks on constraintLayout
 * back to it.
 */
package com.velrifen.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velrifen.helper.R;
import com.velrifen.helper.contentitem.ContentItemPresenterDelegate;

public abstract class ViewContentItemBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ImageView imgChevron;

  @NonNull
  public final ImageView imgProduct;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Set only through setPresenter; while it is null, bindings pass null text and image inputs and
   * false for both visibility flags.
   */
  @Bindable
  protected ContentItemPresenterDelegate mPresenter;

  protected ViewContentItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout constraintLayout, ImageView imgChevron, ImageView imgProduct,
      TextView tvSubTitle, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.constraintLayout = constraintLayout;
    this.imgChevron = imgChevron;
    this.imgProduct = imgProduct;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
  }

  public abstract void setPresenter(@Nullable ContentItemPresenterDelegate presenter);

  @Nullable
  public ContentItemPresenterDelegate getPresenter() {
    return mPresenter;
  }

  @NonNull
  public static ViewContentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes DataBindingUtil's default component; when attachToRoot is false, root only lends
    // layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewContentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewContentItemBinding>inflateInternal(inflater, R.layout.view_content_item, root, attachToRoot, component);
  }

  @NonNull
  public static ViewContentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewContentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, leaving the caller to add the view.
    return ViewDataBinding.<ViewContentItemBinding>inflateInternal(inflater, R.layout.view_content_item, null, false, component);
  }

  @NonNull
  public static ViewContentItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewContentItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on view being the root of R.layout.view_content_item.
    return (ViewContentItemBinding) bind(component, view, R.layout.view_content_item);
  }
}
