/*
 * Abstract binding for a trending item row. It exposes four views from view_my_files_trending_item
 * as public final fields and holds a bindable MyFilesTrendingItemPresenter. Its static inflate and
 * bind helpers return a binding of this type, using either the default binding component or one
 * that is passed in.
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

import com.velrifen.helper.myfiles.trending.MyFilesTrendingItemPresenter;

public abstract class ViewMyFilesTrendingItemBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final androidx.constraintlayout.widget.Guideline glLastAccessed;
  @NonNull
  public final android.widget.ImageView image;
  @NonNull
  public final android.widget.TextView tvContentName;
  @NonNull
  public final android.widget.TextView tvFileName;

  // variables
  @Bindable
  protected MyFilesTrendingItemPresenter mPresenter;

  /**
   * The subclass passes in the views it found in the layout, and _localFieldCount is the number of
   * observable slots it can register.
   */
  protected ViewMyFilesTrendingItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, androidx.constraintlayout.widget.Guideline glLastAccessed,
      android.widget.ImageView image, android.widget.TextView tvContentName,
      android.widget.TextView tvFileName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.glLastAccessed = glLastAccessed;
    this.image = image;
    this.tvContentName = tvContentName;
    this.tvFileName = tvFileName;
  }


  /**
   * The subclass stores the presenter and schedules a rebind.
   */
  public abstract void setPresenter(@Nullable MyFilesTrendingItemPresenter presenter);

  @Nullable
  public MyFilesTrendingItemPresenter getPresenter() {
    // Returns the last presenter set, or null before any has been set.
    return mPresenter;
  }

  @NonNull
  public static ViewMyFilesTrendingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component; root and attachToRoot follow the usual LayoutInflater
    // rules.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static ViewMyFilesTrendingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<ViewMyFilesTrendingItemBinding>inflateInternal(inflater, com.velrifen.helper.R.layout.view_my_files_trending_item, root, attachToRoot, component);
  }

  @NonNull
  public static ViewMyFilesTrendingItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static ViewMyFilesTrendingItemBinding inflate(@NonNull LayoutInflater inflater,
      Object component) {
    // Inflates with no parent and without attaching.
    return ViewDataBinding.<ViewMyFilesTrendingItemBinding>inflateInternal(inflater, com.velrifen.helper.R.layout.view_my_files_trending_item, null, false, component);
  }

  @NonNull
  public static ViewMyFilesTrendingItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  public static ViewMyFilesTrendingItemBinding bind(@NonNull View view, Object component) {
    // The result is cast, so the view must come from the view_my_files_trending_item layout.
    return (ViewMyFilesTrendingItemBinding)bind(component, view, com.velrifen.helper.R.layout.view_my_files_trending_item);
  }
}
