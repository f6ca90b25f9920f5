/*
 * Declares the typed handle for the welcome layout. Public fields give direct access to the e-mail
 * text view and the copy icon. The presenter and visible variables are stored here and read back
 * through getters. The subclass implements the setters, each of which marks its variable dirty and
 * schedules a rebind. The static inflate and bind methods either create an instance for
 * view_my_files_welcome or attach one to a view already inflated from it.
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
import com.velrifen.helper.myfiles.MyFilesPresenter;

/**
 * Binding for view_my_files_welcome, the Info section: a welcome text and the inbound e-mail
 * address with its copy icon.
 */
public abstract class ViewMyFilesWelcomeBinding extends ViewDataBinding {
  /**
   * No binding expression writes to this view, so whatever the caller sets on it, such as a click
   * listener, is never overwritten by a rebind.
   */
  @NonNull
  public final ImageView copyToClipboardImageView;

  @NonNull
  public final TextView tvInboundEmail;

  @Bindable
  protected MyFilesPresenter mPresenter;

  /**
   * Boxed so it can be null, and the implementation treats null as false when it applies
   * visibility.
   */
  @Bindable
  protected Boolean mVisible;

  protected ViewMyFilesWelcomeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView copyToClipboardImageView, TextView tvInboundEmail) {
    super(_bindingComponent, _root, _localFieldCount);
    this.copyToClipboardImageView = copyToClipboardImageView;
    this.tvInboundEmail = tvInboundEmail;
  }

  public abstract void setPresenter(@Nullable MyFilesPresenter presenter);

  @Nullable
  public MyFilesPresenter getPresenter() {
    return mPresenter;
  }

  public abstract void setVisible(@Nullable Boolean visible);

  @Nullable
  public Boolean getVisible() {
    return mVisible;
  }

  /**
   * Uses the default component from DataBindingUtil. With attachToRoot false, the root only
   * supplies layout parameters and the view is not added to it.
   */
  @NonNull
  public static ViewMyFilesWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewMyFilesWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewMyFilesWelcomeBinding>inflateInternal(inflater, R.layout.view_my_files_welcome, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the returned root is detached and the caller must add it to a
   * container.
   */
  @NonNull
  public static ViewMyFilesWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewMyFilesWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ViewMyFilesWelcomeBinding>inflateInternal(inflater, R.layout.view_my_files_welcome, null, false, component);
  }

  /**
   * Wraps a view already inflated from view_my_files_welcome instead of inflating a new one.
   */
  public static ViewMyFilesWelcomeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewMyFilesWelcomeBinding bind(@NonNull View view, @Nullable Object component) {
    return (ViewMyFilesWelcomeBinding)bind(component, view, R.layout.view_my_files_welcome);
  }
}
