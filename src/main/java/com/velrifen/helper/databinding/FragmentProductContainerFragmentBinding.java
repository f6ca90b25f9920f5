/*
 * Declares the fragment_product_container_fragment layout's only bound view, the FrameLayout root,
 * and the static inflate and bind entry points. inflate builds a new view tree from the layout,
 * and bind wraps one that already exists. The layout has no variables, so this binding has no
 * setters.
 */
package com.velrifen.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velrifen.helper.R;

/**
 * Binding for fragment_product_container_fragment: the container of a product's category and file lists.
 */
public abstract class FragmentProductContainerFragmentBinding extends ViewDataBinding {
  /**
   * The root FrameLayout itself, which serves as the container view for this layout.
   */
  @NonNull
  public final FrameLayout fragmentContainer;

  protected FragmentProductContainerFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout fragmentContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentContainer = fragmentContainer;
  }

  @NonNull
  public static FragmentProductContainerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The overloads without a component argument fall back to DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProductContainerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // As with LayoutInflater, root supplies layout params and receives the tree only when
    // attachToRoot is true.
    return ViewDataBinding.<FragmentProductContainerFragmentBinding>inflateInternal(inflater, R.layout.fragment_product_container_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentProductContainerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload passes no parent, so the caller must add the returned root to a container
    // itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProductContainerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentProductContainerFragmentBinding>inflateInternal(inflater, R.layout.fragment_product_container_fragment, null, false, component);
  }

  public static FragmentProductContainerFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentProductContainerFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The view passed in must be the root of a fragment_product_container_fragment tree.
    return (FragmentProductContainerFragmentBinding)bind(component, view, R.layout.fragment_product_container_fragment);
  }
}
