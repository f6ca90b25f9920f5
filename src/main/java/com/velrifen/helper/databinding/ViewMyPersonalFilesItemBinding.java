/*
 * Declares the typed handle for one personal-file row. It exposes five public view fields, for the
 * remove icon and four text views, plus the presenter variable the row reads its texts from. The
 * presenter is set through the abstract setter, which the subclass implements so that it schedules
 * a rebind. The static inflate and bind methods create or attach an instance for the
 * view_my_personal_files_item layout.
 */
package com.velrifen.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velrifen.helper.R;
import com.velrifen.helper.myfiles.personal.MyFilesPersonalFileItemPresenter;

/**
 * Binding for one personal-file row: the file's name, file name, date added and a remove icon.
 */
public abstract class ViewMyPersonalFilesItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgRemove;

  @NonNull
  public final TextView tvContentName;

  /**
   * Holds the month text, while tvDateYear below holds the year.
   */
  @NonNull
  public final TextView tvDateTopLine;

  @NonNull
  public final TextView tvDateYear;

  @NonNull
  public final TextView tvFileName;

  /**
   * Read at click time as well as at bind time, so taps go to whichever presenter is set when the
   * tap happens.
   */
  @Bindable
  protected MyFilesPersonalFileItemPresenter mPresenter;

  protected ViewMyPersonalFilesItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView imgRemove, TextView tvContentName,
      TextView tvDateTopLine, TextView tvDateYear, TextView tvFileName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgRemove = imgRemove;
    this.tvContentName = tvContentName;
    this.tvDateTopLine = tvDateTopLine;
    this.tvDateYear = tvDateYear;
    this.tvFileName = tvFileName;
  }

  public abstract void setPresenter(@Nullable MyFilesPersonalFileItemPresenter presenter);

  @Nullable
  public MyFilesPersonalFileItemPresenter getPresenter() {
    return mPresenter;
  }

  /**
   * For list rows, pass the parent with attachToRoot false, so the row gets the parent's layout
   * params without being added to it.
   */
  @NonNull
  public static ViewMyPersonalFilesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewMyPersonalFilesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewMyPersonalFilesItemBinding>inflateInternal(inflater, R.layout.view_my_personal_files_item, root, attachToRoot, component);
  }

  @NonNull
  public static ViewMyPersonalFilesItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewMyPersonalFilesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ViewMyPersonalFilesItemBinding>inflateInternal(inflater, R.layout.view_my_personal_files_item, null, false, component);
  }

  /**
   * Wraps a row view already inflated from this layout, using the default component.
   */
  public static ViewMyPersonalFilesItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewMyPersonalFilesItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (ViewMyPersonalFilesItemBinding)bind(component, view, R.layout.view_my_personal_files_item);
  }
}
