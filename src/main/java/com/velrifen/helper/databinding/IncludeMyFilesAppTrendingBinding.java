/*
 * Exposes the header and popularity views of the include_my_files_app_trending layout as typed
 * fields and holds a MyFilesPresenter and a nullable Boolean visibility flag bound into it.
 * Instances come from the static inflate or bind methods, which all hand this layout id to the
 * ViewDataBinding base. The concrete subclass implements the setters and applies the values when
 * bindings execute.
 */
package com.velrifen.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velrifen.helper.R;
import com.velrifen.helper.myfiles.MyFilesPresenter;

public abstract class IncludeMyFilesAppTrendingBinding extends ViewDataBinding {
  @NonNull
  public final View myFilesHeader;

  @NonNull
  public final TextView tvHeaderTitleFileName;

  @NonNull
  public final TextView tvPopularity;

  /**
   * Written only through setPresenter so that the change is flagged dirty before the rebind.
   */
  @Bindable
  protected MyFilesPresenter mPresenter;

  /**
   * Boxed, so it can be null; the subclass unboxes null to false before applying it.
   */
  @Bindable
  protected Boolean mVisible;

  /**
   * The three views are only exposed for callers; none of them has a bound expression.
   */
  protected IncludeMyFilesAppTrendingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View myFilesHeader, TextView tvHeaderTitleFileName,
      TextView tvPopularity) {
    super(_bindingComponent, _root, _localFieldCount);
    this.myFilesHeader = myFilesHeader;
    this.tvHeaderTitleFileName = tvHeaderTitleFileName;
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
  public static IncludeMyFilesAppTrendingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default binding component for callers that have none.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IncludeMyFilesAppTrendingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, the parent only supplies layout parameters and the caller adds the
    // root itself.
    return ViewDataBinding.<IncludeMyFilesAppTrendingBinding>inflateInternal(inflater, R.layout.include_my_files_app_trending, root, attachToRoot, component);
  }

  @NonNull
  public static IncludeMyFilesAppTrendingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IncludeMyFilesAppTrendingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false leave the returned root detached and without parent layout
    // parameters.
    return ViewDataBinding.<IncludeMyFilesAppTrendingBinding>inflateInternal(inflater, R.layout.include_my_files_app_trending, null, false, component);
  }

  public static IncludeMyFilesAppTrendingBinding bind(@NonNull View view) {
    // Wraps an already inflated view of this layout rather than inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static IncludeMyFilesAppTrendingBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (IncludeMyFilesAppTrendingBinding)bind(component, view, R.layout.include_my_files_app_trending);
  }
}
