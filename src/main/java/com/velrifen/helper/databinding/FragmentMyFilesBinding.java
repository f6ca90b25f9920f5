/*
 * Declares the views and presenter slot of the fragment_my_files layout, along with the static
 * ways to get a binding for it. inflate builds a new view tree from the layout, and bind wraps a
 * tree that already exists. Setting the presenter is left abstract; the implementation marks it
 * dirty and schedules a rebind.
 */
package com.velrifen.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velrifen.helper.R;
import com.velrifen.helper.myfiles.MyFilesPresenter;

/**
 * Binding for fragment_my_files: the backdrop, the section header and the included nav and
 * sections (content).
 */
public abstract class FragmentMyFilesBinding extends ViewDataBinding {
  /**
   * content is the binding object of the included layout, not a view, so its own variables are set
   * through it.
   */
  @NonNull
  public final ViewMyFilesContentExpandedBinding content;

  @NonNull
  public final View headerContainer;

  @NonNull
  public final ImageView imgBackdrop;

  @Bindable
  protected MyFilesPresenter mPresenter;

  protected FragmentMyFilesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ViewMyFilesContentExpandedBinding content, View headerContainer, ImageView imgBackdrop) {
    super(_bindingComponent, _root, _localFieldCount);
    this.content = content;
    this.headerContainer = headerContainer;
    this.imgBackdrop = imgBackdrop;
  }

  public abstract void setPresenter(@Nullable MyFilesPresenter presenter);

  @Nullable
  public MyFilesPresenter getPresenter() {
    return mPresenter;
  }

  @NonNull
  public static FragmentMyFilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The overloads without a component argument fall back to DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMyFilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // As with LayoutInflater, root is used for layout params; the new tree is added to root only
    // when attachToRoot is true.
    return ViewDataBinding.<FragmentMyFilesBinding>inflateInternal(inflater, R.layout.fragment_my_files, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMyFilesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMyFilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the layout's root params are not resolved against any container; the caller
    // adds the view itself.
    return ViewDataBinding.<FragmentMyFilesBinding>inflateInternal(inflater, R.layout.fragment_my_files, null, false, component);
  }

  public static FragmentMyFilesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMyFilesBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a fragment_my_files tree; the result is cast to this type.
    return (FragmentMyFilesBinding)bind(component, view, R.layout.fragment_my_files);
  }
}
