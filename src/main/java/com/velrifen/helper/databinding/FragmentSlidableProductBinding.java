/*
 * Exposes the views of the fragment_slidable_product layout as typed fields and holds the two
 * variables bound into it: a SlideProductFragmentPresenter and an S3Item.S3URL image. Callers get
 * an instance from one of the static inflate or bind methods, and each of them passes this layout
 * id to the ViewDataBinding base. The concrete subclass implements the setters and writes the
 * values into the views when bindings execute.
 */
package com.velrifen.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.velrifen.helper.R;
import com.velrifen.helper.products.slide.SlideProductFragmentPresenter;
import com.velrifen.helper.utilities.S3Item;

/**
 * Getters are concrete here, but setters are abstract so the subclass can record which variable
 * changed before a rebind.
 */
public abstract class FragmentSlidableProductBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgProduct;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final ConstraintLayout slidableProductBackground;

  /**
   * Written only through setPresenter so that a change is also flagged dirty; read by getPresenter
   * and by the subclass's binding pass.
   */
  @Bindable
  protected SlideProductFragmentPresenter mPresenter;

  @Bindable
  protected S3Item.S3URL mImage;

  /**
   * _localFieldCount tells the base how many observable slots to track. The three views arrive
   * already resolved from the inflated hierarchy.
   */
  protected FragmentSlidableProductBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgProduct, RecyclerView recycler, ConstraintLayout slidableProductBackground) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgProduct = imgProduct;
    this.recycler = recycler;
    this.slidableProductBackground = slidableProductBackground;
  }

  public abstract void setPresenter(@Nullable SlideProductFragmentPresenter presenter);

  @Nullable
  public SlideProductFragmentPresenter getPresenter() {
    return mPresenter;
  }

  public abstract void setImage(@Nullable S3Item.S3URL image);

  @Nullable
  public S3Item.S3URL getImage() {
    return mImage;
  }

  @NonNull
  public static FragmentSlidableProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default binding component, so callers need no component of their own.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSlidableProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, the parent only supplies layout parameters and the caller must add
    // the returned root to it.
    return ViewDataBinding.<FragmentSlidableProductBinding>inflateInternal(inflater, R.layout.fragment_slidable_product, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSlidableProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSlidableProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the returned root is detached and has no parent layout
    // parameters.
    return ViewDataBinding.<FragmentSlidableProductBinding>inflateInternal(inflater, R.layout.fragment_slidable_product, null, false, component);
  }

  public static FragmentSlidableProductBinding bind(@NonNull View view) {
    // Wraps a view that was already inflated from this layout instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSlidableProductBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentSlidableProductBinding)bind(component, view, R.layout.fragment_slidable_product);
  }
}
