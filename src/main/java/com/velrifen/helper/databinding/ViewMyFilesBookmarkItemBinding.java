/*
 * Declares the binding for one bookmark row: five views fixed at construction and a single
 * bindable presenter. The concrete subclass reads the row's texts from that presenter and routes
 * taps to it. Callers create the row with inflate or wrap an existing view with bind, then call
 * setPresenter; until then getPresenter returns null.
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
import com.velrifen.helper.myfiles.bookmarks.MyFilesBookmarkItemPresenter;

/**
 * Binding for one bookmark row: the file's name, file name, date and a remove icon.
 */
public abstract class ViewMyFilesBookmarkItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgRemove;

  @NonNull
  public final TextView tvContentName;

  @NonNull
  public final TextView tvDateTopLine;

  @NonNull
  public final TextView tvDateYear;

  @NonNull
  public final TextView tvFileName;

  /**
   * The only bindable variable; every text and both tap actions go through it, and null is
   * allowed.
   */
  @Bindable
  protected MyFilesBookmarkItemPresenter mPresenter;

  /**
   * Views arrive in a fixed parameter order; the subclass supplies them from slots 5, 1, 3, 4 and
   * 2 of its mapped array.
   */
  protected ViewMyFilesBookmarkItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView imgRemove, TextView tvContentName,
      TextView tvDateTopLine, TextView tvDateYear, TextView tvFileName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgRemove = imgRemove;
    this.tvContentName = tvContentName;
    this.tvDateTopLine = tvDateTopLine;
    this.tvDateYear = tvDateYear;
    this.tvFileName = tvFileName;
  }

  /**
   * Setting a new presenter rewrites all four texts on the next pass but does not reattach the
   * click listeners.
   */
  public abstract void setPresenter(@Nullable MyFilesBookmarkItemPresenter presenter);

  @Nullable
  public MyFilesBookmarkItemPresenter getPresenter() {
    return mPresenter;
  }

  @NonNull
  public static ViewMyFilesBookmarkItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot false, root only supplies layout params and the row is not added to it.
   */
  @NonNull
  @Deprecated
  public static ViewMyFilesBookmarkItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewMyFilesBookmarkItemBinding>inflateInternal(inflater, R.layout.view_my_files_bookmark_item, root, attachToRoot, component);
  }

  @NonNull
  public static ViewMyFilesBookmarkItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewMyFilesBookmarkItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ViewMyFilesBookmarkItemBinding>inflateInternal(inflater, R.layout.view_my_files_bookmark_item, null, false, component);
  }

  public static ViewMyFilesBookmarkItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must come from view_my_files_bookmark_item, otherwise the cast fails.
   */
  @Deprecated
  public static ViewMyFilesBookmarkItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (ViewMyFilesBookmarkItemBinding)bind(component, view, R.layout.view_my_files_bookmark_item);
  }
}
