/*
 * Holds the views of R.layout.view_filtering_enabled (a tags image, a header and a subheader) and
 * three bindable variables: a visibility flag, the empty-state text and a click listener. The
 * static inflate and bind methods build or attach an instance through ViewDataBinding. The
 * abstract setters are filled in by ViewFilteringEnabledBindingImpl, which applies the flag and
 * listener to the root view and the text to tvSubheader.
 */
package com.velrifen.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velrifen.helper.R;

public abstract class ViewFilteringEnabledBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgTags;

  @NonNull
  public final TextView tvHeader;

  @NonNull
  public final TextView tvSubheader;

  /**
   * Boxed so it can be null; the binding unboxes null to false before using it.
   */
  @Bindable
  protected Boolean mIsVisible;

  /**
   * Shown in tvSubheader; null is passed straight to the text setter.
   */
  @Bindable
  protected String mEmptyText;

  /**
   * Applied to the root FrameLayout, not to imgTags or either header.
   */
  @Bindable
  protected OnClickListener mClickListener;

  protected ViewFilteringEnabledBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgTags, TextView tvHeader, TextView tvSubheader) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgTags = imgTags;
    this.tvHeader = tvHeader;
    this.tvSubheader = tvSubheader;
  }

  public abstract void setIsVisible(@Nullable Boolean isVisible);

  @Nullable
  public Boolean getIsVisible() {
    return mIsVisible;
  }

  public abstract void setEmptyText(@Nullable String emptyText);

  @Nullable
  public String getEmptyText() {
    return mEmptyText;
  }

  public abstract void setClickListener(@Nullable OnClickListener clickListener);

  @Nullable
  public OnClickListener getClickListener() {
    return mClickListener;
  }

  @NonNull
  public static ViewFilteringEnabledBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component; root supplies layout params and is attached to only when
    // attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewFilteringEnabledBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewFilteringEnabledBinding>inflateInternal(inflater, R.layout.view_filtering_enabled, root, attachToRoot, component);
  }

  @NonNull
  public static ViewFilteringEnabledBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewFilteringEnabledBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and no attach, the caller must add the returned root view.
    return ViewDataBinding.<ViewFilteringEnabledBinding>inflateInternal(inflater, R.layout.view_filtering_enabled, null, false, component);
  }

  @NonNull
  public static ViewFilteringEnabledBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewFilteringEnabledBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on view being the root of R.layout.view_filtering_enabled.
    return (ViewFilteringEnabledBinding) bind(component, view, R.layout.view_filtering_enabled);
  }
}
