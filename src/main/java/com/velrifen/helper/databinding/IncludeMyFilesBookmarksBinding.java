/*
 * Exposes the views of the include_my_files_bookmarks layout as typed fields: a header container,
 * two guidelines and four text views. It also holds a MyFilesPresenter and a nullable Boolean
 * visibility flag bound into the layout. All static inflate and bind methods hand this layout id
 * to the ViewDataBinding base. The concrete subclass implements the setters, ties textView's text
 * and click to the presenter and applies the values when bindings execute.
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
import com.velrifen.helper.myfiles.MyFilesPresenter;

public abstract class IncludeMyFilesBookmarksBinding extends ViewDataBinding {
  @NonNull
  public final View bookmarksHeaderContainer;

  @NonNull
  public final Guideline glLastAccessed;

  @NonNull
  public final Guideline textGuideline;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView tvHeaderTitleFileName;

  @NonNull
  public final TextView tvLastAccessed;

  @NonNull
  public final TextView tvPopularity;

  /**
   * Written only through setPresenter so that the change is flagged dirty; the subclass also reads
   * it at click time.
   */
  @Bindable
  protected MyFilesPresenter mPresenter;

  /**
   * Boxed, so it can be null; the subclass unboxes null to false before applying it.
   */
  @Bindable
  protected Boolean mVisible;

  /**
   * Of these views, only textView has bound expressions in the subclass; the rest are exposed for
   * callers alone.
   */
  protected IncludeMyFilesBookmarksBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View bookmarksHeaderContainer, Guideline glLastAccessed,
      Guideline textGuideline, TextView textView, TextView tvHeaderTitleFileName,
      TextView tvLastAccessed, TextView tvPopularity) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bookmarksHeaderContainer = bookmarksHeaderContainer;
    this.glLastAccessed = glLastAccessed;
    this.textGuideline = textGuideline;
    this.textView = textView;
    this.tvHeaderTitleFileName = tvHeaderTitleFileName;
    this.tvLastAccessed = tvLastAccessed;
    this.tvPopularity = tvPopularity;
  }

  public abstract void setPresenter(@Nullable MyFilesPresenter presenter);

  @Nullable
  public MyFilesPresenter getPresenter() {
    return mPresenter;
  }

  /**
   * Setting this schedules a rebind in the subclass instead of changing the view at once.
   */
  public abstract void setVisible(@Nullable Boolean visible);

  @Nullable
  public Boolean getVisible() {
    return mVisible;
  }

  @NonNull
  public static IncludeMyFilesBookmarksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default binding component for callers that have none.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IncludeMyFilesBookmarksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, the parent only supplies layout parameters and the caller adds the
    // root itself.
    return ViewDataBinding.<IncludeMyFilesBookmarksBinding>inflateInternal(inflater, R.layout.include_my_files_bookmarks, root, attachToRoot, component);
  }

  @NonNull
  public static IncludeMyFilesBookmarksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IncludeMyFilesBookmarksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false leave the returned root detached and without parent layout
    // parameters.
    return ViewDataBinding.<IncludeMyFilesBookmarksBinding>inflateInternal(inflater, R.layout.include_my_files_bookmarks, null, false, component);
  }

  public static IncludeMyFilesBookmarksBinding bind(@NonNull View view) {
    // Wraps an already inflated view of this layout rather than inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static IncludeMyFilesBookmarksBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (IncludeMyFilesBookmarksBinding)bind(component, view, R.layout.include_my_files_bookmarks);
  }
}
