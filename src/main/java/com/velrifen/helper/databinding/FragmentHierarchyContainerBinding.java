/*
 * Exposes the hierarchy container layout's root ConstraintLayout, the FrameLayout that hosts child
 * content and the background ImageView. It adds one bindable S3Item.S3URL for the background
 * image. The concrete subclass passes that value to imgBackground's loader on each rebind. All
 * static inflate and bind overloads resolve to R.layout.fragment_hierarchy_container.
 */
package com.velrifen.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velrifen.helper.R;
import com.velrifen.helper.utilities.S3Item;

/**
 * Binding for fragment_hierarchy_container: background colour and image behind the container of the hierarchy lists.
 */
public abstract class FragmentHierarchyContainerBinding extends ViewDataBinding {
  /**
   * The layout's root view: the subclass fills it from slot 0 of the mapped views.
   */
  @NonNull
  public final ConstraintLayout contstraintLayout;

  /**
   * Found by id and never written by this binding; it only serves as a host.
   */
  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final ImageView imgBackground;

  /**
   * Changed only through setBackgroundImage, which marks the image dirty so the image view reloads
   * on the next pass.
   */
  @Bindable
  protected S3Item.S3URL mBackgroundImage;

  protected FragmentHierarchyContainerBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout contstraintLayout, FrameLayout fragmentContainer, ImageView imgBackground) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contstraintLayout = contstraintLayout;
    this.fragmentContainer = fragmentContainer;
    this.imgBackground = imgBackground;
  }

  /**
   * Null is accepted and passed unchanged to HelperDatabindingAdapter.loadS3Image.
   */
  public abstract void setBackgroundImage(@Nullable S3Item.S3URL backgroundImage);

  @Nullable
  public S3Item.S3URL getBackgroundImage() {
    // Null until setBackgroundImage has been called.
    return mBackgroundImage;
  }

  @NonNull
  public static FragmentHierarchyContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the inflated root is added to root at once.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHierarchyContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentHierarchyContainerBinding>inflateInternal(inflater, R.layout.fragment_hierarchy_container, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentHierarchyContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHierarchyContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the caller must add the root.
    return ViewDataBinding.<FragmentHierarchyContainerBinding>inflateInternal(inflater, R.layout.fragment_hierarchy_container, null, false, component);
  }

  public static FragmentHierarchyContainerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentHierarchyContainerBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast requires view to be the root of fragment_hierarchy_container.
    return (FragmentHierarchyContainerBinding)bind(component, view, R.layout.fragment_hierarchy_container);
  }
}
