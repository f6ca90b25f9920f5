/*
 * Abstract binding for the section content layout. It holds the bindable MyFilesPresenter and
 * provides static inflate and bind helpers, while a concrete subclass supplies setPresenter and
 * the view updates.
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

import com.velrifen.helper.myfiles.MyFilesPresenter;

public abstract class ViewMyFilesSectionContentBinding extends androidx.databinding.ViewDataBinding {

  // variables
  @Bindable
  protected MyFilesPresenter mPresenter;

  /**
   * _localFieldCount is the number of observable slots the subclass can register.
   */
  protected ViewMyFilesSectionContentBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }


  public abstract void setPresenter(@Nullable MyFilesPresenter presenter);

  @Nullable
  public MyFilesPresenter getPresenter() {
    // Returns the last presenter set, or null before any has been set.
    return mPresenter;
  }

  /**
   * Uses the default binding component; root and attachToRoot follow the usual LayoutInflater
   * rules.
   */
  @NonNull
  public static ViewMyFilesSectionContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static ViewMyFilesSectionContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<ViewMyFilesSectionContentBinding>inflateInternal(inflater, com.velrifen.helper.R.layout.view_my_files_section_content, root, attachToRoot, component);
  }

  @NonNull
  public static ViewMyFilesSectionContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static ViewMyFilesSectionContentBinding inflate(@NonNull LayoutInflater inflater,
      Object component) {
    // Inflates with no parent and without attaching.
    return ViewDataBinding.<ViewMyFilesSectionContentBinding>inflateInternal(inflater, com.velrifen.helper.R.layout.view_my_files_section_content, null, false, component);
  }

  /**
   * The result is cast, so the view must come from the view_my_files_section_content layout.
   */
  @NonNull
  public static ViewMyFilesSectionContentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  public static ViewMyFilesSectionContentBinding bind(@NonNull View view, Object component) {
    return (ViewMyFilesSectionContentBinding)bind(component, view, com.velrifen.helper.R.layout.view_my_files_section_content);
  }
}
