/*
 * Declares the typed handle for a single last-accessed item row: four text views for the content
 * name, the file name and a date split into two parts, a guideline, and a bindable
 * MyFilesLastAccessedItemPresenter. Instances come from the static inflate and bind factories,
 * which all resolve to view_my_files_last_accessed_item. The subclass implements setPresenter and
 * turns the presenter's values into text.
 */
package com.velrifen.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velrifen.helper.R;
import com.velrifen.helper.myfiles.accessed.MyFilesLastAccessedItemPresenter;

public abstract class ViewMyFilesLastAccessedItemBinding extends ViewDataBinding {
  @NonNull
  public final Guideline glLastAccessed;

  @NonNull
  public final TextView tvContentName;

  /**
   * Shows the presenter's monthDay value; the year goes to tvDateYear separately.
   */
  @NonNull
  public final TextView tvDateTopLine;

  @NonNull
  public final TextView tvDateYear;

  @NonNull
  public final TextView tvFileName;

  /**
   * Null until setPresenter runs; while it is null the row gets null texts and clicks do nothing.
   */
  @Bindable
  protected MyFilesLastAccessedItemPresenter mPresenter;

  protected ViewMyFilesLastAccessedItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Guideline glLastAccessed, TextView tvContentName,
      TextView tvDateTopLine, TextView tvDateYear, TextView tvFileName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.glLastAccessed = glLastAccessed;
    this.tvContentName = tvContentName;
    this.tvDateTopLine = tvDateTopLine;
    this.tvDateYear = tvDateYear;
    this.tvFileName = tvFileName;
  }

  public abstract void setPresenter(@Nullable MyFilesLastAccessedItemPresenter presenter);

  @Nullable
  public MyFilesLastAccessedItemPresenter getPresenter() {
    return mPresenter;
  }

  @NonNull
  public static ViewMyFilesLastAccessedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Each public factory fills in the default component and ends in inflateInternal with the row
    // layout id.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewMyFilesLastAccessedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<ViewMyFilesLastAccessedItemBinding>inflateInternal(inflater, R.layout.view_my_files_last_accessed_item, root, attachToRoot, component);
  }

  @NonNull
  public static ViewMyFilesLastAccessedItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewMyFilesLastAccessedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToRoot false, the caller must attach getRoot() itself.
    return ViewDataBinding.<ViewMyFilesLastAccessedItemBinding>inflateInternal(inflater, R.layout.view_my_files_last_accessed_item, null, false, component);
  }

  public static ViewMyFilesLastAccessedItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewMyFilesLastAccessedItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of a view_my_files_last_accessed_item layout for this cast to
    // hold.
    return (ViewMyFilesLastAccessedItemBinding)bind(component, view, R.layout.view_my_files_last_accessed_item);
  }
}
